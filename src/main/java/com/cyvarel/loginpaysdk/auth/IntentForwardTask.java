package com.cyvarel.loginpaysdk.auth;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.cyvarel.loginpaysdk.utils.ActivityLauncher;

import java.util.List;

/**
 * 把收到的授权结果转交给应用的启动界面
 */
class IntentForwardTask implements Runnable {
    private final TransferStationActivity activity;
    private final Intent intent;

    IntentForwardTask(TransferStationActivity activity, Intent intent) {
        this.activity = activity;
        this.intent = intent;
    }

    @Override
    public void run() {
        List<ResolveInfo> launchers = TransferStationActivity.queryLauncherActivities(activity,
                activity.getPackageName(), PackageManager.GET_META_DATA);
        // Without a launcher activity nothing is started and the received result is dropped.
        if (null != launchers && launchers.size() > 0) {
            // When several launcher activities resolve, only the first is used.
            ResolveInfo info = launchers.get(0);
            // Only the action and the extras carry over; the received intent's data, flags and
            // categories do not.
            Intent forwardIntent = new Intent(intent.getAction());
            forwardIntent.setClassName(info.activityInfo.packageName, info.activityInfo.name);
            if (intent.getExtras() != null) {
                forwardIntent.putExtras(intent.getExtras());
            }
            ActivityLauncher.launch(activity, forwardIntent);
        }
    }
}
