package com.wellaro.wobai.bean;

/**
 * money stays a string and is null if unset, so parse it before summing.
 */
public class PayDetailsModel {
    public String id;//ID
    public String money;//金额
    public String create_time;//交易时间
    public String remark;//描述
}
