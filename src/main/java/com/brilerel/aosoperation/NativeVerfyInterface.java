package com.brilerel.aosoperation;

/**
 * 校验回调接口：校验结果与绑定成功
 */
public interface NativeVerfyInterface {
    /**
     * Tests see negative codes here too: -2, -3 and -5.
     */
    void verifyCallback(int result);

    void bindSuccessCallback();
}
