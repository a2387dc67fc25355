package com.cyvarel.loginpaysdk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LPConfigureTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // what the integrator registered in the app's manifest
        Bundle metaData = new Bundle();
        metaData.putString("pico_app_key", "manifest-key");
        metaData.putString("pico_pay_key", "manifest-pay");
        metaData.putString("pico_merchant_id_foreign", "manifest-merchant");
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = metaData;
    }

    @Test
    public void keepsGivenValuesAndFallsBackToTheManifest() {
        // An empty or null argument falls back to the manifest meta-data, and the scope defaults
        // to get_user_info.
        LPConfigure.init(app, "app-1", "", null, "merchant-1");
        assertEquals("app-1", LPConfigure.checkKey("pico_app_id"));
        assertEquals("manifest-key", LPConfigure.checkKey("pico_app_key"));
        assertEquals("manifest-pay", LPConfigure.checkKey("pico_pay_key"));
        assertEquals("merchant-1", LPConfigure.checkKey("pico_merchant_id"));
        assertEquals("get_user_info", LPConfigure.checkKey("pico_scope"));

        // initForeign reads and writes its own "_foreign" keys, separate from init's.
        LPConfigure.initForeign(app, "app-2", "key-2", "pay-2", "");
        assertEquals("app-2", LPConfigure.checkKey("pico_app_id_foreign"));
        assertEquals("manifest-merchant", LPConfigure.checkKey("pico_merchant_id_foreign"));
        assertEquals("get_user_info", LPConfigure.checkKey("pico_scope_foreign"));

        // A null context leaves the earlier values in place.
        LPConfigure.init(null, "app-3", "key-3", "pay-3", "merchant-3");
        assertEquals("app-1", LPConfigure.checkKey("pico_app_id"));

        LPConfigure.setLoginUrl("https://login.example");
        LPConfigure.setPayUrl("https://pay.example");
        assertEquals("https://login.example", LPConfigure.checkKey("login_host"));
        assertEquals("https://pay.example", LPConfigure.checkKey("pay_host"));
    }

    @Test
    public void aManifestValueWrittenAsDigitsIsKeptAsText() {
        // android:value="880071" reaches the app as an Integer
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putInt("pico_merchant_id", 880071);
        LPConfigure.init(app, "app-1", "key-1", "pay-1", "");
        // The digits must come back as the same text.
        assertEquals("880071", LPConfigure.checkKey("pico_merchant_id"));
    }
}
