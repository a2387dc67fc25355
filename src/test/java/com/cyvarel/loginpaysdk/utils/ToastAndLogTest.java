package com.cyvarel.loginpaysdk.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.util.Log;
import android.widget.Toast;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ToastAndLogTest {

    @Test
    public void toastIsReusedWithTheNewText() {
        Application app = RuntimeEnvironment.getApplication();
        ToastUtils.show(app, "Paying");
        // The field is read directly, so the second show must reuse this very instance and only
        // change its text.
        Toast first = ToastUtils.mToast;
        ToastUtils.show(app, "Paid");
        assertSame(first, ToastUtils.mToast);
        assertEquals("Paid", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Both calls are made from this file, so the logged message carries this file's name, line and
     * method.
     */
    private static void logFromThisFile() {
        LogUtil.i("Pay", "started");
        LogUtil.e("Pay", "failed");
    }

    @Test
    public void logNamesTheCallersFileLineAndMethod() {
        logFromThisFile();
        // With the flag off these two calls log nothing, so only the first pair counts. The flag
        // is static and is set back for other tests.
        LogUtil.sIsLogEnable = false;
        logFromThisFile();
        LogUtil.sIsLogEnable = true;
        List<ShadowLog.LogItem> items = ShadowLog.getLogsForTag("Pay");
        assertEquals(2, items.size());
        assertEquals(Log.INFO, items.get(0).type);
        // Message form: file name, line in parentheses, calling method, colon, then the text.
        assertTrue(items.get(0).msg, items.get(0).msg.matches("ToastAndLogTest\\.java\\(\\d+\\) \\w+: started"));
        assertEquals(Log.ERROR, items.get(1).type);
        assertTrue(items.get(1).msg.endsWith(": failed"));
    }
}
