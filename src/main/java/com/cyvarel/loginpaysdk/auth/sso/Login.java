/*
 * Forwards login, logout, user-info, loading-view and activity-result calls to one AuthorClient
 * that each Login creates for itself and initializes from the constructor's activity or context.
 * Loading the class fetches NTP time once through the static block. loginSync works without an
 * instance: it sets up its own AuthorClient and trades an authorization code for an AccessInfo. A
 * login started on an instance must have its activity result passed back to that same instance
 * through authorizeCallBack.
 */
package com.cyvarel.loginpaysdk.auth.sso;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.cyvarel.loginpaysdk.auth.AccessInfo;
import com.cyvarel.loginpaysdk.auth.Callback;
import com.cyvarel.loginpaysdk.auth.UserInfoCallback;
import com.cyvarel.loginpaysdk.auth.type.AbsAuthorize;
import com.cyvarel.loginpaysdk.b.AuthorClient;
import com.cyvarel.loginpaysdk.net.RequestListener;
import com.cyvarel.loginpaysdk.request.AccessTokenRequest;
import com.cyvarel.loginpaysdk.request.AuthCallback;
import com.cyvarel.loginpaysdk.utils.Utility;

public class Login {
    public static final String TAG = "Login";

    static {
        // 初始化NTP时间
        Utility.getNTPTime(null);
    }

    /**
     * Each Login has its own client, and every instance method delegates to it, so that client
     * holds the login state that authorizeCallBack later completes.
     */
    private AuthorClient mAuthorClient = new AuthorClient();

    public Login(Activity activity) {
        // 核心代码，分发任务
        mAuthorClient.init(activity);
    }

    public Login(Context context) {
        // 核心代码，分发任务
        mAuthorClient.init(context);
    }

    /**
     * Runs the token request on the calling thread and parses its string result directly. Any
     * exception, including a parse failure, is printed and turns into a null return, so callers
     * must check for null.
     */
    public static AccessInfo loginSync(Context context, String code) {
        try {
            // A fresh client is set up here because a static method has no mAuthorClient to use.
            new AuthorClient().initParams(context);
            AuthCallback authCallback = new AuthCallback(context, null);
            AccessTokenRequest request = new AccessTokenRequest(context, code, authCallback);
            String result = request.execute(null);
            return AccessInfo.parseAccessToken(result);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 登陆结果的回调
     *
     * @param requestCode 请求码
     * @param resultCode  结果码
     * @param data        返回数据
     */
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
        // Call this from the host activity's onActivityResult so the client can match the request
        // code that started the login.
        mAuthorClient.onActivityResult(requestCode, resultCode, data);
    }

    public void logout(Context context, Callback callback) {
        mAuthorClient.logout(context, callback);
    }

    public void login(Callback callback) {
        mAuthorClient.login(callback);
    }

    public void login(String accessToken, Callback callback) {
        mAuthorClient.login(accessToken, callback);
    }

    /**
     * 获取用户的基本信息
     *
     * @param callback 回调方法
     */
    public void getUserInfo(UserInfoCallback callback) {
        mAuthorClient.getUserInfo(callback);
    }

    public void getUserInfo(RequestListener listener) {
        mAuthorClient.getUserInfo(listener);
    }

    /**
     * 设置加载页面的回调
     *
     * @param mLoadViewListener 加载页面的回调
     */
    public void setLoadingViewListener(AbsAuthorize.LoadingViewListener mLoadViewListener) {
        mAuthorClient.setLoadingViewListener(mLoadViewListener);
    }
}
