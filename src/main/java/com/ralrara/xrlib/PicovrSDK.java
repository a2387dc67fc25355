/*
 * Loads the native library pxr_api and exposes its static native entry points. Capitalized static
 * wrappers forward to these natives, and all except SetEnableCpt discard the int result.
 */
package com.ralrara.xrlib;

import android.util.Log;

public class PicovrSDK {

    public native static int pluginInit(Object param);

    public native static int setControllerEventCallback(boolean enable);

    public native static int setPresentationFlag(boolean enable);

    public native static int ResetSensor(int offset);

    //返回设备序列号
    public native static String getSerialNumber();

    public native static String getConfigProperty(String key, int type, String section, String defaulValue);

    public native static boolean setConfigProperty(String key, int type, String section, String value, String comment, int permission);

    public native static int setEnableCpt(boolean enable);

    public static void PluginInit(Object param) {
        pluginInit(param);
    }

    public static void SetControllerEventCallback(boolean enable) {
        setControllerEventCallback(enable);
    }

    static {
        // This runs on the first use of the class, before any native call. If loading fails, class
        // initialization throws and every method becomes unusable.
        System.loadLibrary("pxr_api");
    }

    public static void InitJavaVM() {
        Log.i("PxrSDK","InitJavaVM");
    }

    public static void resetSensor(int offset) {
        ResetSensor(offset);
    }

    public static void SetPresentationFlag(boolean enable) {
        setPresentationFlag(enable);
    }

    public static int SetEnableCpt(boolean enable) {
        return setEnableCpt(enable);
    }


    public static boolean useNewConfigService() {
        // Type 0, the section name and a null default are passed to the native lookup. Only an
        // exact "0" returns true; null or any other value returns false.
        String res = getConfigProperty("s.d.k", 0, "sdk_basic_config_compatible", null);
        if("0".equals(res)) {
            return true;
        } else {
            return false;
        }
    }

}
