/*
 * Item with prices kept as text; type, typeName and carName default to empty strings rather than
 * null.
 */
package com.talritix.car.entity;

import com.talritix.car.base.BaseEntity;

public class SensingItemEntity extends BaseEntity{
	public String id;
	public String marketPrice;//市场价
	public String singlePrice;//单价
	public String type="";//复核类型
	public String typeName="";
	public String carName="";
}
