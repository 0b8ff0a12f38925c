/*
 * Selectable item whose isCheck flag starts false and whose numberLin text starts empty rather
 * than null.
 */
package com.talritix.car.entity;

import com.talritix.car.base.BaseEntity;

public class OutfromChildEntity extends BaseEntity{
	public String id;
	public String name;//构件名称
	public String title;//构件名称
	public boolean isCheck=false;
	public String numberLin="";//编号
	
}
