/*
 * Has no members, so an instance conveys nothing but its type.
 */
package com.wellaro.wobai.event;

public class RfreshOrder {
}
