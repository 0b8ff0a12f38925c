package com.talritix.car.entity;

import com.talritix.car.base.BaseEntity;

public class MyNewOrderEntity extends BaseEntity  {

    public String id;
    /**
     * 订单类型
     */
    public String type;//1诊断|车检，2诊断|车检|代办，3诊断|车检，4诊断|车检|采集，5进销存
    public String license;//车牌号	有登陆用车牌号：没登陆用车架号
    public String carType;//车型	车型
    public String tell;//车主手机号，有登录用手机号，没登录无
    public String amount;//订单金额

    /**
     * 厂商
     */
    public String factoryName;
    public String factorytell;
    public String chejianamount;//车检金额
    public String beidouamount;//北斗金额
    public String fuel;//汽油

    /**
     * 订单状态
     */
    public String state;// 0:未生成订单，1:未支付，2:服务中（支付完成），3:服务完成,4:付款失败，5:客户没有更改密码
    /**
     * The time fields are primitive longs, so a missing value reads as 0, not null.
     */
    public long payTime;// 付款时间
    public long newServiceStartDate;//北斗开始时间
    public long newServiceEndDate;//北斗结束时间
    /**
     * 省市code
     */
    public String authNum = "";
    /**
     * 脱密前车主地理位置
     */
    public float latitude;//纬度
    /**
     * float keeps about seven significant digits: near 116 degrees one step is about 0.0000076
     * degrees, under a metre.
     */
    public float ongitude;//经度
    /**
     * 检测类型
     */
    public String detectTypeStr;//无

    /**
     * 异常类型
     */
    public String jcTypeStr;//无
    public long createTime;//创建时间，下单后显示的时间
}
