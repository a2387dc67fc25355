package com.cyvarel.loginpaysdk.utils;

import android.content.Context;
import android.hardware.display.DisplayManager;
import android.view.Display;

public class DisplayUtils {

    public static int getMainDisplayId(Context context) {
        DisplayManager dm = (DisplayManager) context.getSystemService(Context.DISPLAY_SERVICE);
        return dm.getDisplay(Display.DEFAULT_DISPLAY).getDisplayId();
    }

    /**
     * 主屏之外的第一个屏幕，没有时为 -1
     */
    public static int getShellDisplayId(Context context) {
        DisplayManager dm = (DisplayManager) context.getSystemService(Context.DISPLAY_SERVICE);
        // Takes the first non-default display in the order DisplayManager lists them, so with
        // several extra displays the later ones are never returned.
        for (Display display : dm.getDisplays()) {
            if (display.getDisplayId() != Display.DEFAULT_DISPLAY) {
                return display.getDisplayId();
            }
        }
        return -1;
    }
}
