/*
 * Looks up the system service registered as "pvr_manager" through ServiceManager and wraps its
 * generated AIDL proxy. getInstance keeps the raw IBinder in a static field, re-querying
 * ServiceManager while it is null, and builds a new singleton whenever the current one has no
 * proxy, so a lookup made before the service was available is retried on later calls. Each method
 * checks the proxy, calls it and catches RemoteException, or any Exception for the LED and
 * headstrap calls, then logs and returns a fallback. The feature and service-registration calls
 * also pass mToken, one Binder per instance. Client callbacks are wrapped in PvrCallBackTransport,
 * a binder stub the service can call back into.
 */
package com.prilevik;

import android.content.Context;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.os.ServiceManager;
import android.util.Log;

public class PvrManagerInternal {
    private static final String TAG = "PvrManagerInternal";
    private static final boolean DEBUG = true;
    /**
     * Process-wide singleton; replaced by getInstance when its proxy is null.
     */
    private static PvrManagerInternal mPvrManagerInternal;
    /**
     * Final, so an instance whose lookup failed stays without a proxy; recovery happens only by
     * building a new instance.
     */
    private final IPvrManagerService mPvrManagerService;
    private Context mContext;
    /**
     * Created per instance, so a rebuilt singleton sends the service a different token object than
     * the one it replaced.
     */
    private final Binder mToken = new Binder();
    /**
     * Static so the ServiceManager lookup result outlives any single instance.
     */
    private static IBinder mPvrManagerServiceIBinder;

    /**
     * Synchronized on the class, which keeps the binder lookup and the rebuild check atomic across
     * threads.
     */
    public static synchronized PvrManagerInternal getInstance(Context context) {
        // Once a non-null binder is found it is reused for every later instance; ServiceManager is
        // not consulted again.
        if(mPvrManagerServiceIBinder == null){
            mPvrManagerServiceIBinder =  ServiceManager.getService("pvr_manager");
        }
        // Example: the first call happens before the service registers, so the binder is null,
        // asInterface returns null and the instance has no proxy. The next call re-queries
        // ServiceManager, gets the binder and replaces the instance.
        if (mPvrManagerInternal == null || mPvrManagerInternal.mPvrManagerService == null) {
            mPvrManagerInternal = new PvrManagerInternal(context);
        }
        return mPvrManagerInternal;
    }

    /**
     * Same as the Context constructor but leaves mContext null; it reads the static binder, so
     * that field must already be set.
     */
    private PvrManagerInternal() {
        mPvrManagerService = IPvrManagerService.Stub.asInterface(mPvrManagerServiceIBinder);
        if (mPvrManagerService == null) {
            Log.e(TAG, "Could not instantiate PvrManagerService when construct PvrManagerInternal.");
        } else {
	        LOG("PvrManagerInternal");
        }
    }

    private PvrManagerInternal(Context context) {
        mContext = context;
        // Generated asInterface returns null for a null binder, which is what leaves the proxy
        // null.
        mPvrManagerService = IPvrManagerService.Stub.asInterface(mPvrManagerServiceIBinder);
        if (mPvrManagerService == null) {
            Log.e(TAG, "Could not instantiate PvrManagerService when construct PvrManagerInternal.");
        } else {
	        LOG("PvrManagerInternal");
        }
    }

    /**
     * False on a missing proxy or RemoteException; otherwise the service's answer.
     */
    public boolean setSystemFeatures(int featureId, String featureValue) {
        boolean ret = false;
       
        if (mPvrManagerService != null){
            try{
                 ret = mPvrManagerService.setSystemFeatures(featureId, featureValue,mToken);
            }catch(RemoteException e){
                Log.e(TAG, "Exception occured when setSystemFeatures : " + e.toString() );
            }          
        }else{
            Log.e(TAG,"PvrManagerService dont instantiate properly,please check it.");
        }

        return ret;
    }

   /**
    * Forwards the caller's binder and this instance's token to the service.
    */
   public boolean addSystemService(String name, IBinder binder) {
        boolean ret = false;
       
        if (mPvrManagerService != null){
            try{
                 ret = mPvrManagerService.addSystemService(name, binder,mToken);
            }catch(RemoteException e){
                Log.e(TAG, "Exception occured when addSystemService : " + e.toString() );
            }          
        }else{
            Log.e(TAG,"PvrManagerService dont instantiate properly,please check it.");
        }

        return ret;
    }

    /**
     * Empty string when the proxy is missing or the call fails.
     */
    public String getSystemFeatures(int featureId){
        String ret = "";
        if (mPvrManagerService != null){
            try{
                 ret = mPvrManagerService.getSystemFeatures(featureId, mToken);
            }catch(RemoteException e){
                Log.e(TAG, "Exception occured when getSystemFeatures : " + e.toString() );
            }          
        }else{
            Log.e(TAG,"PvrManagerService dont instantiate properly,please check it.");
        }

        return ret;
    }

    /**
     * A new transport is made on every call, so registering the same PvrCallback twice gives the
     * service two distinct binder objects.
     */
    public void addPvrCallback(String className, PvrCallback pcb, int type){
        if(mPvrManagerService == null){
            Log.e(TAG,"addPvrCallBack PvrManagerService dont instantiate properly,please check it.");
        }else{
            try{
                PvrCallBackTransport pcbt = new PvrCallBackTransport(pcb);
                mPvrManagerService.addPvrCallback(className, pcbt, type);
            }catch(RemoteException e){
                Log.e(TAG,"addPvrCallBack : " + e.toString() );
            }
        }
    }
    /**
     * Only the class name crosses the boundary; no transport is built for removal.
     */
    public void removePvrCallback(String className){
        if(mPvrManagerService == null){
            Log.e(TAG,"removePvrCallBack PvrManagerService dont instantiate properly,please check it.");
        }else{
        try{
            mPvrManagerService.removePvrCallback(className);
        }catch(RemoteException e){
            Log.e(TAG,"Exception occured when removePvrCallBack : " + e.toString() );
        }
        }
    }
    public void sendPvrMessage(String event, String value, int type){
        if(mPvrManagerService == null){
            Log.e(TAG,"sendPvrMessage PvrManagerService dont instantiate properly,please check it.");
        }else{
            try{
                mPvrManagerService.sendPvrMessage(event, value, type);
            }catch(RemoteException e){
                Log.e(TAG,"Exception occured when sendPvrMessage : " +e.toString() );
            }
        }
    }

    /**
     * Reaches the service's plural addPvrCallbacks method, separate from the className-keyed
     * registration.
     */
    public void addPvrCallback(PvrCallback pcb){
        if(mPvrManagerService == null){
            Log.e(TAG,"addPvrCallBack PvrManagerService dont instantiate properly,please check it.");
        }else{
            try{
                PvrCallBackTransport pcbt = new PvrCallBackTransport(pcb);
                mPvrManagerService.addPvrCallbacks(pcbt);
            }catch(RemoteException e){
                Log.e(TAG,"PvrManagerInternal addPvrCallBack Exception!", e);
            }
        }
    }
    /**
     * Removal by process id through the plural service method.
     */
    public void removePvrCallback(int pid){
        if(mPvrManagerService == null){
            Log.e(TAG,"removePvrCallBack PvrManagerService dont instantiate properly,please check it.");
        }else{
        try{
            mPvrManagerService.removePvrCallbacks(pid);
        }catch(RemoteException e){
            Log.e(TAG,"Exception occured when removePvrCallBack!", e);
        }
        }
    }
    /**
     * Two-argument form calls the plural sendPvrMessages on the service.
     */
    public void sendPvrMessage(String event, String value){
        if(mPvrManagerService == null){
            Log.e(TAG,"sendPvrMessage PvrManagerService dont instantiate properly,please check it.");
        }else{
            try{
                mPvrManagerService.sendPvrMessages(event, value);
            }catch(RemoteException e){
                Log.e(TAG,"Exception occured when sendPvrMessage",e );
            }
        }
    }

    /**
     * Passes true for the persist-partition flag.
     */
    public void updateUserSettings(String countryCode) {
        updateUserSettings(countryCode, true);
    }

    public void updateUserSettings(String countryCode, boolean saveToConfigFileUnderPersistPartition) {
        if (mPvrManagerService == null) {
            Log.e(TAG, "updateUserSettings PvrManagerService dont instantiate properly,please check it.");
        } else {
            try {
                mPvrManagerService.updateUserSettings(countryCode, saveToConfigFileUnderPersistPartition);
            } catch (RemoteException e) {
                Log.e(TAG,"Exception occured when updateUserSettings : " + e.toString() );
            }
        }
    }

    public void updateDistributionChannel(String channel, boolean manuallyModified) {
        if (mPvrManagerService == null) {
            Log.e(TAG, "updateDistributionChannel PvrManagerService dont instantiate properly,please check it.");
        } else {
            try {
                mPvrManagerService.updateDistributionChannel(channel, manuallyModified);
            } catch (RemoteException e) {
                Log.e(TAG, "Exception occured when updateDistributionChannel.", e);
            }
        }
    }

    /**
     * The service's array is returned as received. On failure a new {0, 0} array is returned.
     */
    public int[] getScreenbBrightnessLevel(){
       
        if (mPvrManagerService != null){
            try{
                 return mPvrManagerService.getScreenBrightnessLevel();
            }catch(RemoteException e){
                Log.e(TAG, "Exception occured when getScreenbBrightnessLevel : " + e.toString() );
            }          
        }else{
            Log.e(TAG,"getScreenbBrightnessLevel PvrManagerService dont instantiate properly,please check it.");
        }
        return new int[2];
    }

    public void setCurrentScreenBrightnessLevel(int vrBrightness, int setLevel){
       
        if (mPvrManagerService == null){
            Log.e(TAG,"setCurrentScreenBrightnessLevel PvrManagerService dont instantiate properly,please check it.");
        }else{
            try{
                 mPvrManagerService.setCurrentScreenBrightnessLevel(vrBrightness, setLevel);
            }catch(RemoteException e){
                Log.e(TAG, "Exception occured when setCurrentScreenBrightnessLevel : " + e.toString() );
            }          
        }

    }
    /**
     * Catches every Exception, not only RemoteException, so a runtime error from the proxy also
     * yields -1.
     */
    public int setLedStatus(int led, int color, int blink, int ontime, int offtime) {
        int ret = -1;
        if (mPvrManagerService != null){
            try{
                 ret = mPvrManagerService.setLedStatus(led, color, blink, ontime, offtime);
            }catch(Exception e){
                Log.e(TAG, "Exception occured when setLedStatus : " + e.toString() );
            }          
        }else{
            Log.e(TAG,"setLedStatus PvrManagerService dont instantiate properly,please check it.");
        }
        return ret;
    }

    /**
     * Same broad catch as setLedStatus; -1 on any failure or missing proxy.
     */
    public int getHeadstrapStatus() {
        int ret = -1;
        if (mPvrManagerService != null){
            try{
                 ret = mPvrManagerService.getHeadstrapStatus();
            }catch(Exception e){
                Log.e(TAG, "Exception occured when getScreenbBrightnessLevel : " + e.toString() );
            }          
        }else{
            Log.e(TAG,"getHeadstrapStatus PvrManagerService dont instantiate properly,please check it.");
        }
        return ret;
    }

    /**
     * Info-level log under this class's TAG.
     */
    private void LOG(String log_str){
        Log.i(TAG,log_str);
    }

    /**
     * Non-static inner class, so each transport also holds a reference to the PvrManagerInternal
     * that created it. Incoming remote calls arrive on a binder thread, not the caller's thread.
     */
    private class PvrCallBackTransport extends IPvrCallback.Stub {
        private PvrCallback mPcb;
        PvrCallBackTransport(PvrCallback pcb){
            mPcb = pcb;
        }
            @Override        
            public void onEventChanged(Bundle b){
                // Hands the Bundle straight to the client callback on the binder thread; any
                // synchronization is the callback's job.
                mPcb.onEventChanged(b);
            }
    }
}
