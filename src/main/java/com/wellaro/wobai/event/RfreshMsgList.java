/*
 * Empty class whose instances carry no data, only their type.
 */
package com.wellaro.wobai.event;

public class RfreshMsgList {
}
