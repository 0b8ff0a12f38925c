/*
 * Minimal BaseEntity subclass whose two String fields start with fixed sample values.
 */
package com.talritix.car.entity;

import com.talritix.car.base.BaseEntity;

public class entity extends BaseEntity{
	public String name = "你好";
	public String age = "20";
}
