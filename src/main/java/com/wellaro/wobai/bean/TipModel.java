package com.wellaro.wobai.bean;

/**
 * ad_id is the only numeric field; it is 0 until set.
 */
public class TipModel {
    public int ad_id;//ID
    public String picture;//图标
    public String type;//类型
    public String title;//标题
    public String link_url;//连接
    public String slogan;//描述
}
