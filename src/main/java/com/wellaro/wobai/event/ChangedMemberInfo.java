package com.wellaro.wobai.event;

/**
 * 会员中心变化后的修改
 */
public class ChangedMemberInfo {

}
