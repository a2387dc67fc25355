package com.cyvarel.loginpaysdk.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.cyvarel.loginpaysdk.auth.AccessInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Robolectric gives the keeper real shared preferences inside the test application, so writes and
 * reads go through the same store.
 */
@RunWith(RobolectricTestRunner.class)
public class PicoAccessTokenKeeperTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Each callback adds one entry, so the list shows which branch checkAndAction took on each
     * call, in order.
     */
    private final List<String> actions = new ArrayList<>();

    private final PicoAccessTokenKeeper.AccessTokenCallback callback = new PicoAccessTokenKeeper.AccessTokenCallback() {
        @Override
        public void onNoValidToken() {
            actions.add("none");
        }

        @Override
        public void onTokenValid(AccessInfo token) {
            actions.add("valid " + token.getAccessToken());
        }

        @Override
        public void onRefreshNeeded(AccessInfo token) {
            actions.add("refresh " + token.getRefreshToken());
        }
    };

    private static AccessInfo token(String access, String refresh) {
        AccessInfo token = new AccessInfo();
        token.setAccessToken(access);
        token.setRefreshToken(refresh);
        token.setOpenId("open-1");
        token.setExpiresIn("3600");
        return token;
    }

    @Test
    public void storedTokenIsValidUntilItExpires() {
        // Nothing has been written yet, so this call must take the no-valid-token branch and
        // record "none".
        PicoAccessTokenKeeper.checkAndAction(app, callback);
        PicoAccessTokenKeeper.writeAccessToken(app, token("at-1", "rt-1"));
        AccessInfo read = PicoAccessTokenKeeper.readAccessToken(app);
        assertEquals("at-1", read.getAccessToken());
        assertEquals("rt-1", read.getRefreshToken());
        assertEquals("open-1", read.getOpenId());
        // ExpiresIn is stored from the string "3600" and read back as the number 3600 seconds.
        assertEquals(3600, read.getExpiresTime());

        PicoAccessTokenKeeper.checkAndAction(app, callback);
        assertFalse(PicoAccessTokenKeeper.isOverTime4AccessToken(app));
        // an hour on: the token was stored an hour earlier
        SharedPreferences pref = app.getSharedPreferences("com_cyvarel_sdk_android", Context.MODE_PRIVATE);
        // Moving the stored time back 3600000 ms makes the token at least as old as its 3600 s
        // lifetime.
        pref.edit().putLong("access_time", pref.getLong("access_time", 0) - Duration.ofHours(1).toMillis()).commit();
        assertTrue(PicoAccessTokenKeeper.isOverTime4AccessToken(app));
        PicoAccessTokenKeeper.checkAndAction(app, callback);
        assertEquals(List.of("none", "valid at-1", "refresh rt-1"), actions);
    }

    @Test
    public void refreshTimeChangesWithTheRefreshToken() throws InterruptedException {
        PicoAccessTokenKeeper.writeAccessToken(app, token("at-1", "rt-1"));
        long first = PicoAccessTokenKeeper.getRefreshTokenTime(app);
        assertNotEquals(0, first);
        // The pause makes a later refresh-token write get a strictly larger time stamp than first.
        Thread.sleep(5);
        PicoAccessTokenKeeper.writeAccessToken(app, token("at-2", "rt-1"));
        // The refresh token is unchanged, so its time stamp must stay as it was even though the
        // access token changed.
        assertEquals(first, PicoAccessTokenKeeper.getRefreshTokenTime(app));
        PicoAccessTokenKeeper.writeAccessToken(app, token("at-3", "rt-2"));
        assertTrue(PicoAccessTokenKeeper.getRefreshTokenTime(app) > first);
        // a refreshed access token that comes without a refresh token keeps the stored one
        PicoAccessTokenKeeper.writeAccessToken(app, token("at-4", ""));
        assertEquals("at-4", PicoAccessTokenKeeper.readAccessToken(app).getAccessToken());
        assertEquals("rt-2", PicoAccessTokenKeeper.readAccessToken(app).getRefreshToken());
    }

    @Test
    public void storeIsClearedOnlyWhenTheServerSaysTheTokenIsGone() {
        PicoAccessTokenKeeper.writeAccessToken(app, token("at-1", "rt-1"));
        // TOKEN_EXPIRED leaves the store as it is; only TOKEN_NOT_EXIST empties it, after which no
        // valid session remains.
        PicoAccessTokenKeeper.checkIfNeedClear(app, "TOKEN_EXPIRED");
        assertEquals("at-1", PicoAccessTokenKeeper.readAccessToken(app).getAccessToken());
        PicoAccessTokenKeeper.checkIfNeedClear(app, "TOKEN_NOT_EXIST");
        assertFalse(PicoAccessTokenKeeper.readAccessToken(app).isSessionValid());
    }
}
