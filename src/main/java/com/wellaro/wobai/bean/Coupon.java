/*
 * Holds a coupon's text fields as Strings, total and sell_price included, plus a checked flag.
 */
package com.wellaro.wobai.bean;

public class Coupon {

    public String describe;//优惠券描述
    public String coupon_id;//优惠券id
    public String name;//名字
    public String picture;//图标
    public String total;//数量
    public String sell_price;//购买价格
    /**
     * Public, and also read and written through the accessors below; it starts false.
     */
    public boolean isChecked;

    public boolean isChecked() {
        return  isChecked;
    }

    public void setChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }
}
