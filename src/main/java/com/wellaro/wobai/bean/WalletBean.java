/*
 * Holds one finance entry: money, time and remark strings with an integer state.
 */
package com.wellaro.wobai.bean;

public class WalletBean {
    public String finance_id;
    public String money;
    public String create_time;
    public int state;
    public String remark;
}
