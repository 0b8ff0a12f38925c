/*
 * Reads one buy-request record from a JSON object string and exposes each field as a string
 * through read-only getters. The only mutable state is willDel, which starts false and changes
 * only through setWillDel. Each field starts as an empty string, so a field the JSON lacks still
 * reads as "" rather than null.
 */
package com.talritix.car.entity;

import com.talritix.car.base.BaseEntity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 求购信息，由列表接口 data 数组中的一项 JSON 构造；缺少的字段为空串
 */
public class AskBuyEntity extends BaseEntity {

	private String id = "";
	private String title = "";
	private String createtime = "";
	private String lowprice = "";
	private String highprice = "";
	private String contactname = "";
	private String contacttel = "";
	private String addressDetail = "";
	private String modelName = "";
	private String brandName = "";
	private String startyear = "";
	private String endyear = "";
	private String carCount = "";
	private String descp = "";
	private String expirydate = "";
	/** 编辑模式下是否勾选删除 */
	private boolean willDel;

	public AskBuyEntity(String json) {
		try {
			// Only this parse can throw. On malformed JSON none of the assignments below run, and
			// every field keeps its empty default.
			JSONObject object = new JSONObject(json);
			id = object.optString("id");
			title = object.optString("title");
			createtime = object.optString("createtime");
			// optString turns non-string values into text, so a numeric price such as 12.5 arrives
			// as "12.5".
			lowprice = object.optString("lowprice");
			highprice = object.optString("highprice");
			contactname = object.optString("contactname");
			contacttel = object.optString("contacttel");
			addressDetail = object.optString("addressDetail");
			modelName = object.optString("modelName");
			brandName = object.optString("brandName");
			startyear = object.optString("startyear");
			endyear = object.optString("endyear");
			carCount = object.optString("carCount");
			descp = object.optString("descp");
			expirydate = object.optString("expirydate");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getCreatetime() {
		return createtime;
	}

	public String getLowprice() {
		return lowprice;
	}

	public String getHighprice() {
		return highprice;
	}

	public String getContactname() {
		return contactname;
	}

	public String getContacttel() {
		return contacttel;
	}

	public String getAddressDetail() {
		return addressDetail;
	}

	public String getModelName() {
		return modelName;
	}

	public String getBrandName() {
		return brandName;
	}

	public String getStartyear() {
		return startyear;
	}

	public String getEndyear() {
		return endyear;
	}

	public String getCarCount() {
		return carCount;
	}

	public String getDescp() {
		return descp;
	}

	public String getExpirydate() {
		return expirydate;
	}

	public boolean isWillDel() {
		return willDel;
	}

	public void setWillDel(boolean willDel) {
		this.willDel = willDel;
	}
}
