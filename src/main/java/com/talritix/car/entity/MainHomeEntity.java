/*
 * Two public String fields, title and url, set directly with no accessors or defaults.
 */
package com.talritix.car.entity;

import com.talritix.car.base.BaseEntity;

public class MainHomeEntity extends BaseEntity{

    /**
     * title : GPS位置查询
     * url : /mobileimg/classify/202c4f780e2a4237a7ba2.png
     */


    public String title;
    public String url;


}
