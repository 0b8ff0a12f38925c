/*
 * Plain record of seven public String fields, all null until assigned; it does not extend
 * BaseEntity.
 */
package com.talritix.car.entity;

public class MianIndexImageEntity {
	public String id;
	public String imageUrl;
	public String type;
	public String data_type;
	public String link;
	public String package_name;
	public String taskType;
}
