/*
 * Reads and writes named VR settings in other apps' content providers through an Android
 * ContentResolver, for callers that pass plain strings and ints. Callers fetch one shared instance
 * with getInstance and must give it a Context through setContext before any read or write, because
 * every method uses the resolver obtained there. Most settings are rows keyed by a "name" column
 * with a "value" column. They are updated with a "name = ?" selection and read back by scanning
 * the query cursor for the matching name. The software IPD setting is keyed by component instead:
 * readSoftwareIpdValue first resolves the component from the HMD auth row and records whether a
 * row exists, and writeSoftwareIpdValue uses that record to choose between update and insert.
 */
package com.htc.vr.unity;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

public class ContentProvider {
	private static String LOG_TAG = "ContentProvider";
	/**
	 * Holds the lazily created shared instance returned by getInstance; the public constructor
	 * still allows other instances, each with its own resolver.
	 */
	private static ContentProvider mInstance = null;
	/**
	 * Static, so setContext on any instance replaces it for all of them; the read and write
	 * methods themselves use the per-instance resolver.
	 */
	private static Context mContext = null;
	// for Role
	private static String name_Role = "role_default";
	private static String uriString_Role = "content://vr_data2/Role";
	// for Arena virtual wall
	private static String name_arena = "arena_visible";
	private static String uriString_Arena = "content://vr_data2/Arena";
	// for passenger mode
	private static String name_setPassengerMode = "arena_developer";
	private static String uriString_setPassengerMode = "content://vr_data2/Arena";
	// for IPD
	private static String uriString_setSoftwareIpd = "content://com.htc.vr.irrelevantsetting/sw_ipd";
	// for HMD detection
	private static String name_selectHMD = "auth_hmd";
	private static String uriString_selectHMD = "content://vr_data2/Auth";
	// for Arena
	private static String name_playAreaCenterX = "arena_ground_x";
	private static String name_playAreaCenterZ = "arena_ground_z";
	// for Arena
	private static String name_setFloorHeight = "arena_ground_y";
	private static String name_yawOfGround = "arena_ground_yaw";
	private static String name_playAreaCenterX_Head = "arena_head_x";
	private static String name_playAreaCenterZ_Head = "arena_head_z";
	private static String name_setFloorHeight_Head = "arena_head_y";
	private static String name_yawOfHead = "arena_head_yaw";
	private static String name_arenaRangeShape = "arena_range_shape";
	private static String name_arenaRangeWidth = "arena_range_width";
	/**
	 * Ground, head, range-shape and range-width rows all live in this one table and are told apart
	 * only by their name values.
	 */
	private static String uriString_arena = "content://vr_data2/Arena";
	// for arena free wall
	private static String name_arenaFreeWall = "arena_freewall";
	private static String uriString_arenaFreeWall = "content://vr_data2/Arena";

	/**
	 * Null until setContext runs; every read and write dereferences it, so calling one earlier
	 * throws NullPointerException.
	 */
	private ContentResolver resolver = null;
    /**
     * Scratch slot shared by the read methods: each resets it to null, then overwrites it with
     * every scanned row's value, so after a miss it may hold a non-matching row's value even
     * though the method returns null.
     */
    private String readvalue = null; //for reading the return value

	// for Role
	private Uri uri_Role = Uri.parse(uriString_Role);
	// for Arena virtual wall
	private Uri uri_Arena = Uri.parse(uriString_Arena);
	// for passenger mode
	private Uri uri_setPassengerMode = Uri.parse(uriString_setPassengerMode);
	// for IPD
	private Uri uri_setSoftwareIpd = Uri.parse(uriString_setSoftwareIpd);
	// for HMD detection
	private Uri uri_selectHMD = Uri.parse(uriString_selectHMD);
	// for Arena
	private Uri uri_arenaContent = Uri.parse(uriString_arena);
	// for Arena Free Wall
	private Uri uri_arenaFreeWall = Uri.parse(uriString_arenaFreeWall);
	// for IPD
	public String mComponentName; 
	/**
	 * Enable flag and value parsed from the last string passed to writeSoftwareIpdValue; public,
	 * so callers can read them afterwards.
	 */
	public String isEnable;
	public String value;           
	/**
	 * Set only on the update path of writeSoftwareIpdValue, and only when that field was put into
	 * the update.
	 */
	private String current_isEable;
	private String current_value;
	/**
	 * True once readSoftwareIpdValue finds a row for the current component or
	 * writeSoftwareIpdValue inserts one; false by default and after a failed lookup, which makes
	 * the next write insert rather than update.
	 */
	private boolean softwareIpdhasValue;

	/**
	 * Creates the instance on the first call and returns the same object afterwards; no Context is
	 * set here, so setContext must follow.
	 */
	public static ContentProvider getInstance() {
		if (mInstance == null) mInstance = new ContentProvider();
		return mInstance;
	}

	/**
	 * Must run before any read or write, since it binds this instance to the given Context's
	 * ContentResolver.
	 */
	public void setContext(Context ctx) {
		mContext = ctx;
		// setup ContentResolver
		resolver = ctx.getContentResolver();
	}

	public ContentProvider() {
		Log.i(LOG_TAG, "constructor");
	}

	/**
	 * Updates the row named by name_Role with the given string; a missing row is not created
	 * because only update is called, and the returned row count is ignored, so a miss is silent.
	 */
	public void writeControllerRoleValue(String value) {
		String selectionClause = new String("name = ?");
		String[] selectionArgs = { name_Role };
		// setup ContentValues
		ContentValues values = new ContentValues();
		values.put("name", name_Role);
		values.put("value", value);
		resolver.update(uri_Role, values, selectionClause, selectionArgs);
		Log.d(LOG_TAG, "writeControllerRoleValue() " + value);
	}

	/**
	 * Writes the virtual-wall row as an int, using the same name-keyed update as the other
	 * writers.
	 */
	public void writeVirtualWallValue(int value) {
		String selectionClause = new String("name = ?");
		String[] selectionArgs = { name_arena };
		// setup ContentValues
		ContentValues values = new ContentValues();
		values.put("name", name_arena);
		values.put("value", value);
		resolver.update(uri_Arena, values, selectionClause, selectionArgs);
		Log.d(LOG_TAG, "writeVirtualWallValue() " + value);
	}
	
	/**
	 * Queries the virtual-wall row and returns its value as a string, or null when the cursor is
	 * null or no row's name matches.
	 */
	public String readVirtualWallValue() {
		String selectionClause = new String("name = ?");
		String[] selectionArgs = {name_arena};
		readvalue = null;
		final String[] projection = {"name", "value"};
		Cursor cursor = resolver.query(uri_Arena, projection, selectionClause, selectionArgs, null);
        if (cursor != null) {
            int columnIndexName = cursor.getColumnIndex("name");
            int columnIndexValue = cursor.getColumnIndex("value");
            
            for (; cursor.moveToNext();){
                String nameValue = cursor.getString(columnIndexName);
                readvalue = cursor.getString(columnIndexValue);
                // Only the part before the first space is compared, so a stored name
                // "arena_visible extra" still matches name_arena.
                String[] split_nameValue = nameValue.split(" ");
                Log.d(LOG_TAG, "getString: (name , value) = (" + split_nameValue[0] + " , " + readvalue + ")" );
                //check name_arena
                if (split_nameValue[0].equals(name_arena)) {
                    cursor.close();
                    return readvalue;
                }
            }
            // Reached when no row matched, including an empty cursor; the cursor is closed on both
            // exit paths.
            Log.e(LOG_TAG, "Cannot found assinged key");
            cursor.close();
            return null;
        }
        else {
            Log.e(LOG_TAG, "Cannot found query value");
            return null;
        }
    }

	/**
	 * Writes the passenger-mode flag as an int into the Arena table under name_setPassengerMode.
	 */
	public void writePassengerModeValue(int value) {
		String selectionClause = new String("name = ?");
		String[] selectionArgs = { name_setPassengerMode };
		// setup ContentValues
		ContentValues values = new ContentValues();
		values.put("name", name_setPassengerMode);
		values.put("value", value);
		resolver.update(uri_setPassengerMode, values, selectionClause, selectionArgs);
		Log.d(LOG_TAG, "writePassengerModeValue() " + value);
	}
	
	/**
	 * Same lookup as readVirtualWallValue but for the passenger-mode row; each non-matching row is
	 * logged as an error before the next one is read.
	 */
	public String readPassengerModeValue() {
		String selectionClause = new String("name = ?");
		String[] selectionArgs = {name_setPassengerMode};
		readvalue = null;
		final String[] projection = {"name", "value"};
		Cursor cursor = resolver.query(uri_setPassengerMode, projection, selectionClause, selectionArgs, null);
        if (cursor != null) {
            int columnIndexName = cursor.getColumnIndex("name");
            int columnIndexValue = cursor.getColumnIndex("value");
            
            for (; cursor.moveToNext();){
                String nameValue = cursor.getString(columnIndexName);
                readvalue = cursor.getString(columnIndexValue);
                String[] split_nameValue = nameValue.split(" ");
                Log.d(LOG_TAG, "getString: (name , value) = (" + split_nameValue[0] + " , " + readvalue + ")" );
                if (split_nameValue[0].equals(name_setPassengerMode)) {
                	Log.d(LOG_TAG, " nameValue.equals(name_setPassengerMode): getString: (name , value) = (" + split_nameValue[0] + " , " + readvalue + ")" );
                    cursor.close();
                    return readvalue;
                }
                else
                	Log.e(LOG_TAG, "Cannot found assinged key");
            }
            cursor.close();
            return null;
        }
        else {
            Log.e(LOG_TAG, "Cannot found query value");
            return null;
        }
    }

	/**
	 * Expects data as "enable/value": for example "1/64" gives isEnable "1" and value "64", and a
	 * string without "/" throws ArrayIndexOutOfBoundsException. mComponentName must already be
	 * set, normally by readSoftwareIpdValue, or the split below throws NullPointerException.
	 */
	public void writeSoftwareIpdValue(String data) {
		String selectionClause = new String("component = ?");
		String[] selectionArgs = { mComponentName };
		// The part before the first "/" becomes the package name stored with a newly inserted row.
		String[] select = mComponentName.split("/"); //com.example.ipddppdtest/com.example.ipddppdtest.MainActivity
		String packageName = select[0];
		String[] dataArray = data.split("/");
		isEnable = dataArray[0];
		value = dataArray[1];

		// setup ContentValues
		ContentValues values = new ContentValues();
		// The flag set by readSoftwareIpdValue picks the path. An existing row for this component
		// is updated in place. Otherwise a full row with component and package is inserted and the
		// flag set, so later writes update that row.
		if(softwareIpdhasValue) {
			if (isEnable!=null) {
				values.put("enable", isEnable);
				current_isEable = isEnable;
			}   
			if (value!=null) {
				values.put("value", value);
				current_value = value;
			}
			resolver.update(uri_setSoftwareIpd, values, selectionClause, selectionArgs);
		} else {
			values.put("component", mComponentName);
			values.put("pkg_name", packageName);
			values.put("enable", isEnable);
			values.put("value", value);
			resolver.insert(uri_setSoftwareIpd, values);
			softwareIpdhasValue = true;
		}
		Log.d(LOG_TAG, "writeSoftwareIpdValue() " + value);
	}
	
	/**
	 * Refreshes mComponentName from the HMD auth row, then scans the IPD table and returns the
	 * value of the first row whose component's first space-separated token equals it. The outcome
	 * also sets softwareIpdhasValue, so calling this before writeSoftwareIpdValue decides whether
	 * that write inserts or updates.
	 */
	public String readSoftwareIpdValue() {
		String selectionClause = new String("name = ?");
		getCompenetandName();
		Log.d(LOG_TAG, "mComponentName " + mComponentName);
		String[] selectionArgs = {mComponentName};
		readvalue = null;
		final String[] projection = {"component", "enable", "value"};
		// No selection is passed, so the whole table comes back and filtering happens in the loop
		// below.
		Cursor cursor = resolver.query(uri_setSoftwareIpd, projection, null, null, null);
        if (cursor != null) {
            int columnIndexName = cursor.getColumnIndex("component");
            int columeIndexIsEnable = cursor.getColumnIndex("enable");
            int columnIndexValue = cursor.getColumnIndex("value");
            for (; cursor.moveToNext();){
                String nameValue = cursor.getString(columnIndexName);
                String isEnable = cursor.getString(columeIndexIsEnable);
                readvalue = cursor.getString(columnIndexValue);
                String[] split_nameValue = nameValue.split(" ");
                Log.d(LOG_TAG, "getString: (component, enable , value) = (" + split_nameValue[0] + " , " + isEnable  +  " , " + readvalue + ")" );
                // If mComponentName is still null here, equals returns false for every row and the
                // method ends with null.
                if (split_nameValue[0].equals(mComponentName)) {
                	Log.d(LOG_TAG, " nameValue.equals(mComponentName): getString: (component, enable, value) = (" + split_nameValue[0] +  " , " + readvalue + ")" );
                    softwareIpdhasValue = true;
                    cursor.close();
                    return readvalue;
                }
                else
                	Log.e(LOG_TAG, "Cannot found assinged key");
            }
            cursor.close();
        }
        else {
            Log.e(LOG_TAG, "Cannot found query value");
        }
        // Reached on a null cursor or when nothing matched, so the next write will insert a new
        // row.
        softwareIpdhasValue = false;
        return null;
    }

	/**
	 * Reads the auth row named name_selectHMD and stores its value in mComponentName; if several
	 * rows come back the last one wins, and with none the field keeps its earlier value.
	 */
	private void getCompenetandName() {
		String[] projection = {"name", "value"};
		String selection = new String("name = ?");
		String[] selectionArgs = {name_selectHMD};
		Cursor cursor = resolver.query(uri_selectHMD, projection, selection, selectionArgs, null);
		if (cursor == null)
			Log.e(LOG_TAG, "cursor is null");
		else {
			try {
				// Exceptions while reading rows are printed and swallowed, and finally closes the
				// cursor either way.
				while (cursor.moveToNext()){
					String data = cursor.getString(cursor.getColumnIndex("value"));
					mComponentName = data;
					Log.d(LOG_TAG, "getCompenetandName = " + mComponentName);
	            }
			} 
			catch (Exception e) {
				e.printStackTrace();
			}
			finally
			{
				cursor.close();
			}
		}
	}

	/**
	 * Updates the ground-height row with the string as given; nothing here parses or range-checks
	 * it.
	 */
	public void writeFloorHeightValue(String value) {
		Log.d(LOG_TAG, "writeFloorHeightValue() " + value);
		String selectionClause = new String("name = ?");
		String[] selectionArgs = { name_setFloorHeight };
		// setup ContentValues
		ContentValues values = new ContentValues();
		values.put("name", name_setFloorHeight);
		values.put("value", value);
		resolver.update(uri_arenaContent, values, selectionClause, selectionArgs);
		Log.d(LOG_TAG, "writeFloorHeightValue() done");
	}
	/**
	 * Takes "x,z": for example "1.5,-2.0" writes "1.5" to the ground X row and "-2.0" to the
	 * ground Z row as two separate updates. Input without a comma throws
	 * ArrayIndexOutOfBoundsException at the log line, before either update.
	 */
	public void writePlayAreaCenterValue(String value) {
		String[] playAreaCenterValue= value.split(",");
		Log.d(LOG_TAG, "writePlayAreaCenterValue() x: " + playAreaCenterValue[0] +", z: " + playAreaCenterValue[1]);
		String selectionClause = new String("name = ?");
		String[] selectionArgs = { name_playAreaCenterX };
		String[] selectionArgs_2 = { name_playAreaCenterZ };
		// setup ContentValues
		ContentValues values = new ContentValues();
		values.put("name", name_playAreaCenterX);
		values.put("value", playAreaCenterValue[0]);
		if(playAreaCenterValue[0] instanceof String) {
			resolver.update(uri_arenaContent, values, selectionClause, selectionArgs);
		}
		else {
			Log.e(LOG_TAG, "writePlayAreaCenterValue() x is NOT String datatype, can't update value");
			return;
		}
		
		// The same ContentValues is reused, and these puts replace the name and value keys set for
		// X, so the second update carries only the Z pair.
		values.put("name", name_playAreaCenterZ);
		values.put("value", playAreaCenterValue[1]);
		
		if(playAreaCenterValue[1] instanceof String) {
			resolver.update(uri_arenaContent, values, selectionClause, selectionArgs_2);
		}
		else {
			Log.e(LOG_TAG, "writePlayAreaCenterValue() z is NOT String datatype, can't update value");
			return;
		}
		Log.d(LOG_TAG, "writePlayAreaCenterValue() done");
	}
	/**
	 * Head counterpart of writeFloorHeightValue, writing the head height row.
	 */
	public void writeFloorHeightValue_Head(String value) {
		Log.d(LOG_TAG, "writeFloorHeightValue_Head() " + value);
		String selectionClause = new String("name = ?");
			String[] selectionArgs = { name_setFloorHeight_Head };
			// setup ContentValues
			ContentValues values = new ContentValues();
			values.put("name", name_setFloorHeight_Head);
			values.put("value", value);
			resolver.update(uri_arenaContent, values, selectionClause, selectionArgs);
			Log.d(LOG_TAG, "writeFloorHeightValue_Head() done");
	}
	/**
	 * Head counterpart of writePlayAreaCenterValue with the same "x,z" format, updating the head X
	 * row first and then the head Z row.
	 */
	public void writePlayAreaCenterValue_Head(String value) {
		String[] playAreaCenterValue= value.split(",");
		Log.d(LOG_TAG, "writePlayAreaCenterValue_Head() x: " + playAreaCenterValue[0] +", z: " + playAreaCenterValue[1]);
		String selectionClause = new String("name = ?");
		String[] selectionArgs = { name_playAreaCenterX_Head };
		String[] selectionArgs_2 = { name_playAreaCenterZ_Head };
		// setup ContentValues
		ContentValues values = new ContentValues();
		values.put("name", name_playAreaCenterX_Head);
		values.put("value", playAreaCenterValue[0]);
		if(playAreaCenterValue[0] instanceof String) {
			resolver.update(uri_arenaContent, values, selectionClause, selectionArgs);
		}
		else {
			Log.e(LOG_TAG, "writePlayAreaCenterValue_Head() x is NOT String datatype, can't update value");
			return;
		}
		
		values.put("name", name_playAreaCenterZ_Head);
		values.put("value", playAreaCenterValue[1]);
		
		if(playAreaCenterValue[1] instanceof String) {
			resolver.update(uri_arenaContent, values, selectionClause, selectionArgs_2);
		}
		else {
			Log.e(LOG_TAG, "writePlayAreaCenterValue_Head() z is NOT String datatype, can't update value");
			return;
		}
		Log.d(LOG_TAG, "writePlayAreaCenterValue_Head() done");
	}
	/**
	 * A null value fails the instanceof test, so nothing is updated and only the error is logged.
	 */
	public void writeYAWValue(String value) {
		Log.d(LOG_TAG, "writeYawValue() " + value);
		String selectionClause = new String("name = ?");
		String[] selectionArgs = { name_yawOfGround };
		// setup ContentValues
		ContentValues values = new ContentValues();
		values.put("name", name_yawOfGround);
		values.put("value", value);
		if(value instanceof String) {
			resolver.update(uri_arenaContent, values, selectionClause, selectionArgs);
		}
		else {
			Log.e(LOG_TAG, "writeYawValue() value is NOT String datatype, can't update value");
			return;
		}
	}
	
	/**
	 * Same as writeYAWValue but for the head yaw row.
	 */
	public void writeHeadYAWValue(String value) {
		Log.d(LOG_TAG, "writeHeadYAWValue() " + value);
		String selectionClause = new String("name = ?");
		String[] selectionArgs = { name_yawOfHead };
		// setup ContentValues
		ContentValues values = new ContentValues();
		values.put("name", name_yawOfHead);
		values.put("value", value);
		if(value instanceof String) {
			resolver.update(uri_arenaContent, values, selectionClause, selectionArgs);
		}
		else {
			Log.e(LOG_TAG, "writeHeadYAWValue() value is NOT String datatype, can't update value");
			return;
		}
	}
	
	/**
	 * Returns the ground-height value exactly as stored, or null if the query returns no cursor or
	 * no row's first name token matches.
	 */
	public String readFloorHeightValue() {
		Log.d(LOG_TAG, "readFloorHeightValue() " + value);
		String selectionClause = new String("name = ?");
		String[] selectionArgs = {name_setFloorHeight};
		readvalue = null;
		final String[] projection = {"name", "value"};
		Cursor cursor = resolver.query(uri_arenaContent, projection, selectionClause, selectionArgs, null);
        if (cursor != null) {
            int columnIndexName = cursor.getColumnIndex("name");
            int columnIndexValue = cursor.getColumnIndex("value");
            
            for (; cursor.moveToNext();){
                String nameValue = cursor.getString(columnIndexName);
                readvalue = cursor.getString(columnIndexValue);
                String[] split_nameValue = nameValue.split(" ");
                Log.d(LOG_TAG, "getString: (name , value) = (" + split_nameValue[0] + " , " + readvalue + ")" );
                if (split_nameValue[0].equals(name_setFloorHeight)) {
                	Log.d(LOG_TAG, " nameValue.equals(name_setFloorHeight): getString: (name , value) = (" + split_nameValue[0] + " , " + readvalue + ")" );
                    cursor.close();
                    return readvalue;
                }
                else
                	Log.e(LOG_TAG, "Cannot found assinged key");
            }
            cursor.close();
            return null;
        }
        else {
            Log.e(LOG_TAG, "Cannot found query value");
            return null;
        }
    }

	/**
	 * Same lookup as readFloorHeightValue for the head-height row.
	 */
	public String readFloorHeightValue_Head() {
		Log.d(LOG_TAG, "readFloorHeightValue_Head() " + value);
		String selectionClause = new String("name = ?");
		String[] selectionArgs = {name_setFloorHeight_Head};
		readvalue = null;
		final String[] projection = {"name", "value"};
		Cursor cursor = resolver.query(uri_arenaContent, projection, selectionClause, selectionArgs, null);
        if (cursor != null) {
            int columnIndexName = cursor.getColumnIndex("name");
            int columnIndexValue = cursor.getColumnIndex("value");
            
            for (; cursor.moveToNext();){
                String nameValue = cursor.getString(columnIndexName);
                readvalue = cursor.getString(columnIndexValue);
                String[] split_nameValue = nameValue.split(" ");
                Log.d(LOG_TAG, "getString: (name , value) = (" + split_nameValue[0] + " , " + readvalue + ")" );
                if (split_nameValue[0].equals(name_setFloorHeight_Head)) {
                	Log.d(LOG_TAG, " nameValue.equals(readFloorHeightValue_Head): getString: (name , value) = (" + split_nameValue[0] + " , " + readvalue + ")" );
                    cursor.close();
                    return readvalue;
                }
                else
                	Log.e(LOG_TAG, "Cannot found assinged key");
            }
            cursor.close();
            return null;
        }
        else {
            Log.e(LOG_TAG, "Cannot found query value");
            return null;
        }
    }
	
	/**
	 * Stores the shape string unchanged; as in writeYAWValue, only a null value skips the update.
	 */
	public void writeArenaRangeShapeValue(String value) {
		Log.d(LOG_TAG, "writeArenaRangeShapeValue() " + value);
		String selectionClause = new String("name = ?");
		String[] selectionArgs = { name_arenaRangeShape };
		// setup ContentValues
		ContentValues values = new ContentValues();
		values.put("name", name_arenaRangeShape);
		values.put("value", value);
		if(value instanceof String) {
			Log.e(LOG_TAG, "writeArenaRangeShapeValue() value is Integer datatype, update value");
			resolver.update(uri_arenaContent, values, selectionClause, selectionArgs);
		}
		else {
			Log.e(LOG_TAG, "writeArenaRangeShapeValue() value is NOT Integer datatype, can't update value");
			return;
		}
	}
	
	/**
	 * Unlike the other arena writers, stores the value as an Integer rather than a string.
	 */
	public void writeArenaRangeWidthValue(String value) {
		Log.d(LOG_TAG, "writeArenaRangeWidthValue() " + value);
		String selectionClause = new String("name = ?");
		String[] selectionArgs = { name_arenaRangeWidth };
		// setup ContentValues
		ContentValues values = new ContentValues();
		values.put("name", name_arenaRangeWidth);
		// Parsing happens before the instanceof check, so a non-numeric or null string throws
		// NumberFormatException and no update is made; "3" is stored as the integer 3.
		values.put("value", Integer.valueOf(value));
		if(value instanceof String) {
			resolver.update(uri_arenaContent, values, selectionClause, selectionArgs);
		}
		else {
			Log.e(LOG_TAG, "writeArenaRangeWitdhValue() value is NOT String datatype, can't update value");
			return;
		}
	}

	/**
	 * Updates the free-wall row in the Arena table with the string as given.
	 */
	public void writeArenaFreeWallValue(String value) {
		Log.d(LOG_TAG, "writeArenaFreeWallValue() " + value);
		String selectionClause = new String("name = ?");
		String[] selectionArgs = { name_arenaFreeWall };
		// setup ContentValues
		ContentValues values = new ContentValues();
		values.put("name", name_arenaFreeWall);
		values.put("value", value);
		resolver.update(uri_arenaFreeWall, values, selectionClause, selectionArgs);
		Log.d(LOG_TAG, "writeArenaFreeWallValue() done");
	}

	/**
	 * Returns the free-wall value, or null when the cursor is null or no row's first name token
	 * matches.
	 */
	public String readArenaFreeWallValue() {
		Log.d(LOG_TAG, "readArenaFreeWallValue()");
		String selectionClause = new String("name = ?");
		String[] selectionArgs = {name_arenaFreeWall};
		readvalue = null;
		final String[] projection = {"name", "value"};
		Cursor cursor = resolver.query(uri_arenaFreeWall, projection, selectionClause, selectionArgs, null);
        if (cursor != null) {
            int columnIndexName = cursor.getColumnIndex("name");
            int columnIndexValue = cursor.getColumnIndex("value");
            
            for (; cursor.moveToNext();){
                String nameValue = cursor.getString(columnIndexName);
                readvalue = cursor.getString(columnIndexValue);
                String[] split_nameValue = nameValue.split(" ");
                Log.d(LOG_TAG, "getString: (name , value) = (" + split_nameValue[0] + " , " + readvalue + ")" );
                if (split_nameValue[0].equals(name_arenaFreeWall)) {
                	Log.d(LOG_TAG, " nameValue.equals(name_arenaFreeWall): getString: (name , value) = (" + split_nameValue[0] + " , " + readvalue + ")" );
                    cursor.close();
                    return readvalue;
                }
                else
                	Log.e(LOG_TAG, "Cannot found assinged key");
            }
            cursor.close();
            return null;
        }
        else {
            Log.e(LOG_TAG, "Cannot found query value");
            return null;
        }
    }
}
