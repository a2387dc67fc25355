/*
 * Finds the notification service and defines shared int codes for display modes and app lifecycle
 * statuses. getServiceIntent turns the service action into an explicit intent for the first
 * installed service that matches. The constants are plain values that callers exchange with that
 * service.
 */
package vive.wave.vr.oem.notification.server;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.List;

public class NotificationServiceSetting {
	private static final String ServiceAction = "com.htc.vr.singleton.notification.service";
	public static final String ERR_PERMISSION = "error_permission";
	
	/**
	 * Mode codes take the values 0 through 3.
	 */
	public static final int ENABLE_NORMAL_MODE = 0;
	public static final int ENABLE_HOME_MODE = 1;
	public static final int DISABLE_MODE = 2;
	public static final int HIDE_MODE = 3;
	
	public static Intent getServiceIntent(Context context){
	      //find single notification service
		PackageManager pm =context.getPackageManager();
		Intent implicitIntent = new Intent(ServiceAction);
		// Returns null when no installed service handles the action. When several match, only the
		// first entry is used. The result copies the implicit intent, keeping its action, and pins
		// the component, which gives the explicit intent Android 5.0 and later require for binding
		// a service.
		List<ResolveInfo> resolveInfo = pm.queryIntentServices(implicitIntent, 0);
		if(resolveInfo == null || resolveInfo.size() == 0) {
			    return null;
		}
		ResolveInfo serviceInfo = resolveInfo.get(0);
		String packageName =serviceInfo.serviceInfo.packageName;
		String className = serviceInfo.serviceInfo.name;
		ComponentName component = new ComponentName(packageName, className);
		Intent explicitIntent = new Intent(implicitIntent);
		explicitIntent.setComponent(component);

		return explicitIntent;
	}
    
	public static final int APP_STATUS_ON_NONE = 0;
	/**
	 * Each value is -1 plus n, so after ON_NONE = 0 the statuses run from 1 (ON_CREATE = -1 + 2)
	 * to 9 (ON_LAST_APP_QUIT = -1 + 10).
	 */
	public static final int APP_STATUS_ON_CREATE = -1 + 2;
	public static final int APP_STATUS_ON_START  = -1 + 3;
	public static final int APP_STATUS_ON_RE_START = -1 + 4;
	public static final int APP_STATUS_ON_RESUME = -1 + 5;
	public static final int APP_STATUS_ON_PAUSE = -1 + 6;
	public static final int APP_STATUS_ON_STOP = -1 + 7;
	public static final int APP_STATUS_ON_DESTROY = -1 + 8;
	public static final int APP_STATUS_ON_FIRST_APP_ENTER = -1 + 9;
	public static final int APP_STATUS_ON_LAST_APP_QUIT = -1 + 10;
	/**
	 * Has the value 1, the same as APP_STATUS_ON_CREATE and ENABLE_HOME_MODE, so the value can
	 * only be read correctly in its own context.
	 */
	public static final int ACTION_FINISH_ALL_VR_APP = 1;
}
