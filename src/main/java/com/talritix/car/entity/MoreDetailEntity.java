/*
 * Name/value pair for one extra vehicle parameter: both fields are set once in the constructor and
 * only read afterwards.
 */
package com.talritix.car.entity;

import com.talritix.car.base.BaseEntity;

/**
 * 车辆更多参数的一项：名称和值(含单位)
 */
public class MoreDetailEntity extends BaseEntity {

	private String name;
	private String value;

	public MoreDetailEntity(String name, String value) {
		this.name = name;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}
}
