/*
 * Holds one series under a brand as a display name plus a separate string id, both set and read
 * through plain accessors.
 */
package com.talritix.car.entity;

import com.talritix.car.base.BaseEntity;

/**
 * 品牌下的一个车系
 */
public class CarBrandSeriesEntity extends BaseEntity {

	private String series;
	private String seriesId;

	public String getSeries() {
		return series;
	}

	public void setSeries(String series) {
		this.series = series;
	}

	public String getSeriesId() {
		return seriesId;
	}

	public void setSeriesId(String seriesId) {
		this.seriesId = seriesId;
	}
}
