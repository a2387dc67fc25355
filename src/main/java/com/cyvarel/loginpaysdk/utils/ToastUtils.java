package com.cyvarel.loginpaysdk.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Reuses one Toast, so rapid calls replace the text instead of queueing.
 */
public class ToastUtils {

    public static Toast mToast;

    public static void show(Context context, String content) {
         if (mToast == null) {
             mToast = Toast.makeText(context.getApplicationContext(), content, Toast.LENGTH_SHORT);
         } else {
             mToast.setText(content);
         }
        mToast.show();
    }
}
