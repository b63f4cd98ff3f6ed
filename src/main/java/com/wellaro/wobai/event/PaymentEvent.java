/*
 * Memberless class; only its type distinguishes it from other classes.
 */
package com.wellaro.wobai.event;

public class PaymentEvent {
}
