/*
 * Connects a client app to an IME manager service through Android service binding, then obtains
 * the current IME service from the manager and forwards keyboard calls to it. After onCreate, the
 * main-looper handler runs requestIMERunnable, which calls connectIIMEManager to bind.
 * managerConnection then gets the manager API, registers imeManagerClientCB, and calls
 * connectIMEService, which gets the IME service API and registers imeClientCB. Every forwarding
 * method first checks the connect state and the matching reference, and returns a fallback value
 * when not connected. Submitted input comes back through imeClientCB as an InputResult, and death
 * recipients rebind whichever side died.
 */
package com.htc.vr.ime.client;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.util.Log;

import com.htc.vr.ime.manager.IIMEManagerAPi1;
import com.htc.vr.ime.manager.IIMEManagerAgent;
import com.htc.vr.ime.manager.IIMEManagerCallbackApi1;
import com.htc.vr.ime.manager.IMEServiceItem;
import com.htc.vr.ime.server.IIMESCallbackApi1;
import com.htc.vr.ime.server.IIMEServiceAgent;
import com.htc.vr.ime.server.IIMEServiceApi1;
import com.htc.vr.ime.server.IMEParameter;
import com.htc.vr.ime.server.IMEServiceSetting;

/**
 * getInstance hands out one lazily created shared instance, but the constructor is public, so
 * other instances can be created.
 */
public class IMEManager {
    private static final String TAG = "Java_IMEManager";

    /**
     * Static and shared by all instances; connectIIMEManager and disconnectIMEManager do nothing
     * while it is null, so setContext must run first.
     */
    private static Context mContext = null;
    private static IMEManager mInstance = null;
    private static IMEServiceItem mIMEServiceItem = null;

    /**
     * connectState follows the IME service link and managerConnectState follows the manager
     * binding; in the shown code connectState only takes CONNECT_NOT_START or CONNECTED.
     */
    private int connectState = 0;
    private int managerConnectState = 0;
    /**
     * The last submitted input and the last service error; requestIMECompleted packs them into an
     * InputResult.
     */
    private String mInputContent = null;
    private int mId = 0;
    private int mErrorCode = 0;

    private IIMEServiceApi1 IMEService= null;
    private IIMEManagerAPi1 IIMEManager = null;
    private IIMEManagerAgent mIMEManagerAgaent = null;
    private ServerConnDeathRecipient mIMEServiceDeathRecipient = null;

    private final int CONNECT_NOT_START = 0;
    private final int CONNECTING = 1;
    private final int CONNECTED = 2;
    /**
     * Stored in each ServerConnDeathRecipient to choose between the manager and service recovery
     * paths.
     */
    private final int BIND_TYPE_IMEMANAGER = 0;
    private final int BIND_TYPE_IMESERVICE = 1;

    /**
     * Holds the boolean returned by bindService, so true means the bind was accepted, not that the
     * connection has arrived.
     */
    private boolean isIMEManagerExist = false;
    private boolean mShowOnVRScene = false;
    private boolean isInProcess = false;
    private boolean isOnPause = false;

    /**
     * Kept by showKeyboard so that restoreShowKeyboard can replay the last request.
     */
    private IMEParameter mParameter = null;
    private IMECallback mCallback = null;

    // Binds the IME manager and retries every 500 ms until the manager interface is available.
    private Runnable requestIMERunnable = new Runnable() {
        @Override
        public void run() {
            // On the first run this starts the bind; after a bind is accepted, later runs skip it
            // and only wait for the connection.
            if(!isIMEManagerExist && IIMEManager == null)
                connectIIMEManager();

            // A rejected bind ends polling with no retry; an obtained manager without an IME
            // service also ends it.
            if(!isIMEManagerExist){
                Log.d(TAG, "IIMEManager is not existed !! stop");
                return;
            }else if(IIMEManager != null && IMEService == null){
                Log.d(TAG,"IMEService is not existed !! stop");
                return;
            }

            // Example: the bind is accepted at 0 ms and onServiceConnected arrives at 700 ms; the
            // 500 ms run finds the manager still null and reposts, and the 1000 ms run finds it
            // set and stops.
            if(IIMEManager == null)
                handler.postDelayed(requestIMERunnable, 500);
        }
    };

    public static IMEManager getInstance() {
        if (mInstance == null)
            mInstance = new IMEManager();
        return mInstance;
    }

    public IMEManager() {
    	Log.i(TAG, "constructor version 1");
    }

    public void setContext(Context ctx) {
        mContext = ctx;
    }

    /**
     * Only sets isOnPause under the class lock; the bindings and the keyboard are left as they
     * are.
     */
    public void onPauseAndReturnFail(){
        Log.i(TAG, "onPause");
        synchronized (IMEManager.class){
            isOnPause = true;
        }
    }

    /**
     * The pending runnable is removed first so that polling cannot start a new bind during
     * teardown; unbinding happens only if a bind was accepted.
     */
    public void onDestroy(){
        Log.i(TAG, "onDestroy");
        handler.removeCallbacks(requestIMERunnable);
        if(isIMEManagerExist)
            disconnectIMEManager();
    }

    public void onResume() {
        synchronized (IMEManager.class){
            isOnPause = false;
        }
    }

    /**
     * Replays the remembered parameter and callback, discarding the returned code, so mErrorCode
     * keeps its earlier value.
     */
    public void restoreShowKeyboard() {
        Log.d(TAG, "restoreShowKeyboard()");
        showKeyboardDefault(mParameter,mCallback);
        isInProcess = true;
        mShowOnVRScene = true;
    }

    /**
     * Returns right after bindService; the manager API arrives later in
     * managerConnection.onServiceConnected.
     */
    private void connectIIMEManager(){
        Log.d(TAG, "start to bind IIMEManager connectIIMEManager()");
        managerConnectState = CONNECT_NOT_START;

        if(mContext == null) {
            Log.i(TAG, "mContext is null ");
            return;
        }

        // A null intent means no manager service could be resolved, so polling stops.
        Intent intent = IMEServiceSetting.getManagerServiceIntent(mContext);
        if(intent == null) {
            Log.e(TAG, "connectIIMEManager fail, IIMEManager might haven't been installed");
            isIMEManagerExist = false;
            return;
        }

        try {
            isIMEManagerExist = mContext.bindService(intent, managerConnection, Context.BIND_AUTO_CREATE);
        }catch(SecurityException e){
            isIMEManagerExist = false;
            managerConnectState = CONNECT_NOT_START;
            Log.e(TAG, "bind IIMEManager fail due to SecurityException");
        }

        // Even after a failed bind, unbindService is called to drop the connection record Android
        // may keep; an error from that call is only logged.
        if (isIMEManagerExist)
            managerConnectState = CONNECTING;
        else{
            Log.e(TAG, "bind IIMEManager fail");
            try{
                mContext.unbindService(managerConnection);
            }catch(Exception e){
                Log.e(TAG, e.toString());
            }
        }
    }

    /**
     * Removes imeClientCB before dropping the service reference so the service stops calling back.
     * If delCallback throws, the IMEService and connectState resets after it are skipped.
     */
    private void disconnectIMEManager(){
        Log.i(TAG, "start to unbind IMEManager ");
        if(mContext == null) {
            Log.i(TAG, "mContext is null ");
            return;
        }

        try{
            mContext.unbindService(managerConnection);
        }catch(Exception e){
            Log.e(TAG, e.toString());
        }

        managerConnectState = CONNECT_NOT_START;
        isIMEManagerExist = false;
        IIMEManager = null;
        try{
            if(IMEService != null)
                IMEService.delCallback(imeClientCB);

            IMEService = null;
            connectState = CONNECT_NOT_START;
        }catch(RemoteException e){
            Log.e(TAG, e.toString());
        }
    }

    /**
     * The first attempt runs 500 ms later on the main thread. If setContext has not been called by
     * then, connectIIMEManager returns with isIMEManagerExist false and the runnable stops for
     * good.
     */
    public void onCreate(){
        handler.postDelayed(requestIMERunnable, 500);
    }

    /**
     * Checks only the service reference, not connectState.
     */
    public boolean isInitialized() {
        if (IMEService != null)
            return true;
        else
            return false;
    }

    /**
     * Called from onInputSubmit under the class lock, with the id and text just stored and the
     * last error code.
     */
    public void requestIMECompleted() {
        if (mCallback != null){
            Log.d(TAG, "requestIMECompleted ()");
            mCallback.onInputCompletedwithObject(new InputResult(mId, mInputContent, mErrorCode));
        }
    }
    /**
     * The outer check runs without the lock, so IMEService is checked again inside it, because
     * binderDied can clear it from another thread. mShowOnVRScene is cleared before the remote
     * call, so it reads as hidden even if the call throws.
     */
    public void hideKeyboard(){
        if(connectState == CONNECTED && IMEService != null){
            synchronized (IMEManager.class){
                if (IMEService == null){
                    Log.e(TAG, "[SKIP] IME Service is not initialized.");
                    return ;
                }
                try{
                    mShowOnVRScene = false;
                    IMEService.hideKeyboard();
                }catch(RemoteException e){
                    Log.e(TAG, "remote exception when call hideKeyboard");
                }catch(Exception e){
                    Log.e(TAG, "unexpected exception when call hideKeyboard");
                }
            }
        }
    }

    /**
     * Returns 0 when there is no service or the remote call fails.
     */
    public int getKeyboardState(){
        int state = 0;
        int showValue = mShowOnVRScene ? 1: 0;
        if(IMEService != null){
            try{
                state = IMEService.getState();
            }catch(RemoteException e){
                Log.e(TAG, e.toString());
            }
        }
        Log.i(TAG, "getKeyboardStatus() state= " + state +" mShowOnVRScene= " + showValue);
        // A keyboard reported as shown (1) is treated as hidden (0) when it is not shown in the VR scene.
        if (state == 1 && !mShowOnVRScene) {
            return 0;
        }else{
            return state;
        }
    }

    /**
     * A result of 0 is stored both for a real service code and for the not-connected or
     * remote-error cases.
     */
    public void showKeyboard(IMEParameter parameter, IMECallback unitycb){
        mErrorCode = showKeyboardDefault(parameter, unitycb);
        Log.d(TAG, "showKeybaord error code=" + mErrorCode);
        mParameter = parameter;
        mCallback = unitycb;
        isInProcess = true;
    }

    /**
     * Sets mShowOnVRScene before the remote call and returns the service's code, or 0 when not
     * connected or on RemoteException.
     */
    public int showKeyboardDefault(IMEParameter parameter, IMECallback unitycb){
        if (unitycb == null)
            Log.w(TAG, "[WARNING] unity callback is null.");
        mCallback = unitycb;
        if(connectState == CONNECTED && IMEService != null){
            try{
                mShowOnVRScene = true;
                return IMEService.showKeyboard(parameter);
            }catch(RemoteException e){
                Log.e(TAG, "remote exception when call showKeyboard1");
                return 0;
            }
        }
        return 0;
    }

    public void showKeyboard(IMEParameter parameter, IMECallback unitycb, boolean isEnableEditorPanel){
        mErrorCode = showKeyboardDefault(parameter, unitycb, isEnableEditorPanel);
        mParameter = parameter;
        mCallback = unitycb;
        isInProcess = true;
    }

    /**
     * When the editor panel is disabled, the service is first asked whether it supports that. If
     * it does not, plain showKeyboard is used, so the panel is shown anyway.
     */
    public int showKeyboardDefault(IMEParameter parameter, IMECallback unitycb,boolean isEnableEditorPanel){
        if (unitycb == null)
            Log.w(TAG, "[WARNING] unity callback is null.");
        mCallback = unitycb;
        if(connectState == CONNECTED && IMEService != null){
            try{
                mShowOnVRScene = true;
                if(!isEnableEditorPanel){
                    Log.d(TAG, "show keyboard no editor panel");
                    if (IMEService.isSupportEnableEditorPanel()) {
                        Log.d(TAG, "support keyboard v2");
                        return IMEService.showKeyboardNoEditorPanel(parameter);
                    } else {
                        Log.d(TAG, "support keyboard v1");
                        return IMEService.showKeyboard(parameter);
                    }
                } else{
                    Log.d(TAG, "show keyboard with editor panel");
                    return IMEService.showKeyboard(parameter);
                }
            }catch(RemoteException e){
                Log.e(TAG, "remote exception when call showKeyboard1");
                return 0;
            }
        }
        return 0;
    }

    /**
     * This and the accessors below forward only while the IME service is connected; failures are
     * logged, and getters fall back to a default.
     */
    public void setPosition(double [] pos, boolean isFollow){
        if(connectState == CONNECTED && IMEService != null){
            try{
                IMEService.setPosition(pos, isFollow);
            }catch(RemoteException e){
                Log.e(TAG, "remote exception when call setPosition");
            }
        }
    }

    /**
     * Falls back to null when not connected or on RemoteException.
     */
    public double[] getPosition(){
        if(connectState == CONNECTED && IMEService != null){
             try{
                return IMEService.getPosition();
            }catch(RemoteException e){
                Log.e(TAG, "remote exception when call getPosition");
            }
        }
        return null;
    }

    public void setRotation(double [] rot){
        if(connectState == CONNECTED && IMEService != null){
            try{
                IMEService.setRotation(rot);
            }catch(RemoteException e){
                Log.e(TAG, "remote exception when call setRotation");
            }
        }
    }

    public double[] getRotation(){
        if(connectState == CONNECTED && IMEService != null){
            try{
                return IMEService.getRotation();
            }catch(RemoteException e){
                Log.e(TAG, "remote exception when call getRotation");
            }
        }
        return null;
    }

    public void setBackShadow(int shadow){
        if(connectState == CONNECTED && IMEService != null){
            try{
                IMEService.setBackShadow(shadow);
            }catch(RemoteException e){
                Log.e(TAG, "remote exception when call setBackShadow");
            }
        }
    }
    /**
     * Falls back to -1, which callers can tell apart from a real shadow value only if the service
     * never returns -1.
     */
    public int getBackShadow(){
        if(connectState == CONNECTED && IMEService != null){
            try{
                return IMEService.getBackShadow();
            }catch(RemoteException e){
                Log.e(TAG, "remote exception when call getBackShadow");
            }
        }
        return -1;
    }

    public void setKeyboardSize(int width, int height){
        if(connectState == CONNECTED && IMEService != null){
            try{
                IMEService.setKeyboardSize(width, height);
            }catch(RemoteException e){
                Log.e(TAG, "remote exception when call setKeyboardSize");
            }
        }
    }

    /**
     * Falls back to an empty array rather than null.
     */
    public int[] getKeyboardSize(){
        if(connectState == CONNECTED && IMEService != null){
            try{
                return IMEService.getKeyboardSize();
            }catch(RemoteException e){
                Log.e(TAG, "remote exception when call getKeyboardSize");
            }
        }
        return new int[0];
    }

    /**
     * Manager calls are gated on managerConnectState and the manager API instead of the IME
     * service state.
     */
    public IMEServiceItem[] getAllIMEService(){
        if(managerConnectState == CONNECTED && IIMEManager != null){
            try{
                return IIMEManager.getAllIMEService();
            }catch(RemoteException e){
                Log.e(TAG, "remote exception when call getAllIMEService");
            }
        }
        return null;
    }
    /**
     * The client reconnects to a new service only when the manager reports onSwitchIME.
     */
    public void setCurrentIMEService(IMEServiceItem item){
        if(managerConnectState == CONNECTED && IIMEManager != null){
            try{
                IIMEManager.setCurrentIMEService(item);
            }catch(RemoteException e){
                Log.e(TAG, "remote exception when call setCurrentIMEService");
            }
        }
    }
    public IMEServiceItem getCurrentIMEService(){
        if(managerConnectState == CONNECTED && IIMEManager != null){
            try{
                return IIMEManager.getCurrentIMEService();
            }catch(RemoteException e){
                Log.e(TAG, "remote exception when call getCurrentIMEService");
            }
        }
        return null;
    }
    /**
     * Clears both references and states but does not unbind or reset isIMEManagerExist, so the
     * Android binding itself stays in place.
     */
    public void release(){
        Log.d(TAG,"IIMEManager release start");
        IIMEManager = null;
        managerConnectState = CONNECT_NOT_START;

        try{
            if(IMEService != null)
                IMEService.delCallback(imeClientCB);
        }catch(RemoteException e){
            Log.e(TAG, e.toString());
        }
        IMEService = null;
        connectState = CONNECT_NOT_START;

        Log.d(TAG,"IIMEManager release end");
    }

    /**
     * On the main looper, so the polling runnable and connectIIMEManager run on the same thread as
     * the ServiceConnection callbacks.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * These methods run on binder threads, so shared fields are changed under the IMEManager class
     * lock.
     */
    IIMESCallbackApi1 imeClientCB = new IIMESCallbackApi1.Stub() {

        public void onInputSubmit(int id, String content){
            synchronized (IMEManager.class){
                mId = id;
                mInputContent = content;
                mShowOnVRScene = false;
                // Input is forwarded only after a show call has started a request.
                if ( isInProcess)
                    requestIMECompleted();
            }
        }

        // The stored error becomes the errorCode of later InputResult objects.
        public void onServiceError(int error){
            Log.d(TAG, "onServiceError = " + error);
            synchronized (IMEManager.class){
                mErrorCode = error;
                mShowOnVRScene = false;
            }
        }

        public void onFinishInput(){
            mShowOnVRScene = false;
            Log.d(TAG, "onFinishInput()");
        }

        // Uses the four-argument InputResult so that the key code reaches the callback alongside
        // the last stored error.
        public void onInputClicked(int id, String content, int keycode){
            Log.d(TAG, "onInputClicked content ="+content + ", keyCode = "+ keycode);
            synchronized (IMEManager.class){
                if (isInProcess && mCallback != null)
                    mCallback.onInputClickedwithObject(new InputResult(id, content, keycode, mErrorCode));
            }

        }
    };

    /**
     * Only onSwitchIME acts; the other events are just logged.
     */
    IIMEManagerCallbackApi1 imeManagerClientCB = new IIMEManagerCallbackApi1.Stub(){
        public void onConnectedIME(IMEServiceItem item){
            Log.d(TAG,"onConnectedIME()");
        }
        public void onDisconnectedIME(IMEServiceItem item){
            Log.d(TAG,"onDisconnectedIME()");
        }
        // Rebinds to the manager's new current service, which needs the manager agent from
        // onServiceConnected.
        public void onSwitchIME(IMEServiceItem item){
            Log.d(TAG,"onSwitchIME()");
            if(mIMEManagerAgaent != null)
                connectIMEService();

        }
        public void onAddedIME(IMEServiceItem[] item){
            Log.d(TAG,"onAddedIME()");
        }

        public void onReplacedIME(IMEServiceItem[] item1, IMEServiceItem[] item2){
            Log.d(TAG,"onReplacedIME()");
        }
        public void onRemovedIME(IMEServiceItem[] item){
            Log.d(TAG,"onRemovedIME()");
        }
        public void onError(int error, String message){
            Log.d(TAG,"onError("+ error+") : "+message);
        }
    };

    private ServiceConnection managerConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The manager binder is watched before its API is used, so a death during setup still
            // triggers the manager recovery path.
            mIMEManagerAgaent = IIMEManagerAgent.Stub.asInterface(service);
            if(mIMEManagerAgaent != null){
                try{
                    service.linkToDeath(new ServerConnDeathRecipient(service,BIND_TYPE_IMEMANAGER),0);

                    // If getApi yields no usable API, managerConnectState stays CONNECTING and no
                    // IME service is requested.
                    IIMEManager = IIMEManagerAPi1.Stub.asInterface(
                                mIMEManagerAgaent.getApi("UnityPlugin_IMEManger", 1));
                    if(IIMEManager != null){
                        managerConnectState = CONNECTED;
                        IIMEManager.addCallback(imeManagerClientCB);
                        // The IME service is always obtained through the manager, so it is
                        // requested only after the manager API is ready.
                        connectIMEService();
                    }
                }
                catch (RemoteException e){
                    Log.e(TAG, e.toString());
                }
            }
        }
        @Override
        public void onServiceDisconnected(ComponentName name) {
            IIMEManager = null;
            managerConnectState = CONNECT_NOT_START;

            try{
                if(IMEService != null){
                    IMEService.delCallback(imeClientCB);
                }
            }catch(RemoteException e){
                Log.e(TAG, e.toString());
            }


            IMEService = null;
            connectState = CONNECT_NOT_START;
            Log.d(TAG, "IIMEManager onServiceDisconnected");

        }
    };

    /**
     * Switches the client to whatever IME service the manager agent currently reports, dropping
     * the previous one first.
     */
    private void connectIMEService(){
        Log.d(TAG, "connectIMEService()...");
        // let go of the service this one replaces, so that it neither calls back nor reports its death
        try{
            if(IMEService != null)
                IMEService.delCallback(imeClientCB);
        }catch(RemoteException e){
            Log.e(TAG, e.toString());
        }
        if(mIMEServiceDeathRecipient != null && mIMEServiceDeathRecipient.mBinder != null)
            mIMEServiceDeathRecipient.mBinder.unlinkToDeath(mIMEServiceDeathRecipient, 0);
        try{
            // The recipient is stored so that the next call to this method can unlink it from the
            // old binder.
            IBinder binder = mIMEManagerAgaent.getCurrentIMEAgent();
            if(binder != null){
                mIMEServiceDeathRecipient = new ServerConnDeathRecipient(binder,BIND_TYPE_IMESERVICE);
                binder.linkToDeath(mIMEServiceDeathRecipient,0);
                IIMEServiceAgent imeAgent = IIMEServiceAgent.Stub.asInterface(binder);
                IMEService = IIMEServiceApi1.Stub.asInterface(imeAgent.getApi("UnityPlugin_IMEService", 1));
                if (IMEService != null) {
                    // Set before addCallback, so a failing addCallback still leaves the service
                    // marked connected; the catch below only logs.
                    connectState = CONNECTED;
                    Log.d(TAG, "IMEService connected");
                    IMEService.addCallback(imeClientCB);
                }
            }else{
                Log.d(TAG, "connectIMEService(): Cannot get current IME service ");
            }
        }catch(Exception e){
            Log.e(TAG, e.toString());
            e.printStackTrace();
        }
    }

    /**
     * Created once per linked binder; mType decides whether the manager or the IME service is
     * recovered.
     */
    private class ServerConnDeathRecipient implements IBinder.DeathRecipient{
        private IBinder mBinder;
        private int mType;

        public ServerConnDeathRecipient(IBinder binder ,int type){
            mBinder = binder;
            mType = type;
        }

        public void binderDied(){
            Log.d(TAG, "Binder dies , BIND TYPE:"+ mType);
            if(mBinder != null){
                // Nulling mBinder makes a later connectIMEService skip unlinking this dead binder.
                mBinder.unlinkToDeath(this,0);
                mBinder = null;
            }

            // The agent is cleared so that onSwitchIME cannot use the dead manager. A full
            // disconnect then resets all state before a new bind is started.
            if( mType == BIND_TYPE_IMEMANAGER){
                Log.d(TAG, "IME Manager died ....");
                mIMEManagerAgaent = null;
                disconnectIMEManager();
                connectIIMEManager();
            }
            else{
                Log.d(TAG, "IME Service died ....");
                IMEService = null;
                mShowOnVRScene = false;
                if(mIMEManagerAgaent !=null)
                    connectIMEService();
            }
        }
    };
}
