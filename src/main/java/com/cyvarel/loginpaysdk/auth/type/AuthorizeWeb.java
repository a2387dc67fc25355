/*
 * Logs in through a web page: it builds request parameters from the shared app config, signs them,
 * and adds them to the server's "/login" URL. The URL is then passed, together with an AuthInfo
 * and the callback, to the SDK browser activity in a bundle. If the app lacks internet permission,
 * a dialog is shown instead.
 */
package com.cyvarel.loginpaysdk.auth.type;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.cyvarel.loginpaysdk.auth.AuthInfo;
import com.cyvarel.loginpaysdk.auth.LoginCallback;
import com.cyvarel.loginpaysdk.b.AppConfig;
import com.cyvarel.loginpaysdk.component.PicoSDKBrowser;
import com.cyvarel.loginpaysdk.net.AuthWebRequest;
import com.cyvarel.loginpaysdk.net.PicoParameters;
import com.cyvarel.loginpaysdk.net.ServerUrls;
import com.cyvarel.loginpaysdk.utils.DialogUtils;
import com.cyvarel.loginpaysdk.utils.LogUtil;
import com.cyvarel.loginpaysdk.utils.NetWorkHelper;
import com.cyvarel.loginpaysdk.utils.Utility;

import java.io.UnsupportedEncodingException;

public class AuthorizeWeb extends AbsAuthorize {

    public static final String TAG = "AuthorizeWeb";
    private final Context context;
    public AuthorizeWeb(Context context) {
        this.context = context;
    }

    @Override
    public boolean authorize(int requestCode, LoginCallback callback) {
        // A null callback returns false and opens nothing.
        if (callback == null) {
            return false;
        }

        PicoParameters picoParameters = new PicoParameters(AppConfig.INSTANCE.appId);
        // 添加数据
        picoParameters.put("redirect_uri", AppConfig.INSTANCE.redirectUri);
        picoParameters.put("timestamp", System.currentTimeMillis());
        picoParameters.put("app_id", AppConfig.INSTANCE.appId);
        picoParameters.put("scope", AppConfig.INSTANCE.scope);
        picoParameters.put("response_type", "code");
        picoParameters.put("version", "2.0");
        // The server receives response_type "code", so the page returns an authorization code and
        // not a token.
        picoParameters.put("state", "6");

        // 签名数据
        try {
            // The parameters are replaced by the signed set from validateSign. If encoding fails,
            // the error is printed and the unsigned parameters are still used.
            picoParameters.setParams(Utility.validateSign(picoParameters.getParams(), "md5_key", "YOUR_MD5_SECRET"));
            LogUtil.d(TAG, "WebView signature data params： " + picoParameters.encodeUrl());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String url = ServerUrls.baseUrl + "/login?" + picoParameters.encodeUrl();
        // Without the internet permission, a dialog is shown and the browser is not opened.
        if (NetWorkHelper.hasInternetPermission(context)) {

            AuthWebRequest authAction = new AuthWebRequest(context);
            AuthInfo authInfo = new AuthInfo(context, AppConfig.INSTANCE.appId, AppConfig.INSTANCE.redirectUri, AppConfig.INSTANCE.scope,AppConfig.INSTANCE.secret);
            authAction.setAuthInfo(authInfo);
            authAction.setCallback(callback);
            authAction.setUrl(url);
            authAction.setTitle("Pico登录");

            Bundle params = authAction.toBundle();
            Intent intent = new Intent(context, PicoSDKBrowser.class);
            intent.putExtras(params);


            context.startActivity(intent);

        } else {
            DialogUtils.show(context, "Error", "Application requires permission to access the Internet");
        }
        // Returns true for any non-null callback, including the permission-dialog path.
        return true;
    }

}
