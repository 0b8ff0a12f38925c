/*
 * Task record whose four strings start empty rather than null, while taskCount and maxCount start
 * at 0.
 */
package com.talritix.car.entity;

import com.talritix.car.base.BaseEntity;

public class LuckyDrawEntity extends BaseEntity {
    public String task="";
    public String taskExplain="";
    public String taskJifen="";
    public String taskState="";
    public int taskCount;
    public int maxCount;
}
