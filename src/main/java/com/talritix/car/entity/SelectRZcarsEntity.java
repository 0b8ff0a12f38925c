/*
 * Car number paired with a text flag isRW; compare the flag with equals.
 */
package com.talritix.car.entity;

public class SelectRZcarsEntity {

    public String carNum;
    public String isRW;//是否已认证（0：未认证；1：已认证）
}
