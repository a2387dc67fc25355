package com.prilevik.verify;

interface ICallback {
    void callback(int result);
}
