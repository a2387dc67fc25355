/*
 * Stand-in for the Pico system service "pvr_manager". It keeps what can be read back (system
 * features, the brightness levels, the callbacks) and answers the other calls as a plain device would.
 */
package standin;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import com.prilevik.IPvrCallback;
import com.prilevik.IPvrManagerService;

import org.robolectric.shadows.ShadowServiceManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PvrManagerService extends IPvrManagerService.Stub {
    private static final int TYPE_ALL = 0;

    private final Map<Integer, String> features = new HashMap<>();
    private final Map<String, IPvrCallback> namedCallbacks = new HashMap<>();
    private final Map<String, Integer> namedTypes = new HashMap<>();
    private final Map<Integer, List<IPvrCallback>> callbacksByPid = new HashMap<>();
    private int[] brightness = new int[2];

    /** Registers a new stand-in as "pvr_manager"; call it before PvrManager.getInstance first runs. */
    public static PvrManagerService install() {
        PvrManagerService service = new PvrManagerService();
        ShadowServiceManager.addBinderService("pvr_manager", IPvrManagerService.class, service);
        return service;
    }

    @Override
    public boolean setSystemFeatures(int featureId, String featureValue, IBinder token) {
        features.put(featureId, featureValue);
        return true;
    }

    @Override
    public boolean addSystemService(String name, IBinder binder, IBinder token) {
        return true;
    }

    @Override
    public String getSystemFeatures(int featureId, IBinder token) {
        return features.getOrDefault(featureId, "");
    }

    @Override
    public void addPvrCallback(String className, IPvrCallback callback, int type) {
        namedCallbacks.put(className, callback);
        namedTypes.put(className, type);
    }

    @Override
    public void removePvrCallback(String className) {
        namedCallbacks.remove(className);
        namedTypes.remove(className);
    }

    /** Goes to the named callbacks of the message's type, and to all of them for TYPE_ALL. */
    @Override
    public void sendPvrMessage(String event, String value, int type) throws RemoteException {
        for (Map.Entry<String, IPvrCallback> entry : namedCallbacks.entrySet()) {
            int callbackType = namedTypes.get(entry.getKey());
            if (type == TYPE_ALL || callbackType == TYPE_ALL || callbackType == type) {
                entry.getValue().onEventChanged(message(event, value));
            }
        }
    }

    @Override
    public void addPvrCallbacks(IPvrCallback callback) {
        callbacksByPid.computeIfAbsent(Binder.getCallingPid(), pid -> new ArrayList<>()).add(callback);
    }

    @Override
    public void removePvrCallbacks(int pid) {
        callbacksByPid.remove(pid);
    }

    /** Goes to the callbacks added without a name. */
    @Override
    public void sendPvrMessages(String event, String value) throws RemoteException {
        for (List<IPvrCallback> callbacks : callbacksByPid.values()) {
            for (IPvrCallback callback : callbacks) {
                callback.onEventChanged(message(event, value));
            }
        }
    }

    private static Bundle message(String event, String value) {
        Bundle data = new Bundle();
        data.putString("event", event);
        data.putString("value", value);
        return data;
    }

    @Override
    public void updateUserSettings(String countryCode, boolean saveToConfigFileUnderPersistPartition) {
    }

    @Override
    public void updateDistributionChannel(String channel, boolean manuallyModified) {
    }

    @Override
    public int[] getScreenBrightnessLevel() {
        return brightness.clone();
    }

    @Override
    public void setCurrentScreenBrightnessLevel(int vrBrightness, int setLevel) {
        brightness = new int[] {vrBrightness, setLevel};
    }

    @Override
    public int setLedStatus(int led, int color, int blink, int ontime, int offtime) {
        return 0;
    }

    @Override
    public int getHeadstrapStatus() {
        return 0;
    }
}
