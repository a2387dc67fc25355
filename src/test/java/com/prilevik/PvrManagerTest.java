package com.prilevik;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Binder;
import android.os.Bundle;
import android.os.Process;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowServiceManager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TimeZone;

import standin.PvrManagerService;

@RunWith(RobolectricTestRunner.class)
public class PvrManagerTest {
    /** PvrManagerInternal keeps the first service it finds, so the stand-in is registered once. */
    private static PvrManagerService service;
    private PvrManager manager;

    private static class Events implements PvrCallback {
        final List<String> received = new ArrayList<>();

        @Override
        public void onEventChanged(Bundle data) {
            received.add(data.getString("event") + "=" + data.getString("value"));
        }
    }

    @Before
    public void setUp() {
        if (service == null) {
            service = PvrManagerService.install();
        }
        manager = PvrManager.getInstance(RuntimeEnvironment.getApplication());
    }

    @Test
    public void callsReachTheSystemService() {
        assertTrue(manager.setSystemFeatures(7, "on"));
        assertEquals("on", manager.getSystemFeatures(7));
        assertEquals("", manager.getSystemFeatures(8));
        manager.setCurrentScreenBrightnessLevel(40, 3);
        // The levels come back in the order they were set: {vrBrightness, setLevel}.
        assertArrayEquals(new int[] {40, 3}, manager.getScreenbBrightnessLevel());
        assertTrue(manager.addSystemService("vr_service", new Binder()));
        assertEquals(0, manager.setLedStatus(PvrManager.ALL_LED, 0xff0000, 1, 500, 500));
        assertEquals(0, manager.getHeadstrapStatus());
    }

    @Test
    public void callbacksGetTheMessagesMeantForThem() {
        Events hmd = new Events();
        Events box = new Events();
        manager.addPvrCallback("Hmd", hmd, PvrManager.PVR_CALLBACK_TYPE_HMD);
        manager.addPvrCallback("Box", box, PvrManager.PVR_CALLBACK_TYPE_BOX);
        // Only the HMD callback should get this one; the box callback has the other type.
        manager.sendPvrMessage("brightness", "40", PvrManager.PVR_CALLBACK_TYPE_HMD);
        manager.removePvrCallback("Hmd");
        // Hmd is gone, so this message for all types reaches only Box.
        manager.sendPvrMessage("volume", "3", PvrManager.PVR_CALLBACK_TYPE_ALL);
        assertEquals(List.of("brightness=40"), hmd.received);
        assertEquals(List.of("volume=3"), box.received);

        Events unnamed = new Events();
        // A callback added without a name is kept under the caller's pid. In one process that is
        // Process.myPid(), so removing that pid drops it.
        manager.addPvrCallback(unnamed);
        manager.sendPvrMessage("ipd", "63");
        manager.removePvrCallback(Process.myPid());
        manager.sendPvrMessage("ipd", "65");
        assertEquals(List.of("ipd=63"), unnamed.received);
    }

    /**
     * Clears a static field. It has to be static, because the owner passed to set is null.
     */
    private static void forget(Class<?> owner, String name) throws ReflectiveOperationException {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }

    @Test
    public void aServiceThatComesUpLaterIsStillReached() throws ReflectiveOperationException {
        // a fresh process that asks for the manager before the system service is up
        forget(PvrManager.class, "mPvrManager");
        forget(PvrManager.class, "mPvrManagerInternal");
        forget(PvrManagerInternal.class, "mPvrManagerInternal");
        forget(PvrManagerInternal.class, "mPvrManagerServiceIBinder");
        ShadowServiceManager.setServiceAvailability("pvr_manager", false);
        // With no service to reach, the call gives false rather than throwing.
        assertFalse(PvrManager.getInstance(RuntimeEnvironment.getApplication()).setSystemFeatures(7, "on"));

        ShadowServiceManager.setServiceAvailability("pvr_manager", true);
        PvrManagerService.install();
        assertTrue(PvrManager.getInstance(RuntimeEnvironment.getApplication()).setSystemFeatures(7, "on"));
    }

    @Test
    public void countryTimeZonesKeepTheLocalTime() {
        long january = 1736942400000L; // 2025-01-15 12:00 UTC
        long july = 1752580800000L;    // 2025-07-15 12:00 UTC
        for (String country : new String[] {"FR", "DK"}) {
            // The two arrays run in parallel, so the country's index also picks its time zone. A
            // missing country gives -1 and an out-of-bounds index.
            int index = Arrays.asList(Constants.COUNTRY_CODE_ARRAY).indexOf(country);
            TimeZone zone = TimeZone.getTimeZone(Constants.TIME_ZONE_ARRAY[index]);
            // 3600000 ms is UTC+1 and 7200000 ms is UTC+2, so both countries must map to a zone
            // that keeps summer time, not to a fixed offset.
            assertEquals(country, 3600000, zone.getOffset(january));
            assertEquals(country, 7200000, zone.getOffset(july));
        }
    }
}
