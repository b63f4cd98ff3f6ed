/*
 * Stand-in for the Xiaoan bike-lock Bluetooth SDK: a lock's answer to a command.
 */
package com.xiaoantech.sdk.ble.model;

public class Response {

    public static final int CODE_SUCCESS = 0;
    public static final int CODE_NOT_CONNECTED = 1;

    private final int code;
    private final String message;

    public Response(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    @Override
    public String toString() {
        return "Response{code=" + code + ", message=" + message + "}";
    }
}
