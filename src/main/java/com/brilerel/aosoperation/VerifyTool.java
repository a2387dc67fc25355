/*
 * Binds to a separately installed verification service over AIDL and asks it to check this app,
 * reporting each result to an optional listener and, when an object name is set, to Unity through
 * UnitySendMessage. The first constructor starts one handler thread; bindVerifyService binds, and
 * onServiceConnected stores the IVerify proxy and reports bind success. verifyAPP or verifyAPPExt
 * then call verifyAsync and queue a 10-second timeout, which the service's callback cancels.
 * Nearly all state is static, so every instance shares one handler, proxy, listener and Unity
 * target. After a disconnect the handler rebinds after 5 seconds.
 */
package com.brilerel.aosoperation;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.util.Log;

import com.prilevik.verify.ICallback;
import com.prilevik.verify.IVerify;
import com.unity3d.player.UnityPlayer;

public class VerifyTool {
    private static final String TAG = "VerifyTool";
    public static final String VERIFY_SERVCIE_PKG = "com.prilevik.verify";
    public static final String VERIFY_SERVCIE_ACTION = "com.prilevik.verify.VERIFY_APP";

    /**
     * 回调支持的错误码
     */
    public final static int CALL_SUCCESS = 0;
    public final static int INVALID_PARAMS = -1;
    public final static int SERVICE_NOT_EXIST = -2;
    public final static int BIND_FAILD = -3;
    /**
     * Reported as -5 to the listener and Unity when no result arrives within TIME_OUT_DELAY,
     * although callers cannot name it.
     */
    private final static int TOOL_TIME_OUT = -5;
    public final static int SERIVACE_DIED = -6;
    public final static int EXCEPTION = -4;

    /**
     * Milliseconds between a successful verifyAsync call and the timeout report (10 000 ms).
     */
    public final static int TIME_OUT_DELAY = 10 * 1000;
    /**
     * Milliseconds to wait after a disconnect before rebinding (5 000 ms).
     */
    public final static int TIME_BIND_DELAY = 5 * 1000;

    /**
     * @Method 回调接口,包含后台验证结果回调，所有出错的捕获
     * @Description
     */
    public static NativeVerfyInterface verfyCallback = null;

    /**
     * verify service
     */
    private static IVerify mVerifyService = null;

    /**
     * PS verify appID
     */
    public static String myappID = null;
    /**
     * PS verify public key
     */
    public static String mypublicKey = null;


    /**
     * verify service connection was lost
     */
    public static boolean iserDied = false;

    /**unityname **/
    private static String unityObjectName = null;

    /**
     * Static, so it is created once by the first constructor and shared; while it is null no
     * timeout is queued and no rebind happens.
     */
    static MyHandler myHandler = null;

    /**
     * create the handler thread used for time out and rebind messages
     */
    public VerifyTool(){
        if(myHandler == null){
            HandlerThread handlerThread = new HandlerThread("handler_thread");
            handlerThread.start();
            myHandler= new MyHandler(handlerThread.getLooper());
        }
    }


    /**
     * @method 校验服务回调函数
     * @Description
     */
    private static ICallback mICallback = new ICallback.Stub() {
        // The service calls this with the verification result.
        @Override
        public void callback(int result) throws RemoteException {
            Log.i(TAG, "callback# " + Thread.currentThread().toString());
            Log.i(TAG, "callback# code:" + result);

            // Clearing the saved ID and key marks no verification as pending, so a later reconnect
            // does not repeat it.
            myappID = null;
            mypublicKey = null;
            if(null != myHandler) {
                // Cancels the queued timeout so a result that arrives in time is not followed by a
                // -5 report.
                myHandler.removeMessages(TOOL_TIME_OUT);
            }
            if(verfyCallback != null) {
                verfyCallback.verifyCallback(result);
            }

            if(unityObjectName != null && unityObjectName != "") {
                Log.d(TAG, "callback onServiceConnected ");
                //2.验证完成 回调
                UnityPlayer.UnitySendMessage(unityObjectName, "verifyAPPCallback", result + "");

            }
        }
    };

    /**
     * @method validation server connection
     * @Description
     */
    /*   提供给调用者 供者调用此类时调用绑定服务 在连接上时校验、接口也可提供给客户自己校验*/
    /*目前  进行校验  在接到链接时进行校验。 如果链接断开则重连 重连时进行校验*/
    ServiceConnection serviceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The proxy is stored statically so the static verify methods can use it.
            mVerifyService = IVerify.Stub.asInterface(service);
            Log.d(TAG, "connect ok");

            // This branch runs only after a disconnect while an ID and key are still saved,
            // meaning a request was sent but its result never came back; any other connection is
            // reported as a bind success.
            if(iserDied && mypublicKey != null && myappID != null) {
                // CALL_SUCCESS here only means the request was sent again; the real result comes
                // later through mICallback.
                int ret  = verifyAPPExt(mContext, myappID, mypublicKey);
                if (ret != CALL_SUCCESS) {
                    if (verfyCallback != null) {
                        verfyCallback.verifyCallback(ret);
                    }

                    if(unityObjectName != null && unityObjectName != "") {
                        Log.d(TAG, "callback onServiceConnected ");
                        //2.验证完成 回调
                        UnityPlayer.UnitySendMessage(unityObjectName, "verifyAPPCallback", ret + "");

                    }

                    iserDied = false;
                }
            } else {
                if (verfyCallback != null) {
                    //1.绑定到PS.service  回调
                    verfyCallback.bindSuccessCallback();
                }

                if (unityObjectName != null && unityObjectName != "") {
                    Log.d(TAG, "callback onServiceConnected ");
                    //2.绑定到PS.service  回调
                    UnityPlayer.UnitySendMessage(unityObjectName, "BindVerifyServiceCallback", "");
                }
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // With the proxy gone, verify calls return BIND_FAILD (-3) until the service
            // reconnects.
            mVerifyService = null;
            iserDied = true;
            if(myHandler != null) {
                // No result can come over the lost connection, so the timeout is dropped and a
                // rebind is queued instead.
                myHandler.removeMessages(TOOL_TIME_OUT);
                myHandler.sendEmptyMessageDelayed(SERIVACE_DIED,TIME_BIND_DELAY);
            } else {
                Log.i(TAG,"verify service died and  handler is null");
            }

            Log.d(TAG, "disconnected");
        }
    };

    /**
     * @param mContext 上下文
     * @param appID 应用ID
     * @param publicKey 公钥
     * @return 结果码
     * @method appverify using verify service to validation PS.service
     * @Description 进行校验PS.service的有效性
     */
    public static int verifyAPPExt(Context mContext, String appID, String publicKey) {
        // Unlike verifyAPP, this does not check its arguments and returns the raw code. The ID and
        // key are saved first so that a reconnect can repeat the request. The do/while(false) lets
        // each failed check break out to the shared reporting below, e.g. a missing service
        // package gives -2, reported and returned without queuing a timeout.
        int result = CALL_SUCCESS;
        myappID = appID;
        mypublicKey = publicKey;

        do {
            if (!checkAppInstalled(mContext, VERIFY_SERVCIE_PKG)) {
                // verify service is not exist
                Log.d(TAG, "verify service not exist");
                result = SERVICE_NOT_EXIST;
                break;
            }

            IVerify service = null;
            if (mVerifyService != null) {
                service = mVerifyService;
            }
            if (null == service) {
                Log.d(TAG, "verify service is null");
                result = BIND_FAILD;
                break;
            }

            try {
                // The package name sent is that of the context passed in here.
                service.verifyAsync(appID, mContext.getPackageName(), publicKey, mICallback);
                if(null != myHandler) {
                    // The timeout is queued only after verifyAsync returns without throwing.
                    myHandler.sendEmptyMessageDelayed(TOOL_TIME_OUT, TIME_OUT_DELAY);
                }
                result = CALL_SUCCESS;
                Log.d(TAG, "result = " + result);

            } catch (Exception e) {
                result = EXCEPTION;
                e.printStackTrace();
                break;
            }
        } while (false);

        // Failures are reported here right away; success is reported later, either by mICallback
        // or as -5 by the timeout.
        if (verfyCallback != null && result != CALL_SUCCESS) {
            verfyCallback.verifyCallback(result);
        }

        if (unityObjectName != null && unityObjectName != "" && result != CALL_SUCCESS) {
            Log.d(TAG, "callback onServiceConnected ");
            //2.验证完成 回调
            UnityPlayer.UnitySendMessage(unityObjectName, "verifyAPPCallback", result + "");

        }

        return result;
    }


    /**
     * @param mContext  上下文
     * @param appID     应用ID
     * @param publicKey 公钥
     * @return 结果码
     * @method appverify using verify service to validation PS.service
     * @Description 进行校验PS.service的有效性
     */
    public static boolean verifyAPP(Context mContext, String appID, String publicKey) {
        int result = CALL_SUCCESS;
        // Only the case where both are null is rejected; if just one is null, the call goes on.
        if (appID == null && publicKey == null) {
            Log.d(TAG, "invalid params");
            return false;
        }
        myappID = appID;
        mypublicKey = publicKey;

        do {
            if (!checkAppInstalled(mContext, VERIFY_SERVCIE_PKG)) {
                // verify service is not exist
                Log.d(TAG, "verify service not exist");
                result = SERVICE_NOT_EXIST;
                break;
            }

            IVerify service = null;
            if (mVerifyService != null) {
                service = mVerifyService;
            }
            if (null == service) {
                Log.d(TAG, "verify service is null");
                result = BIND_FAILD;
                break;
            }

            try {
                service.verifyAsync(appID, mContext.getPackageName(), publicKey, mICallback);
                if(null != myHandler) {
                    myHandler.sendEmptyMessageDelayed(TOOL_TIME_OUT, TIME_OUT_DELAY);
                }
                result = CALL_SUCCESS;
                Log.d(TAG, "result = " + result);

            } catch (Exception e) {
                result = EXCEPTION;
                e.printStackTrace();
                break;
            }
        } while (false);

        if (verfyCallback != null && result != CALL_SUCCESS) {
            verfyCallback.verifyCallback(result);
        }

        if (unityObjectName != null && unityObjectName != "" && result != CALL_SUCCESS) {
            Log.d(TAG, "callback onServiceConnected ");
            //2.验证完成 回调
            UnityPlayer.UnitySendMessage(unityObjectName, "verifyAPPCallback", result + "");

        }

        // true only means the request reached the service, not that the app passed.
        return result == CALL_SUCCESS ? true : false;
    }


    public static void setUnityOject(String name) {
        unityObjectName = name;
    }

    /**
     * Set by bindVerifyService; unbindVerifyService does nothing while it is null, and the
     * handler's rebind reads it.
     */
    private Context mContext = null;

    /**
     * @param context
     * @param objectName
     * @return whether the bind request was accepted
     * @method bindVerifyService
     * @Description bind verfyservice
     */
    public boolean bindVerifyService(Context context, String objectName) {
        Log.i(TAG, "bindVerifyService");
        if(context == null) {
            return false;
        }

        mContext = context;

        // Stored in the static field, so it replaces any name given to setUnityOject, including
        // with null.
        unityObjectName = objectName;

        Intent verifyIntent = new Intent(VERIFY_SERVCIE_ACTION);
        // The explicit package makes the action intent explicit, which Android requires for
        // bindService.
        verifyIntent.setPackage(VERIFY_SERVCIE_PKG);
        // bind the service and set auto create
        try {
            // true only means the bind request was accepted; the connection itself arrives later
            // in onServiceConnected.
            return mContext.bindService(verifyIntent, serviceConnection, Context.BIND_AUTO_CREATE);
        } catch (Exception e) {
            Log.d(TAG, "bind " + e.toString());
        }
        return false;
    }

    /**
     * @return void
     * @method unbindVerifyService
     * @Description unbind the service
     */
    public void unbindVerifyService() {
        Log.i(TAG, "unbindVerifyService");
        if (null == mContext) {
            return;
        }

        try {
            // Exceptions, such as when this connection is not bound, are logged and swallowed.
            mContext.unbindService(serviceConnection);
        } catch (Exception e) {
            Log.d(TAG, "unbind " + e.toString());
        }
    }

    /**
     * @param callback
     * @method registerCallback
     * @Description
     */
    public static void registerCallback(NativeVerfyInterface callback) {
        verfyCallback = callback;
    }

    /**
     * @param callback
     * @method unRegisterCallback
     * @Description
     */
    public static void unRegisterCallback(NativeVerfyInterface callback) {
        // The argument is ignored; whatever listener is registered is cleared.
        verfyCallback = null;
    }

    /**
     * @param context
     * @param pkgName
     * @return true if the package is installed
     * @method checkAppInstalled
     * @Description
     */
    public static boolean checkAppInstalled(Context context, String pkgName) {
        // A null or empty name returns false without asking the package manager.
        if (null == pkgName || pkgName.isEmpty()) {
            return false;
        }

        PackageInfo packageInfo = null;
        try {
            // NameNotFoundException from getPackageInfo is the not-installed case that leads to
            // false.
            packageInfo = context
                    .getPackageManager()
                    .getPackageInfo(pkgName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            packageInfo = null;
            Log.d(TAG, e.toString());
        }

        return packageInfo == null ? false : true;
    }

    /**
     * @method handler
     * @Description handles time out and service rebind on the handler thread
     */
    private class MyHandler extends Handler{
        /**
         * Without a Looper argument, Handler uses the Looper of the thread that creates it.
         */
        public MyHandler(){

        }

        public MyHandler(Looper looper){
            super(looper);
        }
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // As an inner class, this handler uses the fields of the VerifyTool that created it,
            // i.e. the first instance constructed.
            switch (msg.what){
                case TOOL_TIME_OUT:
                    //3.超时 回调
                    if (verfyCallback != null) {
                        // The saved ID and key are not cleared on timeout, so a later disconnect
                        // still repeats the request.
                        verfyCallback.verifyCallback(TOOL_TIME_OUT);
                    }
                    //3.回调到 unity的  verifyAPPCallback函数
                    if (unityObjectName != null && unityObjectName != "") {
                        Log.d(TAG, "callback onServiceConnected ");
                        UnityPlayer.UnitySendMessage(unityObjectName, "verifyAPPCallback", TOOL_TIME_OUT + "");

                    }
                    break;
                case SERIVACE_DIED:
                    // Rebinds with the same context and Unity name; the next onServiceConnected
                    // decides whether to verify again.
                    bindVerifyService(mContext, unityObjectName);
                    break;
            }
        }
    }
}
