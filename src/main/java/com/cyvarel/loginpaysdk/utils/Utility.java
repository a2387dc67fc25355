package com.cyvarel.loginpaysdk.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Utility {

    private static final String TAG = "Utility";

    /**
     * 读取接入方在 Manifest 中注册的 meta-data
     * @param context context
     * @param name meta-data 名称
     * @return 值，未注册时为 null
     */
    public static String getAppKey(Context context, String name) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            // metaData is null when the app declares no meta-data at all.
            Object value = metaData == null ? null : metaData.get(name);
            // String.valueOf keeps a numeric value as text: android:value="880071" arrives as an
            // Integer and comes back as "880071".
            return value == null ? null : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "getAppKey# " + e);
            return null;
        }
    }

    /**
     * 取包的签名证书指纹（MD5，十六进制）
     * @param context context
     * @param packageName 包名，"" 为当前应用
     * @return 指纹，取不到时为 null
     */
    public static String getSign(Context context, String packageName) {
        // Both null and "" mean the current app.
        if (TextUtils.isEmpty(packageName)) {
            packageName = context.getPackageName();
        }
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(
                    packageName, PackageManager.GET_SIGNATURES);
            if (info.signatures == null || info.signatures.length == 0) {
                return null;
            }
            // Only the first signature is hashed; its 16 digest bytes become 32 hex digits.
            byte[] digest = MessageDigest.getInstance("MD5").digest(info.signatures[0].toByteArray());
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // %02x keeps leading zeros, so 0x0a gives "0a", and a negative byte prints as two
                // digits, so -1 gives "ff".
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (PackageManager.NameNotFoundException | NoSuchAlgorithmException e) {
            Log.e(TAG, "getSign# " + e);
            return null;
        }
    }

    public static long getTime() {
        return System.currentTimeMillis();
    }
}
