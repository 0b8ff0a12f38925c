/*
 * Holds a filter tag's name and whether it is selected; only the selection flag has a setter here,
 * the name is read-only in this class.
 */
package com.talritix.car.entity;

import com.talritix.car.base.BaseEntity;

/**
 * 车吧动态的筛选标签
 */
public class ChatFeedTagEntity extends BaseEntity {

	private String name;
	private boolean isSelected;

	public String getName() {
		return name;
	}

	public boolean isSelected() {
		return isSelected;
	}

	public void setIsSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}
}
