package com.cyvarel.loginpaysdk.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AuthAndAccessInfoTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void authInfoFromTheManifestAndThroughABundle() {
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        // A single fixed signature makes the key hash predictable.
        info.signatures = new Signature[] {new Signature(new byte[] {1, 2, 3})};
        Bundle metaData = new Bundle();
        metaData.putString("pico_app_id", "app-1");
        metaData.putString("pico_app_key", "key-1");
        metaData.putString("pico_scope", "get_user_info");
        info.applicationInfo.metaData = metaData;

        AuthInfo fromManifest = new AuthInfo(app);
        assertEquals("app-1", fromManifest.getAppId());
        assertEquals("key-1", fromManifest.getAppKey());
        assertEquals("get_user_info", fromManifest.getScope());
        // Without a redirect URL in the meta-data, the default one is used.
        assertEquals("http://www.vendor.example", fromManifest.getRedirectUrl());
        Bundle bundle = fromManifest.getAuthBundle();
        // The key hash is 32 lowercase hex digits.
        assertEquals("5289df737df57326fcdd22597afb1fac", bundle.getString("key_hash"));
        assertEquals(app.getPackageName(), bundle.getString("packagename"));

        AuthInfo carried = AuthInfo.parseBundleData(app, bundle);
        assertEquals("app-1", carried.getAppId());
        assertEquals("key-1", carried.getAppKey());
        assertEquals("get_user_info", carried.getScope());
        assertEquals("http://www.vendor.example", carried.getRedirectUrl());
        assertEquals(app.getPackageName(), carried.getPackageName());

        AuthInfo given = new AuthInfo(app, "https://cb.example", "all");
        assertEquals("https://cb.example", given.getRedirectUrl());
        assertEquals("all", given.getScope());
        // An empty redirect falls back to the default, while the given scope is kept.
        assertEquals("http://www.vendor.example", new AuthInfo(app, "", "all").getRedirectUrl());
    }

    @Test
    public void accessTokenFromBundleServerAnswerAndUnity() {
        Bundle bundle = new Bundle();
        bundle.putString(AccessInfo.KEY_ACCESS_TOKEN, "at-1");
        bundle.putString(AccessInfo.KEY_EXPIRES_IN, "7200");
        bundle.putString(AccessInfo.KEY_OPEN_ID, "open-1");
        AccessInfo fromBundle = AccessInfo.parseAccessToken(bundle);
        assertEquals("at-1", fromBundle.getAccessToken());
        // expires_in arrives as the text "7200" and is read as a number.
        assertEquals(7200, fromBundle.getExpiresTime());
        // A missing refresh token reads as "", not null.
        assertEquals("", fromBundle.getRefreshToken());
        assertEquals("open-1", fromBundle.getOpenId());
        assertTrue(fromBundle.isSessionValid());
        assertNull(AccessInfo.parseAccessToken((Bundle) null));

        AccessInfo fromServer = AccessInfo.parseAccessToken("{\"ret_code\":\"0\",\"data\":{\"access_token\":\"at-2\","
                + "\"expires_in\":\"3600\",\"refresh_token\":\"rt-2\",\"open_id\":\"open-2\"}}");
        assertEquals("at-2", fromServer.getAccessToken());
        assertEquals(3600, fromServer.getExpiresTime());
        assertEquals("rt-2", fromServer.getRefreshToken());
        assertEquals("open-2", fromServer.getOpenId());
        // A non-zero ret_code, a missing ret_code and text that is not JSON all give null.
        assertNull(AccessInfo.parseAccessToken("{\"ret_code\":\"1001\",\"ret_msg\":\"TOKEN_NOT_EXIST\"}"));
        assertNull(AccessInfo.parseAccessToken("{\"ret_msg\":\"busy\"}"));
        assertNull(AccessInfo.parseAccessToken("not json"));

        AccessInfo forUnity = AccessInfo.parseAccessTokenForUnity("{\"access_token\":\"at-3\",\"refresh_token\":\"rt-3\"}");
        assertEquals("at-3", forUnity.getAccessToken());
        assertEquals("rt-3", forUnity.getRefreshToken());
        // An empty string gives null, but "{}" gives an object whose session is not valid.
        assertNull(AccessInfo.parseAccessTokenForUnity(""));
        assertFalse(AccessInfo.parseAccessTokenForUnity("{}").isSessionValid());
    }
}
