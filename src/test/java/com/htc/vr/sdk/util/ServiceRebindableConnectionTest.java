package com.htc.vr.sdk.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ServiceRebindableConnectionTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final ComponentName component = new ComponentName("com.example.service", "com.example.service.Main");

    /** A service binder whose death the test can bring about. */
    private static class MortalBinder extends Binder {
        /**
         * The recipient the connection registers, kept so the test can call binderDied on it.
         */
        DeathRecipient recipient;

        @Override
        public void linkToDeath(DeathRecipient recipient, int flags) {
            this.recipient = recipient;
        }

        @Override
        public boolean unlinkToDeath(DeathRecipient recipient, int flags) {
            return true;
        }
    }

    /**
     * Counts connections. The context and intent may be null to test bindService's guards.
     */
    private static class Connection extends ServiceRebindableConnection {
        final Context context;
        final Intent intent;
        int connected;

        Connection(Context context, Intent intent) {
            this.context = context;
            this.intent = intent;
        }

        @Override
        protected Intent getBindServiceIntent() {
            return intent;
        }

        @Override
        protected Context getContext() {
            return context;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            connected++;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    }

    @Test
    public void bindsAgainWhenTheBinderDiesUpToTheMaximum() {
        MortalBinder binder = new MortalBinder();
        // Robolectric hands this binder to any bindService call for the component.
        shadowOf(app).setComponentNameAndServiceForBindService(component, binder);
        Connection connection = new Connection(app, new Intent().setComponent(component));
        int[] deaths = {0};
        connection.setOnBinderDiedListener(() -> deaths[0]++);
        // Only one rebind is allowed.
        connection.setMaxCountOfRebind(1);

        assertTrue(connection.bindService());
        // The connection callback is posted to the main looper, so the looper has to run before
        // the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, connection.connected);
        assertSame(binder, connection.getIBinder());

        binder.recipient.binderDied();
        shadowOf(Looper.getMainLooper()).idle();
        // The first death binds again: a second connection, a rebind count of 1, and the listener
        // called once.
        assertEquals(2, connection.connected);
        assertEquals(1, connection.getCount());
        assertEquals(1, deaths[0]);

        binder.recipient.binderDied();
        shadowOf(Looper.getMainLooper()).idle();
        // The second death goes past the maximum of one, so there is no new connection, but the
        // listener is still called.
        assertEquals(2, connection.connected);
        assertEquals(2, deaths[0]);
    }

    @Test
    public void noBindWithoutContextOrIntent() {
        // Without a context or an intent, bindService returns false.
        assertFalse(new Connection(null, new Intent().setComponent(component)).bindService());
        assertFalse(new Connection(app, null).bindService());
    }
}
