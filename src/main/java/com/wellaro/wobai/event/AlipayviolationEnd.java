package com.wellaro.wobai.event;

/**
 * 违章交款
 */
public class AlipayviolationEnd {
}
