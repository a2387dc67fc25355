/*
 * An invisible entry activity that finishes itself at once in onCreate and onNewIntent. It then
 * hands the rest of the work to a task posted on the main looper: a screen check on creation, and
 * an intent hand-off on a new intent. isOnSubScreen compares the current display with the main and
 * shell display ids from DisplayUtils. launchMainActivity starts this package's launcher activity
 * through ActivityLauncher.
 */
package com.cyvarel.loginpaysdk.auth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.WindowManager;

import com.cyvarel.loginpaysdk.utils.ActivityLauncher;
import com.cyvarel.loginpaysdk.utils.DisplayUtils;

import java.util.List;

public class TransferStationActivity extends Activity {
    public static final String TAG = "TransferStationActivity";
    /**
     * Posting to the main looper makes the task run after the current lifecycle callback has
     * returned.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Written by isOnSubScreen each time it runs.
     */
    private int currentDisplayId;

    /**
     * Finds ACTION_MAIN activities with the LAUNCHER category in the given package only; flags are
     * passed through to PackageManager.
     */
    public static List<ResolveInfo> queryLauncherActivities(Context context,
                                                            String packageName, int flags) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setPackage(packageName);
        return context.getPackageManager().queryIntentActivities(intent, flags);
    }

    /**
     * Returns false when the activity sits on the main display or the shell display, and true on
     * any other display.
     */
    final boolean isOnSubScreen() {
        currentDisplayId = ((WindowManager) this
                .getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay()
                .getDisplayId();
        Log.i(TAG, "当前屏幕ID：" + currentDisplayId);
        final int mainDisplayId = DisplayUtils.getMainDisplayId(this);
        final int shellDisplayId = DisplayUtils.getShellDisplayId(this);
        Log.i(TAG,
                String.format("currId = %d,mainID = %d,shellID = %d",
                        currentDisplayId, mainDisplayId, shellDisplayId));
        if (mainDisplayId == currentDisplayId)
            return false;
        if (currentDisplayId == shellDisplayId)
            return false;
        return true;
    }

    final void launchMainActivity() {
        List<ResolveInfo> launchers = queryLauncherActivities(this,
                getPackageName(), PackageManager.GET_META_DATA);
        // If no launcher activity is found, nothing is started.
        if (null != launchers && launchers.size() > 0) {
            // If several match, only the first result is launched.
            ResolveInfo info = launchers.get(0);
            String packageName = info.activityInfo.packageName;
            String className = info.activityInfo.name;
            Intent launchIntent = new Intent(Intent.ACTION_MAIN);
            launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            launchIntent.setClassName(packageName, className);
            ActivityLauncher.launch(this, launchIntent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i(TAG, "onCreate: --");
        // finish is called before the task is posted, so the task runs while the activity is
        // already finishing.
        finish();
        mainHandler.post(new ScreenCheckTask(this));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        finish();
        // The new intent is handed to the posted task, because this activity finishes before the
        // task runs.
        mainHandler.post(new IntentForwardTask(this, intent));
    }
}
