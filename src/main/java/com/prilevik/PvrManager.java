/*
 * Client-side facade that forwards each call to the PvrManagerInternal singleton and turns
 * failures into logged errors plus fallback values (false, an empty string, -1 or a fresh
 * two-element zero array). getInstance is the only way to get an object, since the constructor is
 * private. It refreshes the shared static internal reference on every call and creates the single
 * PvrManager once. Every forwarding method reads that static reference, so all callers in the
 * process share whichever internal instance getInstance stored last. Callers get no exception from
 * any forwarding method, only the logged error and the fallback value.
 */
package com.prilevik;

import android.content.Context;
import android.os.IBinder;
import android.util.Log;

public class PvrManager {
    /**
     * Log tag for every error line this class writes.
     */
    private static final String TAG = "PvrManager";
    private static final boolean DEBUG = true;
    /**
     * Static and shared by all callers; overwritten on each getInstance call, even after the
     * PvrManager singleton exists.
     */
    private static PvrManagerInternal mPvrManagerInternal;
    /**
     * Lazily created singleton returned by getInstance.
     */
    private static PvrManager mPvrManager;
    private Context mContext;

    public final static int SURFACEVIEW_VRMODE_CHANGE = 0;
    public final static int SURFACEVIEW_ORIENTATION_CHANGE = 1;
    public final static int SF_WORLD_BACKGROUND_CHANGE = 2;
    public final static int SF_CROSSHAIR_VISABLE_CHANGE = 3;
    public final static int SF_LOCKSCREEN_STATE_CHANGE = 4;

    public static final int PVR_VRTOAST_ACTION_SHOW = 5;
    public static final int PVR_CTLMODE_CHANGE = 6;

    public static final int PVR_CONTROLLER_STATUS_SHOW = 10;
    public static final int PVR_CONTROLLER_STATUS_HIDE = 11;
    public static final int PVR_CONTROLLER_BATTERYWARNING_SHOW = 12;
    public static final int PVR_CONTROLLER_BATTERYWARNING_HIDE = 13;
    public static final int PVR_CONTROLLER_LEFT_CONNECT = 14;
    public static final int PVR_CONTROLLER_RIGHT_CONNECT = 15;
    public static final int PVR_CONTROLLER_LEFT_DISCONNECT = 16;
    public static final int PVR_CONTROLLER_RIGHT_DISCONNECT = 17;
    public static final int PVR_CONTROLLER_ALL_DISCONNECT = 18;
    public static final int PVR_CONTROLLER_ALL_UNPAIR = 19;
    public static final int PVR_KILL_PACKAGE = 30;
    public static final int SET_SYSTEM_PROP = 100;

    /**
     * The blank screen brightness.
     * @hide
     */
    public final static int VR_BRIGHTNESS_LEVEL_SCREEN_OFF = -100;

    /**
     * The minimum brightness.
     * @hide
     */
    public final static int VR_BRIGHTNESS_LEVEL_MIN = 1;

    /**
     * The maximum screen brightness.
     * @hide
     */
    public final static int VR_BRIGHTNESS_LEVEL_MAX = 100;

    /**
     * Both values lie outside the level range -100 and 1..100 defined above, so they cannot be
     * mistaken for a real brightness level.
     */
    public final static int VR_BRIGHTNESS_LEVEL_DOWN = 1000;
    public final static int VR_BRIGHTNESS_LEVEL_UP = 1001;


    /**
     * @hide
     */
    public final static int PVR_CALLBACK_TYPE_ALL = 0;

    /**
     * @hide
     */
    public final static int PVR_CALLBACK_TYPE_BOX = 1;

    /**
     * @hide
     */
    public final static int PVR_CALLBACK_TYPE_HMD = 2;


    /* LED selectors for setLedStatus */
    public final static int ALL_LED = 0;
    public final static int OPERATOR_LED = 1;
    public final static int DIAGNOSTIC_LED = 2;


    /**
     * Synchronized on the class, so two first calls on different threads still build one
     * PvrManager. The internal reference is fetched before the singleton check so that a later
     * call can pick up a rebuilt PvrManagerInternal, which happens when the earlier one had no
     * service proxy. The context is handed only to PvrManagerInternal.
     */
    public synchronized static PvrManager getInstance(Context context) {
        mPvrManagerInternal = PvrManagerInternal.getInstance(context);
        if (mPvrManager == null) {
            mPvrManager = new PvrManager();
        }
        return mPvrManager;
    }

    /**
     * Private, so getInstance is the only way in and the internal reference is always assigned
     * before any instance method runs.
     */
    private PvrManager() {}
    /**
     * Returns the internal result, or false when the internal reference is null or the call
     * throws; a false return therefore does not tell the caller which of these happened.
     */
    public boolean setSystemFeatures(int featureId, String featureValue) {
        boolean ret = false;
       
        if (mPvrManagerInternal != null){
            try{
                 ret = mPvrManagerInternal.setSystemFeatures(featureId, featureValue);
            }catch(Exception e){
                Log.e(TAG, "Exception occured when setSystemFeatures : " + e.toString() );
            }          
        }else{
            Log.e(TAG, "setSystemFeatures could not get pvrManagerInternal.");
        }

        return ret;
    }

    /**
     * Falls back to an empty string on any failure, so callers cannot tell a failed lookup from a
     * feature whose stored value is empty.
     */
    public String getSystemFeatures(int featureId){
        String ret = ""; 
        if (mPvrManagerInternal != null){
            try{
                 ret = mPvrManagerInternal.getSystemFeatures(featureId);
            }catch(Exception e){
                Log.e(TAG, "Exception occured when getSystemFeatures : " + e.toString() );
            }          
        }else{
            Log.e(TAG, "getSystemFeatures could not get pvrManagerInternal.");
        }

        return ret;  
    }

    /**
     * Registers a named binder through the internal layer; false on a null internal reference or
     * any exception.
     */
    public boolean addSystemService(String name, IBinder binder){
        boolean ret = false;
       
        if (mPvrManagerInternal != null){
            try{
                 ret = mPvrManagerInternal.addSystemService(name, binder);
            }catch(Exception e){
                Log.e(TAG, "Exception occured when addSystemService : " + e.toString() );
            }          
        }else{
            Log.e(TAG, "addSystemService could not get pvrManagerInternal.");
        }

        return ret;
    }

    /**
     * Three-argument form keyed by class name; remove it with removePvrCallback(String) using the
     * same className.
     */
    public void addPvrCallback(String className, PvrCallback pcb, int type){
        if(mPvrManagerInternal == null){
            Log.e(TAG,"addPvrCallBack could not get pvrManagerInternal");
        }else{
            try{
                mPvrManagerInternal.addPvrCallback(className, pcb, type);
            }catch(Exception e){
                Log.e(TAG,"Exception occured when addPvrCallBack : " + e.toString() );
            }
        }
    }
    /**
     * Counterpart of the className-keyed addPvrCallback.
     */
    public void removePvrCallback(String className){
        if(mPvrManagerInternal == null){
            Log.e(TAG,"removePvrCallBack could not get pvrManagerInternal");
        }else{
            try{
                mPvrManagerInternal.removePvrCallback(className);
            }catch(Exception e){
                Log.e(TAG,"Exception occured when removePvrCallBack : " + e.toString() );
            }
        }
    }
    /**
     * Typed variant; it reaches a different service method than the two-argument sendPvrMessage
     * below.
     */
    public void sendPvrMessage(String event, String value, int type){
        if(mPvrManagerInternal == null){
            Log.e(TAG,"sendPvrMessage could not pvrManagerInternal");
        }else{
            try{
                mPvrManagerInternal.sendPvrMessage(event, value, type);
            }catch(Exception e){
                Log.e(TAG,"Exception occured when sendPvrMessage : " + e.toString() );
            }
        }
    }

    /**
     * Single-argument registration; pairs with removePvrCallback(int pid). Its catch logs the full
     * stack trace rather than only the exception text.
     */
    public void addPvrCallback(PvrCallback pcb){
        if(mPvrManagerInternal == null){
            Log.e(TAG,"addPvrCallBack could not get pvrManagerInternal");
        }else{
            try{
                mPvrManagerInternal.addPvrCallback(pcb);
            }catch(Exception e){
                Log.e(TAG,"Exception occured when addPvrCallBack!", e);
            }
        }
    }
    /**
     * Removes registrations by process id rather than by class name.
     */
    public void removePvrCallback(int pid){
        if(mPvrManagerInternal == null){
            Log.e(TAG,"removePvrCallBack could not get pvrManagerInternal");
        }else{
            try{
                mPvrManagerInternal.removePvrCallback(pid);
            }catch(Exception e){
                Log.e(TAG,"Exception occured when removePvrCallBack!", e);
            }
        }
    }
    public void sendPvrMessage(String event, String value){
        if(mPvrManagerInternal == null){
            Log.e(TAG,"sendPvrMessage could not pvrManagerInternal");
        }else{
            try{
                mPvrManagerInternal.sendPvrMessage(event, value);
            }catch(Exception e){
                Log.e(TAG,"Exception occured when sendPvrMessage", e);
            }
        }
    }

    /**
     * Shorthand that always passes true for the persist-partition flag.
     */
    public void updateUserSettings(String countryCode) {
        updateUserSettings(countryCode, true);
    }

    public void updateUserSettings(String countryCode, boolean saveToConfigFileUnderPersistPartition) {
        if (mPvrManagerInternal != null) {
            try {
                mPvrManagerInternal.updateUserSettings(countryCode, saveToConfigFileUnderPersistPartition);
            } catch (Exception e) {
                Log.e(TAG, "Exception occured when updateUserSettings : " + e.toString() );
            }
        } else {
            Log.e(TAG, "updateUserSettings could not pvrManagerInternal");
        }
    }

    /**
     * No return value; failures show only in the log.
     */
    public void updateDistributionChannel(String channel, boolean manuallyModified) {
        if (mPvrManagerInternal != null) {
            try {
                mPvrManagerInternal.updateDistributionChannel(channel, manuallyModified);
            } catch (Exception e) {
                Log.e(TAG, "Exception occured when updateDistributionChannel.", e);
            }
        } else {
            Log.e(TAG, "updateDistributionChannel pvrManagerInternal is null");
        }
    }

    /**
     * On success returns the array the internal layer gives back. On failure it returns a new
     * int[2] holding {0, 0}.
     */
    public int[] getScreenbBrightnessLevel(){
       
        if (mPvrManagerInternal != null){
            try{
                 return mPvrManagerInternal.getScreenbBrightnessLevel();
            }catch(Exception e){
                Log.e(TAG, "Exception occured when getScreenbBrightnessLevel : " + e.toString() );
            }          
        }else{
            Log.e(TAG, "getScreenbBrightnessLevel could not get pvrManagerInternal.");
        }
        // A new array on each failure, so callers may modify it without affecting later calls.
        return new int[2];
    }

    /**
     * vrBrightness and setLevel are passed through unchanged; no range check against the
     * VR_BRIGHTNESS_LEVEL constants happens here.
     */
    public void setCurrentScreenBrightnessLevel(int vrBrightness, int setLevel){
       
        if (mPvrManagerInternal != null){
            try{
                 mPvrManagerInternal.setCurrentScreenBrightnessLevel(vrBrightness, setLevel);
            }catch(Exception e){
                Log.e(TAG, "Exception occured when setCurrentScreenBrightnessLevel : " + e.toString() );
            }          
        }else{
            Log.e(TAG, "setCurrentScreenBrightnessLevel could not get pvrManagerInternal.");
        }

    }
    /**
     * led takes one of ALL_LED, OPERATOR_LED or DIAGNOSTIC_LED; the other arguments pass through
     * as given. Returns -1 when the internal reference is null or the call throws.
     */
    public int setLedStatus(int led, int color, int blink, int ontime, int offtime) {
        int ret = -1;
        if (mPvrManagerInternal != null){
            try{
                 ret = mPvrManagerInternal.setLedStatus(led, color, blink, ontime, offtime);
            }catch(Exception e){
                Log.e(TAG, "Exception occured when setLedStatus : " + e.toString() );
            }          
        }else{
            Log.e(TAG, "setLedStatus could not get pvrManagerInternal.");
        }
        return ret;
    }

    /**
     * Returns -1 when the internal reference is null or the call throws; otherwise the internal
     * layer's value.
     */
    public int getHeadstrapStatus() {
        int ret = -1;
        if (mPvrManagerInternal != null){
            try{
                 ret = mPvrManagerInternal.getHeadstrapStatus();
            }catch(Exception e){
                Log.e(TAG, "Exception occured when getScreenbBrightnessLevel : " + e.toString() );
            }          
        }else{
            Log.e(TAG, "getHeadstrapStatus could not get pvrManagerInternal.");
        }
        return ret;
    } 

    /**
     * Info-level logging helper under TAG.
     */
    private void LOG(String log_str){
        Log.i(TAG,log_str);
    }
}
