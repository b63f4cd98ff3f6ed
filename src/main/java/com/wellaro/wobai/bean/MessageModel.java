/*
 * Holds one message's text fields and an integer is_read flag.
 */
package com.wellaro.wobai.bean;

public class MessageModel {
    public String message_id;
    public String title;
    public String content;
    public String create_time;
    public int is_read;//阅读标志
}
