/*
 * Groups one brand name with the list of its series entities; both stay null until their setters
 * are called.
 */
package com.talritix.car.entity;

import com.talritix.car.base.BaseEntity;

import java.util.ArrayList;

public class CarBrandEntity extends BaseEntity
{
    private String carBrand; //品牌名字
    private ArrayList<CarBrandSeriesEntity> seriesEntityList; //车系集合

    public String getCarBrand()
    {
        return carBrand;
    }

    public void setCarBrand(String carBrand)
    {
        this.carBrand = carBrand;
    }

    /**
     * Returns the stored list itself, so changes a caller makes to it also change this entity.
     */
    public ArrayList<CarBrandSeriesEntity> getSeriesEntityList()
    {
        return seriesEntityList;
    }

    public void setSeriesEntityList(ArrayList<CarBrandSeriesEntity> seriesEntityList)
    {
        this.seriesEntityList = seriesEntityList;
    }
}
