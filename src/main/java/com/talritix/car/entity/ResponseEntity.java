package com.talritix.car.entity;

import com.google.gson.JsonElement;

/**
 * 接口返回的外层：resCode、resMsg 和 data(保留为 JSON 文本，再按需要转换)
 */
public class ResponseEntity {

	private String resCode;
	private String resMsg;
	private JsonElement data;

	public String getResCode() {
		return resCode;
	}

	public String getResMsg() {
		return resMsg;
	}

	/** data 的 JSON 文本，没有时为 null */
	public String getData() {
		return data == null || data.isJsonNull() ? null : data.toString();
	}
}
