package com.cyvarel.loginpaysdk.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityOptions;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDisplayManager;

@RunWith(RobolectricTestRunner.class)
public class TransferStationActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private ComponentName launcher;
    private int shellDisplay;
    private int subDisplay;

    @Before
    public void setUp() {
        // the host app's launcher activity
        launcher = new ComponentName(app.getPackageName(), "com.example.game.MainActivity");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(launcher);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(launcher, filter);
        // The first display added becomes the shell display, since it is the first non-default id;
        // the second acts as a sub-screen.
        shellDisplay = ShadowDisplayManager.addDisplay("");
        subDisplay = ShadowDisplayManager.addDisplay("");
    }

    private ActivityController<TransferStationActivity> startOn(int displayId) {
        ActivityController<TransferStationActivity> controller = Robolectric.buildActivity(TransferStationActivity.class,
                null, ActivityOptions.makeBasic().setLaunchDisplayId(displayId).toBundle()).create();
        // Tasks posted during create run only once the main looper is idled.
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    @Test
    public void onASubScreenItLaunchesTheMainActivity() {
        TransferStationActivity activity = startOn(subDisplay).get();
        assertTrue(activity.isFinishing());
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(launcher, started.getComponent());
        // The launch intent carries the LAUNCHER category as well as the component.
        assertTrue(started.hasCategory(Intent.CATEGORY_LAUNCHER));
    }

    @Test
    public void onTheMainOrShellDisplayItLaunchesNothing() {
        // Display 0 is the default, main display.
        startOn(0);
        assertNull(shadowOf(app).getNextStartedActivity());
        startOn(shellDisplay);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void newIntentIsHandedOnToTheLauncherActivity() {
        ActivityController<TransferStationActivity> controller = startOn(0);
        // Action and extras are what the forwarded intent carries over.
        controller.newIntent(new Intent("com.example.AUTH_RESULT").putExtra("user_token", "t-1").putExtra("scope", "get_user_info"));
        shadowOf(Looper.getMainLooper()).idle();
        Intent forwarded = shadowOf(app).getNextStartedActivity();
        assertEquals(launcher, forwarded.getComponent());
        assertEquals("com.example.AUTH_RESULT", forwarded.getAction());
        assertEquals("t-1", forwarded.getStringExtra("user_token"));
        assertEquals("get_user_info", forwarded.getStringExtra("scope"));
    }
}
