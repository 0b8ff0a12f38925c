/*
 * Group record whose getChildren and setChildren read and write the entitys list, not the String
 * field children, so the two never share a value.
 */
package com.talritix.car.entity;

import com.talritix.car.base.BaseEntity;

import java.util.ArrayList;

public class OutfromsEntity extends BaseEntity{
	public String name;//组名
	public String  names;//总成名称
	public String number="未保存";//编号
    public String children;
	public ArrayList<OutfromChildEntity> entitys;

	public void setChildren(ArrayList<OutfromChildEntity> arrays) {
		entitys = arrays;

	}

	public ArrayList<OutfromChildEntity> getChildren(){
		return entitys;
	}

}
