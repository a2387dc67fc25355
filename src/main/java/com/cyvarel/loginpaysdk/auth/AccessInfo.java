/*
 * Holds an access token, refresh token, open id and two time values. Instances come from a Bundle,
 * from a server JSON reply wrapped in ret_code and data, or from flat JSON sent by Unity. All
 * three paths fill the fields through the setters. The expiry time is stored differently depending
 * on the path: the two-argument constructor turns seconds into an absolute time in milliseconds,
 * while setExpiresIn stores the number unchanged.
 */
package com.cyvarel.loginpaysdk.auth;

import android.os.Bundle;
import android.text.TextUtils;

import com.cyvarel.loginpaysdk.utils.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 授权信息：access token、refresh token、open id 及过期时间
 */
public class AccessInfo {

    /**
     * 服务器返回的access token
     */
    public static final String KEY_ACCESS_TOKEN = "access_token";
    /**
     * 服务器返回的 open_id
     */
    public static final String KEY_OPEN_ID = "open_id";
    /**
     * 服务器返回的 refresh token
     */
    public static final String KEY_REFRESH_TOKEN = "refresh_token";
    /**
     * 服务器返回的 string, token 过期的时间长短
     */
    public static final String KEY_EXPIRES_IN = "expires_in";

    /**
     * Start as "" so the getters return a non-null value until a setter sets something else.
     */
    private String mAccessToken = ""; // accessToken
    private String mRefreshToken = ""; // refresh_token
    private String mOpenId = ""; // open_id

    /**
     * Meaning depends on how it was set. The two-argument constructor with "7200" at time T stores
     * T + 7,200,000, while setExpiresIn("7200") stores 7200.
     */
    private long mExpiresTime = 0; //expires_time
    /**
     * Only setAccessTime changes this; no parse path fills it.
     */
    private long mAccessTime = 0;
    /**
     * 获取 AccessInfo 的构造函数：
     */
    public AccessInfo() {
        this.mAccessToken = "";
        this.mRefreshToken = "";
        this.mOpenId = "";
        this.mExpiresTime = 0;
        this.mAccessTime = 0;
    }

    @Deprecated
    public AccessInfo(String jsonStr) {
        // Input with no "{" anywhere leaves every field at its initial value.
        if (jsonStr != null && jsonStr.indexOf("{") >= 0) {
            try {
                JSONObject jsonObject = new JSONObject(jsonStr);
                this.setAccessToken(jsonObject.optString(KEY_ACCESS_TOKEN));
                this.setExpiresIn(jsonObject.optString(KEY_EXPIRES_IN));
                this.setRefreshToken(jsonObject.optString(KEY_REFRESH_TOKEN));
                this.setOpenId(jsonObject.optString(KEY_OPEN_ID));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * 构建 AccessInfo
     * @param accessToken  accessToken
     * @param expiresIn 根据该时间 计算出过期时间
     */
    public AccessInfo(String accessToken, String expiresIn) {
        this.mAccessToken = accessToken;
        mExpiresTime = System.currentTimeMillis();
        if (expiresIn != null) {
            // A null expiresIn leaves the expiry equal to the current time; a non-numeric value
            // makes Long.parseLong throw NumberFormatException.
            mExpiresTime = mExpiresTime + Long.parseLong(expiresIn) * 1000;
        }
    }

    /**
     * A null bundle or a missing key both return defaultValue.
     */
    private static String getString(Bundle bundle, String key, String defaultValue) {
        if (bundle == null)
            return defaultValue;
        String tmp = bundle.getString(key);
        return tmp == null ? defaultValue : tmp;
    }

    /**
     * 解码获取 AccessInfo
     * @param bundle
     * @return AccessInfo
     */
    public static AccessInfo parseAccessToken(Bundle bundle) {
        // A null bundle returns null; a missing key leaves that field as "".
        if(bundle != null) {
            LogUtil.i("bundle","parse access token from bundle");
            AccessInfo accessInfo = new AccessInfo();
            accessInfo.setAccessToken(getString(bundle, KEY_ACCESS_TOKEN, ""));
            accessInfo.setExpiresIn(getString(bundle, KEY_EXPIRES_IN, ""));
            accessInfo.setRefreshToken(getString(bundle, KEY_REFRESH_TOKEN, ""));
            accessInfo.setOpenId(getString(bundle, KEY_OPEN_ID, ""));

            return accessInfo;
        }

        return null;
    }

    public static AccessInfo parseAccessToken(String jsonStr) {

        if (!TextUtils.isEmpty(jsonStr) && jsonStr.indexOf("{") >= 0) {
            try {
                JSONObject jsonObject = new JSONObject(jsonStr);
                // Accepts only ret_code 0. A missing ret_code counts as -1, so the message is
                // logged and null is returned. Expected form:
                // {"ret_code":0,"data":{"access_token":...}}.
                if (jsonObject.optInt("ret_code", -1) == 0) {
                    JSONObject jsonDateObject = jsonObject.optJSONObject("data");
                    AccessInfo accessInfo = new AccessInfo();
                    accessInfo.setAccessToken(jsonDateObject.optString(KEY_ACCESS_TOKEN));
                    accessInfo.setExpiresIn(jsonDateObject.optString(KEY_EXPIRES_IN));
                    accessInfo.setRefreshToken(jsonDateObject.optString(KEY_REFRESH_TOKEN));
                    accessInfo.setOpenId(jsonDateObject.optString(KEY_OPEN_ID));
                    return accessInfo;
                } else {
                    LogUtil.i("AccessInfo", jsonObject.optString("ret_msg"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    /**
     * Reads the four keys straight from the top level, with no ret_code check and no data wrapper.
     */
    public static AccessInfo parseAccessTokenForUnity(String jsonStr) {
        if (!TextUtils.isEmpty(jsonStr) && jsonStr.indexOf("{") >= 0) {
            try {
                JSONObject jsonObject = new JSONObject(jsonStr);
                AccessInfo accessInfo = new AccessInfo();
                accessInfo.setAccessToken(jsonObject.optString(KEY_ACCESS_TOKEN));
                accessInfo.setExpiresIn(jsonObject.optString(KEY_EXPIRES_IN));
                accessInfo.setRefreshToken(jsonObject.optString(KEY_REFRESH_TOKEN));
                accessInfo.setOpenId(jsonObject.optString(KEY_OPEN_ID));
                return accessInfo;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }
    /**
     * 返回 AccessTime
     * @return access time
     */
    public long getAccessTime() {
        return mAccessTime;
    }

    public String getAccessToken() {
        return mAccessToken;
    }
    /**
     * 返回过期时间 mExpiresTime
     * @return expires time
     */
    public long getExpiresTime() {
        return mExpiresTime;
    }
    /**
     *
     * @return open id
     */
    public String getOpenId() {
        return mOpenId;
    }
    /**
     *
     * @return refresh token
     */
    public String getRefreshToken() {
        return mRefreshToken;
    }

    /**
     * Depends only on the token being non-empty; the expiry time is not checked.
     */
    public boolean isSessionValid() {
        return !TextUtils.isEmpty(mAccessToken);
    }
    /**
     * 添加 AccessTime
     * @param accessTime access time
     */
    public void setAccessTime(long accessTime) {
        this.mAccessTime = accessTime;
    }

    public void setAccessToken(String token) {
        mAccessToken = token;
    }

    /**
     * 添加 过期时间  expire_time
     * @param expiresIn 为计算出过期的时间long类型的数据
     */
    public void setExpiresIn(String expiresIn) {
        // Empty input or "0" keeps the previous expiry. Non-numeric input throws
        // NumberFormatException, which the parse methods do not catch, since they handle only
        // JSONException.
        if (!TextUtils.isEmpty(expiresIn) && !expiresIn.equals("0")) {
            setExpiresTime(Long.parseLong(expiresIn));
        }
    }

    public void setExpiresTime(long expiresTime) {
        mExpiresTime = expiresTime;
    }
    /**
     * 添加Open ID 用于区分具体是那个用户做的业务接口功能的
     * @param openId Open ID
     */
    public void setOpenId(String openId) {
        mOpenId = openId;
    }

    public void setRefreshToken(String refeshToken) {
        mRefreshToken = refeshToken;
    }
}
