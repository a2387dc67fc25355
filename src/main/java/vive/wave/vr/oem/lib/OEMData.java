/*
 * Reads and writes named settings held by a content provider whose rows have a name, a value and a
 * type column. Every value travels as a string: the static getters query the row whose name
 * matches the key and convert its value, and the static putters turn a value into a string and
 * update that row. Instance methods look up the Uri for a key in URIResolvingMap and pass it to
 * the static method of the same name. The map's "all" entry serves the queries that list keys or
 * dump every row. String arrays are stored in a bracketed, quoted text form that putStringArray
 * writes and getStringArray reads back.
 */
package vive.wave.vr.oem.lib;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Binder;
import android.util.Log;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashMap;

public abstract class OEMData {
    /**
     * Maps a key, or the word "all", to the provider Uri that holds it. It is protected and
     * nothing in this class fills it, so it must be populated before any instance method runs. A
     * key with no entry yields a null Uri, and the static methods answer that with their default
     * result.
     */
    protected HashMap<String,Uri> URIResolvingMap;
    /**
     * Key names grouped by area. Inside OEMData the simple name System means this nested class,
     * not java.lang.System, so code here that needs the latter must write the name in full.
     */
    public static class System {
   public static final String RESET_VIEW_ENABLE = "reset_view_enable";
   public static final String OVERLAY_PROPERTY = "overlay_property";
   public static final String PASSTHROUGH_OVERLAY_PROPERTY = "passthrough_overlay_property";
   public static final String ADAPTIVEQUALITY_PROPERTY = "adaptiveQuality_property";
   public static final String PERFORMANCE_PROPERTY = "performance_property";
   public static final String MIRROR_SCREEN_SETTING = "mirror_screen_setting";
   public static final String SCREEN_RECORDING_FRAME_RATE = "screen_recording_frame_rate";
   public static final String SCREEN_RECORDING_BIT_RATE = "screen_recording_bit_rate";
   public static final String SCREEN_RECORDING_ENABLE_VOICE = "screen_recording_enable_voice";
   public static final String SCREEN_RECORDING_ROTATION = "screen_recording_rotation";
   public static final String SCREEN_RECORDING_SCREEN_WIDTH = "screen_recording_screen_width";
   public static final String SCREEN_RECORDING_SCREEN_HEIGHT = "screen_recording_screen_height";
   public static final String SCREEN_RECORDING_STATUS = "screen_recording_status";
   public static final String DASHBOARD_PACKAGENAME = "dashboard_packageName";
   public static final String DASHBOARD_SERVICEENAME = "dashboard_serviceName";
   public static final String VRHOME_PACKAGENAME = "vrhome_packageName";
   public static final String VRHOME_SERVICEENAME = "vrhome_serviceName";
   public static final String IME_PACKAGENAME = "ime_packageName";
   public static final String IME_SERVICEENAME = "ime_serviceName";
   public static final String INTERACTION_MODE = "interactionMode";
   public static final String PROJECT_NAME = "projectName";
   public static final String RECENTER_DURATION = "recenter_duration";
   public static final String FADEOUT_DURATION_OEM = "fadeout_duration_OEM";
   public static final String OVERLAY_CONTROLLER_POSITION = "overlayControllerPosition";
   public static final String DEVICE_MANAGER = "device_manager";
   public static final String DEVICE_SERVICE_PKG = "device_service_pkg";
   public static final String KIOSK_MODE = "kiosk_mode";
   public static final String PERMISSION_MANAGER_PROPERTY ="PermissionMgr_property";
   public static final String COMBO_KEY = "combo_key";
   public static final String PSENSOR_DURATION = "psensor_duration";
   public static final String DOUBLE_POWERKEY_UNPAIR_ENABLED = "double_powerkey_unpair_enabled";
   public static final String CUSTOMIZED_BRAND_LOGO = "customized_brand_logo";
   public static final String CUSTOMIZED_BRAND_LOGO_DURATION = "customized_brand_logo_duration";
   public static final String WATCHDOG_CONFIG = "watchdog_config";
   public static final String KIOSK_PACKAGE_NAME = "kiosk_package_name";
   public static final String KIOSK_ACTIVITY_NAME = "kiosk_activity_name";
   public static final String KIOSK_LAUNCHER_PACKAGE_NAME = "kiosk_launcher_package_name";
   public static final String KIOSK_LAUNCHER_ACTIVITY_NAME = "kiosk_launcher_activity_name";

   public static final String WAVE_SERVICE = "wavevr_service";
   public static final String GAZETRIGGER_TYPE  = "gazeTriggerType";
   public static final String LAUNCH_MODE  = "launchMode";
   public static final String NECKMODEL_PROPERTY = "neckmodel_property";
   public static final String CONTROLLER_PROPERTY = "controller_property";
    }

    public static class Notification {
        //Battery
        public final static String BATTERY_LEVEL1 = "battery_level1";
        public final static String PACKAGE_NAME_LIST = "package_name_list";
        public final static String DEVICE_EVENT_LIST = "device_event_list";
        public final static String TOAST_INTERVAL_TIME = "toast_interval_time";
        //Temperature
        public final static String TMP_THRESHOLD_LEVEL1 = "tmp_threshold_level1";
        public final static String TMP_THRESHOLD_LEVEL2 = "tmp_threshold_level2";
        public final static String TMP_THRESHOLD_MIN    = "tmp_threshold_min";
    }

    public static class VirtualWall {
        public static final String CAMERA_NAME = "cameraName";
        public static final String EXTEND_HEIGHT = "extendHeight";
        public static final String IS_SUPPORT_CAMERA = "isSupportCamera";
        public static final String SCALED_CAMERA = "scaledCamera";
        public static final String TILE_NAME = "tileName";
        public static final String SCALED_TILE = "scaledTile";
    }

    /**
     * Read once, when the class loads, through getSystemProp; it is an empty string when the
     * property cannot be read. TAG is declared below but is usable here, because a static final
     * String with a literal value is a compile-time constant.
     */
    public static final String EXE_DEVICE_NAME_FROMSYSPROP = getSystemProp("ro.product.device","");
    private final static String TAG = "OEMData";
    public final static String AUTHORITY = "oem_data";
    /**
     * Column names of the provider rows: NAME holds the key, VALUE its text, and TYPE a number
     * that getAllKeysOfType filters on.
     */
    public final static String NAME = "name" ;
    public final static String VALUE = "value" ;
    public final static String TYPE  = "type";
    public final static Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY);
    /**
     * Returns the value of the first row whose name equals key and whose value is not null. Rows
     * with a null value are logged and skipped. Returns null when baseuri is null or has an empty
     * path, when the query returns no cursor, or when no row qualifies.
     */
    static public String getString(ContentResolver resolver, Uri baseuri,String key) {
        String ret = null;
        if( baseuri == null || baseuri.getPath().isEmpty() ){
            Log.w(TAG,"getString: Seems lost some parameter, Please check version of OEM Service match requirement of APP ");
            return ret;
        }

        // The query runs under this process's own identity rather than that of a Binder caller.
        // The finally block restores the caller's identity even if the query throws.
        long ident = Binder.clearCallingIdentity();
        //the columns we need
        String[] columns = { NAME, VALUE };
        // The key goes in as a selection argument, so it is matched as a literal value and is not
        // spliced into the clause.
        String selectClause = new String(NAME + " = ?");
        String[] selectArgs = { key };

        Cursor c = null;
        try {
            c = resolver.query(baseuri, columns, selectClause, selectArgs, null );
            while ( c != null && c.moveToNext() ) {
                int valueIndex = c.getColumnIndex(VALUE);
                String strval = c.getString(valueIndex);
                if (strval != null) {
                    Log.d(TAG, "getString: (name , value) = (" + key + " , " + strval + ")");
                    return strval;
                }
                else{
                    Log.e(TAG,"null value at name : " + key);
                }
            }
        } finally {
            if (c != null) c.close();
            Binder.restoreCallingIdentity(ident);
        }
        return ret;
    }

    /**
     * Decodes text such as {["a","b"]}. Cutting after the first [ leaves "a","b"]}. The next
     * substring drops the opening quote and ends one character before the first ], which gives
     * a","b. Splitting on quote, comma, quote, with optional spaces around the comma, gives a and
     * b. A missing key returns an empty array, never null.
     */
    static public String[] getStringArray(ContentResolver resolver, Uri baseuri,String key) {
        String value = getString(resolver, baseuri, key);
        String[] retArr = null;

        if( value != null ){
            /**
             * Let value to encode as following rule. example :{["SystemButton", "Volum Up",...]}
             * Now, Just go though a string process and decode it as StringArray
             * */
            value = value.substring(value.indexOf("[")+1).trim();
            // Stored text {[]} leaves ]} after the cut, which means an empty array.
            if( value.startsWith("]") ){
                return new String[]{};
            }
            value = value.substring(1,  value.indexOf("]")-1).trim();

            retArr = value.split("\\\"\\s*,\\s*\\\"");	// "\"\\s*,\\s*\""

            if( retArr.length == 0 ){
                return new String[]{};
            }
            else{
                Log.d(TAG, "getStringArr: (name , value) = (" + key + " , " + Arrays.toString(retArr) + ")");
                return retArr;
            }
        }
        else{
            Log.e(TAG," Null value get from name : " + key + " return -1");
            return new String[0];
        }
    }

    /**
     * A missing key returns -1, the same result as a stored -1. A value that is not a whole
     * decimal number makes Integer.parseInt throw NumberFormatException to the caller.
     */
    static public int getInt(ContentResolver resolver, Uri baseuri, String key) {
        String value = getString(resolver, baseuri, key);
        if (value != null) {
            Log.d(TAG, "getInt: (name , value) = (" + key + " , " + value + ")");
            return Integer.parseInt(value);
        }
        else{
            Log.e(TAG," Null value get from name : " + key + " return -1");
            return -1;
        }
    }

    /**
     * Boolean.parseBoolean gives true only for "true" in any letter case, so any other text, or a
     * missing key, gives false.
     */
    static public boolean getBoolean(ContentResolver resolver, Uri baseuri,String key) {
        String value = getString(resolver, baseuri, key);
        if (value != null) {
            Log.d(TAG, "getBoolean: (name , value) = (" + key + " , " + value + ")");
            return Boolean.parseBoolean(value);
        }
        else{
            Log.e(TAG," Null value get from name : " + key + " return false");
            return false;
        }
    }

    /**
     * A missing key returns 0.0f. Text that is not a number makes Float.parseFloat throw
     * NumberFormatException.
     */
    static public float getFloat(ContentResolver resolver, Uri baseuri,String key) {
        String value = getString(resolver, baseuri, key);
        if (value != null) {
            Log.d(TAG, "getFloat: (name , value) = (" + key + " , " + value + ")");
            return Float.parseFloat(value);
        }
        else{
            Log.e(TAG," Null value get from name : " + key + " return 0.0f");
            return 0.0f;
        }
    }

    /**
     * Follows the same pattern as getFloat: a missing key gives 0.0, and unparsable text throws
     * NumberFormatException.
     */
    static public double getDouble(ContentResolver resolver, Uri baseuri,String key) {
        String value = getString(resolver, baseuri, key);
        if (value != null) {
            Log.d(TAG, "getDouble: (name , value) = (" + key + " , " + value + ")");
            return Double.parseDouble(value);
        }
        else{
            Log.e(TAG," Null value get from name : " + key + " return 0.0");
            return 0.0;
        }
    }

    /**
     * The typed putters convert their value with the standard toString or valueOf and store it
     * through putString, so the matching getter can parse it back.
     */
    static public int putBoolean( ContentResolver resolver, Uri baseuri,String key , boolean value){
        Log.d(TAG,"SetBoolean :: " + key + " => " + value + " || Uri " + baseuri);
        return putString(resolver, baseuri, key, Boolean.toString(value) );
    }

    static public int putInt(ContentResolver resolver, Uri baseuri,String key , int value){
        Log.d(TAG,"SetInteger :: " + key + " => " + value + " || Uri " + baseuri);
        return putString(resolver, baseuri, key, Integer.toString(value) );

    }

    /**
     * Writes key and value into every row whose name already equals key and returns the provider's
     * count of updated rows, so 0 means no row matched. Returns -1 without contacting the provider
     * when baseuri is null or has an empty path. Being static synchronized, it holds the lock on
     * OEMData.class, so this process's updates run one at a time.
     */
    static synchronized public int putString( ContentResolver resolver, Uri baseuri, String key , String value){
        if( baseuri == null || baseuri.getPath().isEmpty() ){
            Log.w(TAG,"Some parameter lost, please check version of OEM Service match requirement of APP.");
            return -1;
        }
        Log.d(TAG,"SetString :: " + key + " => " + value + " || Uri " + baseuri.getPath());

        String selectClause = new String(NAME + " = ?");
        String[] selectArgs = { key };

        ContentValues cv = new ContentValues();
        cv.put(NAME, key);
        cv.put(VALUE, value);

        int ret = resolver.update(baseuri, cv, selectClause, selectArgs);
        if( ret < 0 ) Log.e(TAG,"update data failed");
        else Log.i(TAG,"update " + ret + " data success");

        return ret;
    }

    static public int putFloat( ContentResolver resolver, Uri baseuri,String key , float value){
        Log.d(TAG,"SetFloat :: " + key + " => " + value + " || Uri " + baseuri);
        return putString(resolver, baseuri, key, String.valueOf(value) );
    }

    static public int putDouble( ContentResolver resolver, Uri baseuri,String key , double value){
        Log.d(TAG,"putDouble :: " + key + " => " + value + " || Uri " + baseuri);
        return putString(resolver, baseuri, key, String.valueOf(value) );
    }

    /**
     * Writes the form that getStringArray reads. Each element is quoted, and the trailing comma is
     * cut when there is at least one element, so ["a", "b"] becomes {["a","b"]} and an empty array
     * becomes {[]}.
     */
    static public int putStringArray(ContentResolver resolver,Uri baseuri,String key,String[] value){
        String JSONArr = "{[";
        for( int i=0; i< value.length; ++i ){
            JSONArr = JSONArr.concat( "\""+ value[i] + "\",");
        }
        if( value.length > 0 ) JSONArr = JSONArr.substring(0, JSONArr.length() - 1);
        JSONArr += "]}";

        Log.d(TAG,"SetStringArray :: " + key + " => " + JSONArr + " || Uri " + baseuri);
        return putString( resolver, baseuri, key, JSONArr );
    }

    /**
     * Each instance method resolves the Uri for key through URIResolvingMap and then behaves
     * exactly as the static method of the same name.
     */
    public int putString(ContentResolver resolver,String key,String value){
        Uri uri = URIResolvingMap.get(key);
        return putString(resolver,uri,key,value);
    }

    public int putInt(ContentResolver resolver, String key , int value){
        Uri uri = URIResolvingMap.get(key);
        return putInt(resolver,uri,key,value);
    }

    public int putBoolean( ContentResolver resolver, String key , boolean value){
        Uri uri = URIResolvingMap.get(key);
        return putBoolean(resolver,uri,key,value);
    }

    public int putDouble(ContentResolver resolver, String key , double value){
        Uri uri = URIResolvingMap.get(key);
        return putDouble(resolver,uri,key,value);
    }

    public int putFloat(ContentResolver resolver,String key,float value){
        Uri uri = URIResolvingMap.get(key);
        return putFloat(resolver,uri,key,value);
    }

    public int putStringArray(ContentResolver resolver,String key,String[] value){
        Uri uri = URIResolvingMap.get(key);
        return putStringArray(resolver,uri,key,value);
    }

    public String getString(ContentResolver resolver,String key){
        Uri uri = URIResolvingMap.get(key);
        return getString(resolver,uri,key);
    }

    public int getInt(ContentResolver resolver,String key){
        Uri uri = URIResolvingMap.get(key);
        return getInt(resolver,uri,key);
    }

    public boolean getBoolean(ContentResolver resolver,String key){
        Uri uri = URIResolvingMap.get(key);
        return getBoolean(resolver,uri,key);
    }

    public double getDouble(ContentResolver resolver,String key){
        Uri uri = URIResolvingMap.get(key);
        return getDouble(resolver,uri,key);
    }

    public float getFloat(ContentResolver resolver,String key){
        Uri uri = URIResolvingMap.get(key);
        return getFloat(resolver,uri,key);
    }

    public String[] getStringArray(ContentResolver resolver,String key){
        Uri uri = URIResolvingMap.get(key);
        return getStringArray(resolver,uri,key);
    }

    /**
     * Makes three separate queries, one per type; an entry is null when its query returns no
     * cursor.
     */
    public String[][] getAllKeys(ContentResolver resolver){
        String [][] finalValue = new String[3][];

        // keys of record types 1, 2 and 3
        finalValue[0] = getAllKeysOfType(resolver, 1);
        finalValue[1] = getAllKeysOfType(resolver, 2);
        finalValue[2] = getAllKeysOfType(resolver, 3);

        return finalValue;
    }

    /**
     * Lists the names of rows under the "all" Uri whose type column equals type. The array is
     * sized from the cursor's row count and filled in cursor order. Because i starts at -1, the
     * first pre-increment writes index 0, so three rows go to indexes 0, 1 and 2. Returns null
     * when the query gives no cursor and an empty array when no row matches.
     */
    public String[] getAllKeysOfType(ContentResolver resolver, int type){
        String[] value = null;
        long ident = Binder.clearCallingIdentity();

        //the columns we need
        String[] columns = { NAME };
        String selectClause = new String(TYPE + " = ?");
        String[] selectArgs = { String.valueOf(type) };

        Uri baseuri = URIResolvingMap.get("all");

        Cursor c = null;
        int i = -1;
        try {
            c = resolver.query(baseuri, columns, selectClause, selectArgs, null );
            if (c == null) return value;
            value = new String[c.getCount()];
            while ( c.moveToNext() ) {
                int keyIndex = c.getColumnIndex(NAME);
                String strval = c.getString(keyIndex);
                value[++i] = strval;
            }
        } finally {
            if (c != null) c.close();
            Binder.restoreCallingIdentity(ident);
        }
        return value;
    }

    //return [key,value]
    public HashMap<String, String> getAllData(ContentResolver resolver){
        // Collects the name and value of every row under the "all" Uri. Rows with a null or empty
        // name are left out, while a null value is kept. If a name repeats, the row read last
        // wins, since HashMap.put replaces the earlier value.
        long ident = Binder.clearCallingIdentity();
        HashMap<String , String > retVal = new HashMap<>();

        //the columns we need
        String[] columns = { NAME , VALUE };

        Uri baseuri = URIResolvingMap.get("all");
        Cursor c = null;
        try {
            c = resolver.query(baseuri, columns,null,null, null );
            while ( c != null && c.moveToNext() ) {
                int keyIndex = c.getColumnIndex(NAME);
                int valIndex = c.getColumnIndex(VALUE);
                String key = c.getString(keyIndex);
                String value = c.getString(valIndex);
                if( key != null && !key.isEmpty() )  retVal.put(key,value);
            }
        } finally {
            if (c != null) c.close();
            Binder.restoreCallingIdentity(ident);
        }
        return retVal;
    }

    /**
     * Calls android.os.SystemProperties.get(name, default) by reflection, because that class is
     * not in the public SDK. The Class object works as the receiver because get is static. Any
     * failure returns defaultValue except IllegalArgumentException, which is logged and rethrown;
     * if that happens while EXE_DEVICE_NAME_FROMSYSPROP is initialised, class loading fails with
     * ExceptionInInitializerError.
     */
    private static String getSystemProp(final String paramName, final String defaultValue) throws IllegalArgumentException
    {
        String ret = defaultValue;
        try {
            Class<?> SystemProperties = Class.forName("android.os.SystemProperties");
            Method get = SystemProperties.getMethod("get", new Class[] {String.class, String.class});
            Object[] params = {paramName, defaultValue};
            ret = (String) get.invoke(SystemProperties, params);
        }
        catch(IllegalArgumentException iAE){
            Log.d(TAG,"get: IllegalArgumentException");
            throw iAE;
        }
        catch (Exception e) {
            Log.d(TAG,"get: exception");
        }
        return ret;
    }
}
