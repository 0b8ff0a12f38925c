/*
 * Selection modes for the picker: single, multiple, or none.
 */
package com.talritix.car.views.datepicker.cons;

public enum DPMode {
    SINGLE,  // 单选
    MULTIPLE, // 多选
    NONE
}
