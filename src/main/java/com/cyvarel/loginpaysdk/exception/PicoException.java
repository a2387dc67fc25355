package com.cyvarel.loginpaysdk.exception;

/**
 * 登录/支付 SDK 的异常
 */
public class PicoException extends Exception {

    /**
     * Carries only a message; no cause is chained.
     */
    public PicoException(String message) {
        super(message);
    }
}
