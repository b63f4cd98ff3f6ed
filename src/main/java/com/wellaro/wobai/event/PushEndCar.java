/*
 * No fields or methods; an instance carries only its type.
 */
package com.wellaro.wobai.event;

public class PushEndCar {
}
