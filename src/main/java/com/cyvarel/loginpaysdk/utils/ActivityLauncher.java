package com.cyvarel.loginpaysdk.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.util.Log;

public class ActivityLauncher {

    private static final String TAG = "ActivityLauncher";

    public static void launch(Activity activity, Intent intent) {
        // Only ActivityNotFoundException is caught and logged, so the caller gets no sign of it;
        // other exceptions still reach the caller.
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.e(TAG, "launch# " + e);
        }
    }
}
