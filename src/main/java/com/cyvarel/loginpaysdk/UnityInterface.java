/*
 * Bridges calls from Unity to the SDK's login and payment code. init must run first: it stores the
 * activity and creates the pay callback that pay and queryOrder rely on. authSSO and getUserAPI
 * create a shared Login object on first use. authCallback turns a JSON copy of an activity result
 * back into request code, result code and Intent, and passes them to that Login object. Payment
 * results go back to Unity as a {"code","msg"} JSON string, sent to the "PicoPayment" object's
 * "QueryOrPayCallback" method.
 */
package com.cyvarel.loginpaysdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.cyvarel.loginpaysdk.auth.sso.Login;
import com.cyvarel.loginpaysdk.pay.PaySdkCallBack;
import com.cyvarel.loginpaysdk.pay.PicoPay;
import com.cyvarel.loginpaysdk.pay.model.PayOrder;
import com.cyvarel.loginpaysdk.utils.LogUtil;
import com.unity3d.player.UnityPlayer;

import org.json.JSONException;
import org.json.JSONObject;

public class UnityInterface {
    private static final String EXCEPTION = "exception";
    private static final String RET_CODE = "ret_code";
    private static final String RET_MSG = "ret_msg";
    private static final String OPEN_ID = "open_id";
    private static final String ACCESS_TOKEN = "access_token";
    private static final String EXPIRES_IN = "expires_in";
    private static final String REFRESH_TOKEN = "refresh_token";
    private static final String CANCEL = "cancel";
    private static final String CODE = "code";
    private static final String MSG = "msg";

    /**
     * Set only by the first init call; a later init with another activity keeps the first one.
     */
    private Activity mUnityPlayerActivity;
    private Login mLogin;
    private PayCallbackHandler mMyPaySdkCallBack;
    /**
     * JSON keys read by parseActivityJsonData, together with the error, token and scope keys
     * below.
     */
    private static final String RESULT_CODE = "resultCode";
    private static final String REQUEST_CODE = "requestCode";
    private static final String IS_SUCCESS  = "isSuccess";
    private static final String ERROR = "error";
    private static final String ERROR_TYPE = "error_type";
    private static final String ERROR_DESCRIPTION = "error_description";
    private static final String USER_TOKEN = "user_token";
    private static final String SCOPE = "scope";

    public UnityInterface() {
    }

    public void init(Activity mainActivity) {
        if(mUnityPlayerActivity == null) {
            mUnityPlayerActivity = mainActivity;
        }
        // Runs on every init call, but the handler is created only once.
        initPay();
    }

    /**
     * 授权回调
     * */
    public void authCallback(String activityResultJson) {
        LogUtil.d("UnityInterface","activityForResultData received");

        // Ignored when no login has started (mLogin is still null) or the JSON is empty.
        if (mLogin != null && !TextUtils.isEmpty(activityResultJson)) {
            ActivityForResultData activityForResultData = parseActivityJsonData(activityResultJson);
            LogUtil.d("UnityInterface","Intent data : " + activityForResultData.toString());
            mLogin.authorizeCallBack(activityForResultData.getRequestCode(), activityForResultData.getResultCode(), activityForResultData.getIntent());
        }
    }

    private void initAuthConfig(){
        if (mLogin == null) {
            // Needs init to have run already, because the stored activity is dereferenced here.
            mLogin = new Login(mUnityPlayerActivity.getApplicationContext());
        }
    }

    /**
     * 发送授权
     * */
    public void authSSO() {
        initAuthConfig();
        mLogin.login(new SsoLoginCallback(this));
    }

    /**
     * 获取token后调用用户信息接口
     * */
    public void getUserAPI() {
        // Reuses the Login created by authSSO, if there is one, so tokens held by that object stay
        // available.
        initAuthConfig();
        UserInfoCallback2 mUserApiCallback = new UserInfoCallback2(this);
        mLogin.getUserInfo(mUserApiCallback);
    }

    private void initPay() {
        if (mMyPaySdkCallBack == null) {
            mMyPaySdkCallBack = new PayCallbackHandler();
        }
    }

    public void pay(String json) {
        PayOrder order =  PayOrder.parse(json);
        // Uses the callback made in init; before init both the activity and the callback are null.
        PicoPay.getInstance(mUnityPlayerActivity).pay(order,mMyPaySdkCallBack);
    }

    public void queryOrder(String json) {
        PicoPay.getInstance(mUnityPlayerActivity).queryOrders(json,mMyPaySdkCallBack);
    }

    /**
     * An exception while building the JSON is only printed, and whatever was added so far is still
     * sent.
     */
    public void paySendMessage(String code,String msg) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(CODE,code);
            jsonObject.put(MSG,msg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        UnityPlayer.UnitySendMessage("PicoPayment", "QueryOrPayCallback", jsonObject.toString());
    }

    /**
     * Builds an Intent only if at least one of error, error_type, error_description, user_token or
     * scope is non-empty; otherwise the Intent stays null. For example,
     * {"requestCode":1,"resultCode":-1,"user_token":"t"} gives codes 1 and -1 and an Intent with
     * user_token "t" and scope "". Invalid JSON gives codes 0 and 0 and a null Intent.
     */
    private ActivityForResultData parseActivityJsonData(String json) {
        ActivityForResultData activityData = new ActivityForResultData();
        Intent mIntent = null;

        try {
            Bundle bundle = new Bundle();
            JSONObject mJsonObject = new JSONObject(json);
            String error = mJsonObject.optString(ERROR);
            String errorType = mJsonObject.optString(ERROR_TYPE);
            String errorDescription = mJsonObject.optString(ERROR_DESCRIPTION);
            String userToken = mJsonObject.optString(USER_TOKEN);
            String scope = mJsonObject.optString(SCOPE);

            if(!TextUtils.isEmpty(error) || !TextUtils.isEmpty(errorType)
                    || !TextUtils.isEmpty(errorDescription) || !TextUtils.isEmpty(userToken)
                    || !TextUtils.isEmpty(scope)) {

                mIntent = new Intent();
                if(!TextUtils.isEmpty(error)) {
                    mIntent.putExtra(ERROR,error);
                }

                if(!TextUtils.isEmpty(errorType)){
                    mIntent.putExtra(ERROR_TYPE,errorType);
                }

                if(!TextUtils.isEmpty(errorDescription)){
                    mIntent.putExtra(ERROR_DESCRIPTION,errorDescription);
                }

                // Always adds user_token and scope to the extras, as "" when absent, unlike the
                // three error keys, which are added only when non-empty.
                bundle.putString(USER_TOKEN, mJsonObject.optString(USER_TOKEN));
                bundle.putString(SCOPE,mJsonObject.optString(SCOPE));
                mIntent.putExtras(bundle);

            }

            // optInt turns a missing or non-numeric code into 0.
            activityData.setRequestCode(mJsonObject.optInt(REQUEST_CODE));
            activityData.setResultCode(mJsonObject.optInt(RESULT_CODE));
            activityData.setIntent(mIntent);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return activityData;
    }

    /**
     * 内部类，用于封装onActivityResult传过来的参数
     */
    private static class ActivityForResultData {

        private int requestCode;
        private int resultCode;
        private Intent intent;


        public Intent getIntent() {
            return intent;
        }

        public void setRequestCode(int requestCode) {
            this.requestCode = requestCode;
        }

        public void setIntent(Intent intent) {
            this.intent = intent;
        }

        public int getRequestCode() {
            return requestCode;
        }

        public void setResultCode(int resultCode) {
            this.resultCode = resultCode;
        }

        public int getResultCode() {
            return resultCode;
        }

        @Override
        public String toString() {
            return "ActivityForResultData{" +
                    "requestCode=" + requestCode +
                    ", resultCode=" + resultCode +
                    ", intent=" + intent +
                    '}';
        }
    }

    /**
     * A non-static inner class, so it can call paySendMessage on the UnityInterface that created
     * it.
     */
    public class PayCallbackHandler implements PaySdkCallBack {

        @Override
        public void callback(String code, String msg) {
            paySendMessage(code,msg);
        }

        @Override
        public void exceptionCallBack(String msg) {
            // Exceptions are reported through the same Unity message, with the fixed code string
            // "14004".
            paySendMessage("14004",msg);
        }
    }

}
