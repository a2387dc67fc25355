package com.prilevik.verify;

import com.prilevik.verify.ICallback;

interface IVerify {
    void verifyAsync(String appId, String packageName, String publicKey, ICallback callback);
}
