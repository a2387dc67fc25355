package vive.wave.vr.oem.notification.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

@RunWith(RobolectricTestRunner.class)
public class NotificationServiceSettingTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void findsTheInstalledNotificationService() {
        // With nothing installed that answers the action, the result is null.
        assertNull(NotificationServiceSetting.getServiceIntent(app));

        ComponentName service = new ComponentName("com.htc.vr.notification", "com.htc.vr.notification.Service");
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        pm.addServiceIfNotPresent(service);
        // The service is found through this action, so the component also needs the intent filter,
        // not only the service entry.
        pm.addIntentFilterForService(service, new IntentFilter("com.htc.vr.singleton.notification.service"));

        Intent intent = NotificationServiceSetting.getServiceIntent(app);
        // The intent names the found component and still carries the action.
        assertEquals(service, intent.getComponent());
        assertEquals("com.htc.vr.singleton.notification.service", intent.getAction());
    }
}
