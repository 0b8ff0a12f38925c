/*
 * Read-only view of one voucher: all six fields are private with getters only, filled by mapping
 * JSON keys onto the field names.
 */
package com.talritix.car.entity;

import com.talritix.car.base.BaseEntity;

/**
 * 代金券(字段名即接口 JSON 的键名)
 */
public class WalletTicketEntity extends BaseEntity {

	private String redeemCode;
	private String dealerName;
	/** "0" 可用，"1" 已使用，"2" 已过期 */
	private String status;
	private String dealerAddress;
	private String dealerContactname;
	private String dealerContacttel;

	public String getRedeemCode() {
		return redeemCode;
	}

	public String getDealerName() {
		return dealerName;
	}

	/**
	 * Returns the raw status code as a string, so compare with equals against "0", "1" or "2", not
	 * by number.
	 */
	public String getStatus() {
		return status;
	}

	public String getDealerAddress() {
		return dealerAddress;
	}

	public String getDealerContactname() {
		return dealerContactname;
	}

	public String getDealerContacttel() {
		return dealerContacttel;
	}
}
