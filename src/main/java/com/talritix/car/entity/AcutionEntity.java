/*
 * Holds no fields of its own beyond what BaseEntity provides.
 */
package com.talritix.car.entity;

import com.talritix.car.base.BaseEntity;

public class AcutionEntity extends BaseEntity {

}
