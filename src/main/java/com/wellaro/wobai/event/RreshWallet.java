/*
 * Empty class; instances hold no state, only their type.
 */
package com.wellaro.wobai.event;

public class RreshWallet {
}
