package com.talritix.car.base;

import java.io.Serializable;

/**
 * 描述：实体基类
 */
public class BaseEntity implements Serializable {

}
