/*
 * Wraps one public boolean, copied unchanged from the constructor argument.
 */
package com.wellaro.wobai.event;

public class OpenOrClose {

    public boolean isOpen;

    public OpenOrClose(boolean open) {
        isOpen = open;
    }
}
