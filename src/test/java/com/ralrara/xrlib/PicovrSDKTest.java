package com.ralrara.xrlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import standin.PxrApi;

@RunWith(RobolectricTestRunner.class)
public class PicovrSDKTest {

    @Test
    public void pluginCallsReachTheLibrary() {
        // The call list is static and shared by all tests, so it starts empty here.
        PxrApi.calls.clear();
        PicovrSDK.PluginInit(RuntimeEnvironment.getApplication());
        PicovrSDK.SetControllerEventCallback(true);
        PicovrSDK.resetSensor(1);
        PicovrSDK.SetPresentationFlag(true);
        assertEquals(0, PicovrSDK.SetEnableCpt(true));
        // Only calls that reach the shadowed library are recorded, and in the order they were
        // made.
        assertEquals(Arrays.asList("pluginInit", "setControllerEventCallback", "ResetSensor",
                "setPresentationFlag", "setEnableCpt"), PxrApi.calls);
    }

    @Test
    public void newConfigServiceFollowsTheCompatibleProperty() {
        // A value of "0" selects the new config service and "1" the old one.
        PicovrSDK.setConfigProperty("s.d.k", 0, "sdk_basic_config_compatible", "0", "", 0);
        assertTrue(PicovrSDK.useNewConfigService());
        PicovrSDK.setConfigProperty("s.d.k", 0, "sdk_basic_config_compatible", "1", "", 0);
        assertFalse(PicovrSDK.useNewConfigService());
    }

    @Test
    public void withoutTheCompatiblePropertyTheOldConfigServiceIsUsed() {
        // The config map is static too, so clearing it gives a device without the property.
        PxrApi.config.clear();
        assertFalse(PicovrSDK.useNewConfigService());
    }
}
