/*
 * Gathers what identifies the calling app for an authorization request: package name, signature
 * hash from Utility.getSign, app id, app key, redirect URL and scope. getAuthBundle packs these
 * into a Bundle. parseBundleData rebuilds an instance from such a Bundle through the five-argument
 * constructor. The first two constructors read the app id and key through Utility.getAppKey under
 * the same "pico_*" names that LPConfigure uses.
 */
package com.cyvarel.loginpaysdk.auth;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.cyvarel.loginpaysdk.utils.Utility;

/**
 * 平台验证信息与逻辑类用于验证连接的信息
 * <p/>
 * <p/>
 * 该类是与第三方交互的关键类,当前该类绑定来回调第三方输入的参数
 */
public class AuthInfo {
    /**
     * Used as the redirect URL whenever none is given.
     */
    private String mDefaultUrl = "http://www.vendor.example";
   //包名
    private String mPackageName = "";
    //跳转界面
    private String mRedirectUrl = "";
    //appid
    private String mAppId = "";
    //appkey
    private String mAppKey = "";
    private String mScope = "";
    private String mKeyHash = "";

    /**
     * 构造函数，构造函数设置变量是
     *更换包的是否 交换外部的重要参数
     *
     * @param context
     */
    public AuthInfo(Context context) {
        mKeyHash = Utility.getSign(context, "");
        mPackageName = context.getPackageName();
        mAppId = Utility.getAppKey(context, "pico_app_id");
        mAppKey = Utility.getAppKey(context, "pico_app_key");
        mRedirectUrl = mDefaultUrl;
        // Scope comes from the same lookup as the ids; the second constructor uses its scope
        // argument instead.
        mScope = Utility.getAppKey(context, "pico_scope");
    }

    /**
     * 构造函数，构造函数设置变量是
     *更换包的是否 交换外部的重要参数
     * @param context
     * @param redirectUrl
     * @param scope
     */
    public AuthInfo(Context context, String redirectUrl, String scope) {
        mKeyHash = Utility.getSign(context, "");
        mPackageName = context.getPackageName();
        mAppId = Utility.getAppKey(context, "pico_app_id");
        mAppKey = Utility.getAppKey(context, "pico_app_key");
        if (TextUtils.isEmpty(redirectUrl)) {
            mRedirectUrl = mDefaultUrl;
        } else {
            mRedirectUrl = redirectUrl;
        }
        // Unlike the redirect URL, scope has no default and is stored as passed, even if null.
        mScope = scope;
    }

    /**
     * 构造函数的参数函数赋值到当前对象的属性
     * @param context
     * @param appKey
     * @param redirectUri
     * @param scope
     * @param secret
     */
    public AuthInfo(Context context, String appKey, String redirectUri,
                    String scope, String secret) {
        // The appKey argument goes into mAppId and secret goes into mAppKey. This matches
        // getAuthBundle, which writes mAppId under "appKey" and mAppKey under "secret", so a
        // bundle round-trip keeps both values in place.
        mAppId = appKey;
        if (TextUtils.isEmpty(redirectUri)) {
            mRedirectUrl = mDefaultUrl;
        } else {
            mRedirectUrl = redirectUri;
        }
        mKeyHash = Utility.getSign(context, mPackageName);
        mPackageName = context.getPackageName();
        mAppKey = secret;
        mScope = scope;
    }

    /**
     * 当应用的参数为Bundle 的时候，绑定数据接辅助实现函数的
     * @param context
     * @param bundle
     * @return AuthInfo
     */
    public static AuthInfo parseBundleData(Context context, Bundle bundle) {
        // The bundle must not be null. Missing keys give null, and a null redirect falls back to
        // the default URL. "packagename" and "key_hash" are not read back; they are recomputed
        // from the context.
        String appKey = bundle.getString("appKey");
        String redirectUri = bundle.getString("redirectUri");
        String scope = bundle.getString("scope");
        String secret = bundle.getString("secret");
        AuthInfo authInfo = new AuthInfo(context, appKey, redirectUri, scope,
                secret);
        return authInfo;
    }

    /**
     *
     * @return mAppId
     */
    public String getAppId() {
        return mAppId;
    }

    /**
     *
     * @return mAppKey
     */
    public String getAppKey() {
        return mAppKey;
    }

    /**
     * 将绑定的数据统一设置到Bundle
     * @return bundle
     */
    public Bundle getAuthBundle() {
        Bundle bundle = new Bundle();
        // The key names here are the ones parseBundleData reads.
        bundle.putString("appKey", mAppId);
        bundle.putString("redirectUri", mRedirectUrl);
        bundle.putString("scope", mScope);
        bundle.putString("packagename", mPackageName);
        bundle.putString("key_hash", mKeyHash);
        bundle.putString("secret", mAppKey);
        return bundle;
    }

    /**
     *
     * @return mPackageName
     */
    public String getPackageName() {
        return mPackageName;
    }

    /**
     *
     * @return mRedirectUrl
     */
    public String getRedirectUrl() {
        return mRedirectUrl;
    }

    /**
     *
     * @return mScope
     */
    public String getScope() {
        return mScope;
    }
}
