/*
 * Plain record for one event item with id, creation time, order, show flag, list and detail URLs,
 * model and brand.
 */
package com.talritix.car.entity;

import com.talritix.car.base.BaseEntity;

/**
 * Description: 赛事相关的实体类
 */
public class HomeGameEntity extends BaseEntity {
    public int id;
    public String createtime;
    public String orderno;
    public String isshow;
    public String detailUrl;
    public String model;
    public String brand;
    public String listUrl;
    public String isdetail;
}
