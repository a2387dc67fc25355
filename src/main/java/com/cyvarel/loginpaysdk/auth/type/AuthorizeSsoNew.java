/*
 * Logs in through an installed user-center app while holding only the application context.
 * authorize binds to the app's SDK service. On connection it reads a token type, target component
 * and token, then either sends the token to the server through RequestServerManager or launches
 * the app's OAuth activity as a new task. Each launch carries this app's package,
 * TransferStationActivity's name, a callback action and the current display id, so the other app
 * can send its result back here. The result must reach onActivityResult under the stored request
 * code. Each new instance is also published in currentInstance. retryPending allows one rebind
 * after a cancel with no data.
 */
package com.cyvarel.loginpaysdk.auth.type;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;
import android.view.WindowManager;

import com.cyvarel.loginpaysdk.a.UserCenterService;
import com.cyvarel.loginpaysdk.auth.LoginCallback;
import com.cyvarel.loginpaysdk.auth.TransferStationActivity;
import com.cyvarel.loginpaysdk.b.AppConfig;
import com.cyvarel.loginpaysdk.b.UserCenterDetector;
import com.cyvarel.loginpaysdk.exception.PicoDialogException;
import com.cyvarel.loginpaysdk.exception.PicoException;
import com.cyvarel.loginpaysdk.request.RequestServerManager;
import com.cyvarel.loginpaysdk.utils.ActivityLauncher;
import com.cyvarel.loginpaysdk.utils.DisplayUtils;
import com.cyvarel.loginpaysdk.utils.LogUtil;
import com.cyvarel.loginpaysdk.utils.LogUtils;
import com.cyvarel.loginpaysdk.utils.SignatureVerifier;

public class AuthorizeSsoNew extends AbsAuthorize {

    public static final String TAG = "AuthorizeSso";
    private static final String SDK_SERVICE_ACTION = "pico.com.usercenter.service.SDKService";
    private static final String INSTALL_PROMPT = "Please install Pico Client";
    /**
     * Token type 1 from the service means a token is ready to handle. Passed as a state to
     * startOauthActivity, 1 (like -1) adds no token_state extra.
     */
    private static final int DEFAULT_TOKEN_STATE = 1;
    private static final String TIMESTAMP_KEY = "timestamp";
    private static final String APP_ID_KEY = "app_id";
    /**
     * These three keys tell the user-center app which package, activity and action should receive
     * the login result.
     */
    private static final String PACKAGE_NAME_KEY = "package_name";
    private static final String ACTIVITY_NAME_KEY = "activity_name";
    private static final String ACTIVITY_ACTION_KEY = "activity_action";
    private static final String AUTH_CALLBACK_ACTION = "com.cyvarel.loginpaysdk.intent.action.AuthCallback";
    /**
     * The constructor overwrites this field, so it always points to the most recently created
     * instance. It is public, so code outside this class can reach that instance.
     */
    public static AbsAuthorize currentInstance;
    /**
     * the display id on which UserCenter should start
     */
    private static final String DISPLAY_ID_KEY = "display_id";

    private final RequestServerManager serverManager;
    /**
     * Only the application context is kept, so no Activity is held. Because of that, every launch
     * needs FLAG_ACTIVITY_NEW_TASK.
     */
    private final android.content.Context appContext;
    private final AbsAuthorize.LoadingViewListener loadingViewListener3;

    private int requestCode;
    private LoginCallback loginCallback;
    /**
     * Set when a cancelled result with no data starts a rebind. It is cleared on the second
     * cancel, on a token that starts with "&" during that retry, or when the rebind fails.
     */
    private boolean retryPending;
    private UserCenterDetector.UserCenterInfo userCenterInfo;
    private boolean initialized = false;

    /**
     * A single connection object serves both bind and unbind, because unbinding needs the same
     * instance that was bound.
     */
    private ServiceConnection serviceConnection = new AuthorizeSsoNew.LoginServiceConnection();

    public AuthorizeSsoNew(Context applicationContext, UserCenterDetector.UserCenterInfo userCenterInfo, AbsAuthorize.LoadingViewListener loadingViewListener) {
        this.appContext = applicationContext.getApplicationContext();
        this.userCenterInfo = userCenterInfo;
        this.loadingViewListener3 = loadingViewListener;
        this.serverManager = new RequestServerManager();
        currentInstance = this;
    }

    private class LoginServiceConnection implements ServiceConnection {
        @Override
        public void onServiceConnected(final ComponentName name, final IBinder service) {
            LogUtil.d(TAG, "bind server success");
            try {
                // The getters are remote calls into the other app. Any exception they throw is
                // reported to the callback.
                UserCenterService sdkService = UserCenterService.STUB.asInterface(service);

                int tokenType = sdkService.getTokenType();
                String packageName = sdkService.getPackageName();
                String className = sdkService.getClassName();
                String token = sdkService.getToken();
                // Token type 1 handles the token now. Any other type opens the activity the
                // service names.
                if (tokenType == DEFAULT_TOKEN_STATE) {
                    handleToken(packageName, className, token);
                } else {
                    launchAuthorize(packageName, className, token);
                }

            } catch (Exception e) {
                e.printStackTrace();
                loginCallback.onPicoException(new PicoException(e.getMessage()));
            } finally {
                // unbind ssoService
                appContext.getApplicationContext().unbindService(serviceConnection);
            }

        }

        @Override
        public void onServiceDisconnected(final ComponentName name) {
            LogUtil.d(TAG, "Service disconnect");
        }
    }

    /**
     * 授权
     *
     * @param component 包名
     * @param className 页面类名
     * @param token     token
     */
    private void launchAuthorize(String component, String className, String token) {
        startOauthActivity(component, className, DEFAULT_TOKEN_STATE);
    }

    private boolean isUserCenterInstalled() {
        return userCenterInfo != null && userCenterInfo.isInstalled();
    }

    /**
     * Returns false when the app is not installed or when both the bind and the fallback launch
     * fail.
     */
    private boolean bindSdkService(Context context) {

        boolean bindService = false;

        if (!isUserCenterInstalled()) {
            LogUtil.d(TAG, "UserCenterApp not Installed");
            return false;
        }

        String userCenterName = userCenterInfo.getPackageName();
        Intent serverIntent = new Intent(SDK_SERVICE_ACTION);
        // Setting the package makes the service intent explicit. Android 5.0 and later throw on
        // implicit service intents, and the catch turns that into false.
        serverIntent.setPackage(userCenterName);
        try {
            //BIND_AUTO_CREATE
            bindService = context.getApplicationContext().bindService(serverIntent, serviceConnection, Context.BIND_AUTO_CREATE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!bindService) {
            LogUtils.d(TAG, "remote bind service :" + bindService + "（about Android Version）");
            LogUtil.d(TAG, "remote bind service :" + bindService);
            //启动OauthActivity
            bindService = startOauthActivity("com.cyvarel.usercenter", "com.cyvarel.usercenter.OauthActivity", -1);
        }
        return bindService;
    }

    /**
     * 启动到OAuthActivity页面
     */
    private boolean startOauthActivity(String component, String className, int token_state) {
        Intent intent = new Intent();
        // The token_state extra is sent only for state 0, which handleToken uses when the token
        // has no user part.
        if (token_state == 0) {
            intent.putExtra("token_state", token_state);
        }
        intent.setClassName(component, className);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        intent.putExtra(TIMESTAMP_KEY, String.valueOf(System.currentTimeMillis()));
        intent.putExtra(APP_ID_KEY, AppConfig.INSTANCE.appId);
        intent.putExtra(PACKAGE_NAME_KEY, appContext.getPackageName());
        intent.putExtra(ACTIVITY_NAME_KEY, TransferStationActivity.class.getCanonicalName());
        intent.putExtra(ACTIVITY_ACTION_KEY, AUTH_CALLBACK_ACTION);
        int displayCount = DisplayUtils.getDisplayCount(appContext);
        // The display count is only logged. The id of the default display is sent so the other app
        // can open on that display.
        int displayId = ((WindowManager) appContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getDisplayId();
        Log.i(TAG, "openUserCenter: 两个屏幕:" + displayCount + "," + displayId);
        intent.putExtra(DISPLAY_ID_KEY, displayId);
        boolean isSafe = SignatureVerifier.verify(appContext, intent);
        if (isSafe) {
            try {
                // setFlags replaces every flag with the same two set earlier. NEW_TASK is required
                // because the launch comes from a non-activity context.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                ActivityLauncher.launchActivity(appContext, intent);
                return true;
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        } else {
            LogUtil.d(TAG, "App Signature : " + isSafe);
        }
        return false;
    }

    /**
     * 处理获取到的Token
     */
    private void handleToken(String component, String className, String token) {
        LogUtils.i(TAG, "handleVR# token received");

        if (!TextUtils.isEmpty(token)) {
            // Trimming comes before the prefix test, so " &x" also counts as having no user part.
            token = token.trim();

            if (token.startsWith("&")) {
                if (retryPending) {
                    retryPending = false;
                    loginCallback.onCancel();
                    LogUtils.w(TAG, "onServiceConnected# getUserToken again ! Failure !!!");

                } else {
                    startOauthActivity(component, className, 0);
                }

            } else {
                String[] split = token.split("&");
                final String userToken = split[0];
                Log.i(TAG, "handleVR# scope:" + (split.length > 1 ? split[1] : ""));

                serverManager.author(appContext.getApplicationContext(), userToken, loginCallback);
            }
        } else {
            loginCallback.onPicoException(new PicoException("Failed to receive user token by SSO"));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Results whose code differs from the one stored by authorize are ignored.
        if (requestCode != this.requestCode) {
            return;
        }

        if (resultCode == Activity.RESULT_OK) {
            // If the returned data fails verification, it is dropped and no callback fires.
            if (!SignatureVerifier.verify(appContext, userCenterInfo, data)) {
                return;
            }

            String error = data.getStringExtra("error");
            if (error == null)
                error = data.getStringExtra("error_type");

            LogUtil.d(TAG, "error: " + error);

            // look to see if error is really an error and not a success message
            if (error != null) {
                // Only these two error values count as a user cancel. Other errors are reported
                // with their description appended, for example "server_error:timeout".
                if (error.equals("access_denied") || error.equals("OAuthAccessDeniedException")) {
                    LogUtil.d(TAG, "LoginBackup canceled by user.");
                    loginCallback.onCancel();
                } else {
                    String description = data.getStringExtra("error_description");
                    if (description != null) {
                        error = error + ":" + description;
                    }
                    LogUtils.d(TAG, "LoginBackup failed message : " + error);
                    PicoDialogException mPicoDialogError = new PicoDialogException(error, resultCode, description);
                    loginCallback.onPicoException(mPicoDialogError);
                }
            } else {
                final Bundle bundle = data.getExtras();
                String userToken = bundle.getString("user_token");
                String scope = bundle.getString("scope");
                LogUtil.d(TAG, "authorizeCallBack: scope: " + scope);
                // A missing or empty user_token is reported as an error. Otherwise the loading
                // view is hidden and the token goes to the server.
                if (TextUtils.isEmpty(userToken)) {
                    LogUtils.d(TAG, "Failed to receive user token by SSO");
                    loginCallback.onPicoException(new PicoException("Failed to receive user token by SSO"));
                } else {
                    //停止显示View
                    if (loadingViewListener3 != null)
                        loadingViewListener3.onLoadingHide();
                    //成功后，返回数据
                    serverManager.author(appContext.getApplicationContext(), userToken, loginCallback);
                }
            }
        } else if (resultCode == Activity.RESULT_CANCELED) {
            // A cancel that carries data is a failure with its error, error_code (default -1) and
            // failing_url. A cancel with no data first rebinds to retry, and a second such cancel
            // calls onCancel.
            if (data != null) {
                LogUtil.d(TAG, "LoginBackup failed: " + data.getStringExtra("error"));
                PicoDialogException mPicoDialogError = new PicoDialogException(data.getStringExtra("error"), data.getIntExtra("error_code", -1), data.getStringExtra("failing_url"));
                loginCallback.onPicoException(mPicoDialogError);
            } else {
                LogUtils.d(TAG, "LoginBackup canceled by user.");
                if (!retryPending) {
                    retryPending = true;
                    if (!bindSdkService(appContext)) {
                        // If the rebind cannot start, the flag is reset and the install prompt is
                        // reported.
                        retryPending = false;
                        loginCallback.onPicoException(new PicoException(INSTALL_PROMPT));
                    }
                } else {
                    retryPending = false;
                    loginCallback.onCancel();
                }

            }
        }
    }

    @Override
    public boolean authorize(int requestCode, LoginCallback loginCallback) {
        boolean bindService;
        this.requestCode = requestCode;
        this.loginCallback = loginCallback;

        bindService = bindSdkService(appContext);
        if (!bindService) {
            this.loginCallback.onPicoException(new PicoException(INSTALL_PROMPT));
        }

        return bindService;
    }
}
