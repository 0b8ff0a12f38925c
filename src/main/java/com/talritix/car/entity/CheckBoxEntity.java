/*
 * Pairs a label with a checked flag for checkbox lists.
 */
package com.talritix.car.entity;

import com.talritix.car.base.BaseEntity;

public class CheckBoxEntity extends BaseEntity{
    public String name;
    public boolean isCheck;

    /**
     * ischec is unboxed into the primitive field, so passing null throws NullPointerException.
     */
    public CheckBoxEntity(String nam, Boolean ischec) {
        this.name = nam;
        this.isCheck = ischec;

    }
}
