package com.cyvarel.loginpaysdk.auth;

/**
 * 在副屏上时启动应用主界面
 */
class ScreenCheckTask implements Runnable {
    private final TransferStationActivity activity;

    ScreenCheckTask(TransferStationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // On the main or the shell display nothing is launched.
        if (activity.isOnSubScreen()) {
            activity.launchMainActivity();
        }
    }
}
