package com.cyvarel.loginpaysdk.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.cyvarel.loginpaysdk.auth.AccessInfo;

/**
 * Keeps the token fields in one private preferences file. Writes use commit(), so they are on disk
 * when the call returns.
 */
public class PicoAccessTokenKeeper {

    public static final String TAG = "PicoAccessTokenKeeper";
    private static final String PREFERENCES_NAME = "com_cyvarel_sdk_android";

    private static final String KEY_ACCESS_TOKEN = "access_token";
    private static final String KEY_REFRESH_TOKEN = "refresh_token";
    private static final String KEY_EXPIRES_IN = "expires_in";
    private static final String KEY_ACCESS_TIME = "access_time";
    private static final String KEY_REFRESH_TIME = "refresh_time";
    private static final String KEY_OPEN_ID = "open_id";
    private static final String KEY_APP_SECRET = "app_secret";

    /**
     * One minute, in milliseconds. Stored times are set back by this much, so expiry checks trip a
     * minute early.
     */
    private static int offset = 60000;
    /**
     * 14 days minus one minute, which is 1,209,600,000 − 60,000 = 1,209,540,000 ms.
     */
    public final static long REFRESH_TOKEN_TIME = 1000L * 3600 * 24 * 14 - offset;

    public static void clear(Context context) {
        if (context == null) {
            return;
        }
        SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.clear();
        editor.commit();
        Log.w(TAG, "clear# all data");
    }

    public static long getRefreshTokenTime(Context context) {
        if (context == null) {
            return 0;
        }
        SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        return pref.getLong(KEY_REFRESH_TIME, 0);
    }

    public static void writeAccessToken(Context context, AccessInfo token) {
        if (context == null || token == null) {
            return;
        }
        SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();

        // An empty refresh token keeps the stored one. The refresh time is reset only when the
        // token is new or has changed.
        String refreshToken = pref.getString(KEY_REFRESH_TOKEN, "");
        if (!TextUtils.isEmpty(token.getRefreshToken())) {
            if (TextUtils.isEmpty(refreshToken) || !refreshToken.equals(token.getRefreshToken())) {
                editor.putLong(KEY_REFRESH_TIME, Utility.getTime() - offset);
            }
            editor.putString(KEY_REFRESH_TOKEN, token.getRefreshToken());
        }

        editor.putString(KEY_ACCESS_TOKEN, token.getAccessToken());
        editor.putString(KEY_OPEN_ID, token.getOpenId());
        editor.putLong(KEY_EXPIRES_IN, token.getExpiresTime());
        editor.putLong(KEY_ACCESS_TIME, Utility.getTime() - offset);
        editor.commit();
    }


    /**
     * Never returns null. A null context or a missing key yields "" or 0 fields.
     */
    public static AccessInfo readAccessToken(Context context) {
        Log.i(TAG, "readAccessToken# 读取参数");
        AccessInfo token = new AccessInfo();
        if (context != null) {
            SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
            token.setAccessToken(pref.getString(KEY_ACCESS_TOKEN, ""));
            token.setRefreshToken(pref.getString(KEY_REFRESH_TOKEN, ""));
            token.setExpiresTime(pref.getLong(KEY_EXPIRES_IN, 0));
            token.setOpenId(pref.getString(KEY_OPEN_ID, ""));
            token.setAccessTime(pref.getLong(KEY_ACCESS_TIME, 0));
        }
        return token;
    }

    public static boolean isOverTime4AccessToken(Context context) {
        AccessInfo token = PicoAccessTokenKeeper.readAccessToken(context);
        // expires_in is treated as seconds. For example, 7200 becomes 7,200,000, which is then
        // compared with the elapsed time since the (backdated) access time.
        long time = token.getExpiresTime() * 1000;
        Log.i(TAG, "isOverTime4AccessToken# " + time);
        return Utility.getTime() - token.getAccessTime() > time;
    }

    public static void checkIfNeedClear(Context context, String info) {
        if (context != null) {
            if ("TOKEN_NOT_EXIST".equals(info)) {
                clear(context);
            }
        }
    }

    /**
     * Calls exactly one callback, if the listener is non-null. The three outcomes are no usable
     * session, a still-valid token, or an expired token that needs a refresh.
     */
    public static void checkAndAction(Context context, AccessTokenCallback accessTokenListener) {
        AccessInfo token = PicoAccessTokenKeeper.readAccessToken(context);
        if (token != null && token.isSessionValid()) {
            boolean isOverTime = PicoAccessTokenKeeper.isOverTime4AccessToken(context);
            if (!isOverTime) {
                Log.i(TAG, "checkAndAction# access_token available");
                if (accessTokenListener != null) {
                    accessTokenListener.onTokenValid(token);
                }
            } else {
                Log.w(TAG, "checkAndAction# go to refresh token");
                if (accessTokenListener != null) {
                    accessTokenListener.onRefreshNeeded(token);
                }
            }
        } else {
            if (accessTokenListener != null) {
                accessTokenListener.onNoValidToken();
            }
        }
    }

    public interface AccessTokenCallback {

        void onNoValidToken();

        void onTokenValid(AccessInfo token);

        void onRefreshNeeded(AccessInfo token);
    }
}
