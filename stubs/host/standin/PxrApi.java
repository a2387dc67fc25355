/*
 * Stand-in for the Pico XR device library libpxr_api behind com.ralrara.xrlib.PicovrSDK: a
 * Robolectric shadow of its static System.loadLibrary and its native methods, answering as a plain
 * device would. It keeps config properties by section and key.
 */
package standin;

import android.os.SystemProperties;

import com.ralrara.xrlib.PicovrSDK;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Implements(PicovrSDK.class)
public class PxrApi {
    /** The config properties, by "section/key". */
    public static final Map<String, String> config = new HashMap<>();
    /** The calls that reached the library, in order. */
    public static final List<String> calls = new ArrayList<>();

    /**
     * An empty body here keeps PicovrSDK's static initializer from running, so no native library
     * is loaded, unlike on a device.
     */
    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    protected static int pluginInit(Object param) {
        calls.add("pluginInit");
        return 0;
    }

    @Implementation
    protected static int setControllerEventCallback(boolean enable) {
        calls.add("setControllerEventCallback");
        return 0;
    }

    @Implementation
    protected static int setPresentationFlag(boolean enable) {
        calls.add("setPresentationFlag");
        return 0;
    }

    @Implementation
    protected static int ResetSensor(int offset) {
        calls.add("ResetSensor");
        return 0;
    }

    @Implementation
    protected static String getSerialNumber() {
        return SystemProperties.get("ro.serialno");
    }

    @Implementation
    protected static String getConfigProperty(String key, int type, String section, String defaulValue) {
        return config.getOrDefault(section + "/" + key, defaulValue);
    }

    @Implementation
    protected static boolean setConfigProperty(String key, int type, String section, String value, String comment, int permission) {
        config.put(section + "/" + key, value);
        return true;
    }

    @Implementation
    protected static int setEnableCpt(boolean enable) {
        calls.add("setEnableCpt");
        return 0;
    }
}
