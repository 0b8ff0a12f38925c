/*
 * Reward record; money is an int, so a missing value reads as 0, not null.
 */
package com.talritix.car.entity;

import com.talritix.car.base.BaseEntity;

public class RewardEntity extends BaseEntity{
	public String time;//"2016-10-25 09:25:36",//时间
	public String status;//"U",//状态:U申请中,S申请成功,F失败
	public int money;//"22222",//"奖励金额"
}
