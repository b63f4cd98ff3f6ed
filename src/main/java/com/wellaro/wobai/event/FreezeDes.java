package com.wellaro.wobai.event;

/**
 * 行程列表点开后进行接触冻结
 */
public class FreezeDes {

}
