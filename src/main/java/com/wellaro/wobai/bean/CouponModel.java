package com.wellaro.wobai.bean;

public class CouponModel {
  public  String activity_id;//活动ID
  public String endTime;
  public int coupon_id;
  public String remark;//描述
  public String money;//价格
  public String member_id;  //用户id
  /**
   * Starts as the string "0", not null, so it has a value before any assignment.
   */
  public String is_check = "0";//是否选中
}
