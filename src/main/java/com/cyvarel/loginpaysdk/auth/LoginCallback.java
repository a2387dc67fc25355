package com.cyvarel.loginpaysdk.auth;

import com.cyvarel.loginpaysdk.exception.PicoException;

/**
 * 授权结果回调
 */
public interface LoginCallback {

    /**
     * Success, failure and user cancel each have their own method.
     */
    void onComplete(AccessInfo accessInfo);

    void onPicoException(PicoException e);

    void onCancel();
}
