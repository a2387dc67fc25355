/*
 * Holds the SDK's settings in one static string map that other code reads by name through
 * checkKey. init and initForeign each store an app id, app key, pay key, merchant id and a fixed
 * scope. Domestic values go under plain names and foreign values under names ending in "_foreign",
 * so both sets can live side by side. setLoginUrl and setPayUrl add host entries to the same map.
 */
package com.cyvarel.loginpaysdk;

import android.content.Context;
import android.text.TextUtils;

import com.cyvarel.loginpaysdk.utils.Utility;

import java.util.HashMap;

/**
 * 参数设置
 * */
public class LPConfigure {

    /**
     * Shared by every caller for the life of the process and not synchronized. Values may be null,
     * since the init methods store whatever their fallback returns.
     */
    private static HashMap<String,String> configParams = new HashMap<String,String>();

    /**
     * 根据参数名称取参数值
     * @param key 参数名
     * */
    public static String checkKey(String key) {
        // Returns null for any name that no init or set method has stored yet.
        return configParams.get(key);
    }

    /**
     * 初始化SDK，如果接入方在Manifest中已经注册，那么可以触参数，如果未注册需要进行初始化
     * SDK触约定参数初始化，可以满足国内和国外版的同时接入
     * @param context application context.
     * @param appId   app id.
     * @param appKey  app密钥
     * @param payKey  支付key
     * @param merchantId  商户id
     * */
    public static void init(Context context, String appId, String appKey, String payKey, String merchantId) {
        // A null context returns before anything is stored, so values from an earlier call are
        // kept.
        if (context == null) {
            return;
        }

        // Each empty argument is filled by Utility.getAppKey, looked up under the same name it is
        // stored under in the map.
        if (TextUtils.isEmpty(appId)) {
            appId = Utility.getAppKey(context, "pico_app_id");
        }

        if (TextUtils.isEmpty(appKey)) {
            appKey = Utility.getAppKey(context, "pico_app_key");
        }

        if (TextUtils.isEmpty(payKey)) {
            payKey = Utility.getAppKey(context, "pico_pay_key");
        }

        if (TextUtils.isEmpty(merchantId)) {
            merchantId = Utility.getAppKey(context, "pico_merchant_id");
        }

        // Stored even if the fallback also came back empty or null, so a later call replaces every
        // field.
        configParams.put("pico_app_id", appId);
        configParams.put("pico_app_key", appKey);
        configParams.put("pico_pay_key", payKey);
        configParams.put("pico_merchant_id", merchantId);

        String scope = "get_user_info";

        configParams.put("pico_scope", scope);
    }

    /**
     * 初始化SDK，如果接入方在Manifest中已经注册，那么可以触参数，如果未注册需要进行初始化
     * SDK触约定参数初始化，可以满足国内和国外版的同时接入
     * @param context application context.
     * @param appId   app id.
     * @param appKey  app密钥
     * @param payKey  支付key
     * @param merchantId  商户id
     * */
    public static void initForeign(Context context, String appId, String appKey, String payKey, String merchantId) {
        if (context == null) {
            return;
        }

        if (TextUtils.isEmpty(appId)) {
            appId = Utility.getAppKey(context, "pico_app_id_foreign");
        }

        if (TextUtils.isEmpty(appKey)) {
            appKey = Utility.getAppKey(context, "pico_app_key_foreign");
        }

        if (TextUtils.isEmpty(payKey)) {
            payKey = Utility.getAppKey(context, "pico_pay_key_foreign");
        }

        if (TextUtils.isEmpty(merchantId)) {
            merchantId = Utility.getAppKey(context, "pico_merchant_id_foreign");
        }

        // Same steps as init, but every name carries the "_foreign" suffix, so the domestic
        // entries are left untouched.
        configParams.put("pico_app_id_foreign",appId);
        configParams.put("pico_app_key_foreign",appKey);
        configParams.put("pico_pay_key_foreign",payKey);
        configParams.put("pico_merchant_id_foreign",merchantId);

        String scope = "get_user_info";

        configParams.put("pico_scope_foreign", scope);
    }

    /**
     * 设置登录地址，默认为国内登录地址，非国内版的接入方可忽略这个配置
     * @param loginUrl 登录地址
     * 设置后立即生效
     * */
    public static void setLoginUrl(String loginUrl) {
        // Replaces any earlier value; setPayUrl does the same for "pay_host".
        configParams.put("login_host", loginUrl);
    }

    /**
     * 设置支付地址，默认为国内支付地址，非国内版的接入方可忽略这个配置
     * @param payUrl 支付地址
     * 设置后立即生效
     * */
    public static void setPayUrl(String payUrl) {
        configParams.put("pay_host",payUrl);
    }

}
