package com.wellaro.wobai.event;

/**
 * 修改个人信息后的通知
 */
public class ChangedUserInfo {
}
