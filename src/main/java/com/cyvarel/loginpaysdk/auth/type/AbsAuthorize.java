package com.cyvarel.loginpaysdk.auth.type;

import android.content.Intent;

import com.cyvarel.loginpaysdk.auth.LoginCallback;

/**
 * Base for one login mechanism. Subclasses start authorization in authorize(). onActivityResult
 * does nothing unless a subclass overrides it.
 */
public abstract class AbsAuthorize {

    private LoadingViewListener loadingViewListener;

    /**
     * 发起授权
     *
     * @param requestCode 请求码
     * @param callback    回调方法
     */
    public abstract boolean authorize(int requestCode, LoginCallback callback);

    /**
     * 处理授权页面返回的结果
     *
     * @param requestCode 请求码
     * @param resultCode  结果码
     * @param data        返回数据
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    /**
     * Stored privately. Subclasses here keep their own listener from the constructor instead.
     */
    public void setLoadViewListener(LoadingViewListener loadingViewListener) {
        this.loadingViewListener = loadingViewListener;
    }

    /**
     * 加载页面的回调
     */
    public interface LoadingViewListener {
        void onLoadingShow();

        void onLoadingHide();
    }
}
