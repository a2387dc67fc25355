package com.htc.vr.sdk.overlay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class OverlaySettingsTest {

    @Test
    public void overlayTypeGivesItsFlags() {
        // Params built from a type alone are filled with that type's default flags.
        VROverlayParams dialog = new VROverlayParams(new VROverlayType(VROverlayType.TYPE_SYSTEMDIALOGOVERLAY));
        assertEquals(VROverlayFlags.FLAG_DIM_BEHIND | VROverlayFlags.FLAG_WRAP | VROverlayFlags.FLAG_SHOW_GAZE
                | VROverlayFlags.FLAG_CONTROLLABLE, dialog.getVROverlayFlags().getFlags());
        VROverlayParams custom = new VROverlayParams(new VROverlayType(VROverlayType.TYPE_CUSTOMIZEOVERLAY));
        assertEquals(VROverlayFlags.FLAG_POSE_HEADLOCKED, custom.getVROverlayFlags().getFlags());
        // A keyboard overlay has no default flags: the getter returns null, not flags of 0.
        assertNull(new VROverlayParams(new VROverlayType(VROverlayType.TYPE_KEYBOARDOVERLAY)).getVROverlayFlags());
        VROverlayFormat format = new VROverlayFormat();
        // The three-argument constructor keeps the very format object it was given.
        assertSame(format, new VROverlayParams(new VROverlayType(), new VROverlayFlags(0), format).getVROverlayFormat());
    }

    @Test
    public void actionRanges() {
        // isFromOC covers 2001 to 3999 and isClientToOC 4001 to 5999, both inclusive; the round
        // numbers at each end fall outside.
        assertFalse(VROverlayParameter.isFromOC(2000));
        assertTrue(VROverlayParameter.isFromOC(2001));
        assertTrue(VROverlayParameter.isFromOC(3999));
        assertFalse(VROverlayParameter.isFromOC(4000));
        assertFalse(VROverlayParameter.isClientToOC(4000));
        assertTrue(VROverlayParameter.isClientToOC(4001));
        assertTrue(VROverlayParameter.isClientToOC(5999));
        assertFalse(VROverlayParameter.isClientToOC(6000));
    }

    @Test
    public void trackerPoliciesGoThroughJson() throws Exception {
        // Two policies with different values in each field, so a swapped or shared field would
        // fail the checks below.
        String json = VROverlayTrackerPolicy.convertArrayListToJson(new ArrayList<>(Arrays.asList(
                new VROverlayTrackerPolicy(3, true, false), new VROverlayTrackerPolicy(5, false, true))));
        ArrayList<VROverlayTrackerPolicy> policies = VROverlayTrackerPolicy.parseJsonToArrayList(json);
        assertEquals(2, policies.size());
        assertEquals(3, policies.get(0).getTrackerId());
        assertTrue(policies.get(0).isNeedShowTracker());
        assertFalse(policies.get(0).isNeedShowVirtualWall());
        assertEquals(5, policies.get(1).getTrackerId());
        assertTrue(policies.get(1).isNeedShowVirtualWall());

        // An ID given as the string "7" yields the fallback -1, and the absent tracker key reads
        // as false.
        VROverlayTrackerPolicy missing = VROverlayTrackerPolicy.parseJsonToArrayList("[{\"ID\":\"7\",\"ShowVWall\":true}]").get(0);
        assertEquals(-1, missing.getTrackerId());
        assertFalse(missing.isNeedShowTracker());
        assertTrue(missing.isNeedShowVirtualWall());
    }

    @Test
    public void passThroughParameter() {
        VRPassThroughParameter full = new VRPassThroughParameter("{\"enable\":false,\"enable_fadein_effect\":true,"
                + "\"fadein\":{\"beginPosition\":10,\"endPosition\":20,\"beginAlpha\":0.25,\"endAlpha\":0.75}}");
        assertFalse(full.mEnable);
        assertTrue(full.mFadeInEnable);
        assertEquals(10, full.mBeginPosition);
        assertEquals(20, full.mEndPosition);
        assertEquals(0.25f, full.mBeginAlpha, 0f);
        assertEquals(0.75f, full.mEndAlpha, 0f);

        // An empty fadein object falls back to positions 30 and 40 and alphas 0 and 1, with both
        // enables true; parsed JSON still marks the parameter as not default.
        VRPassThroughParameter defaults = new VRPassThroughParameter("{\"fadein\":{}}");
        assertTrue(defaults.mEnable);
        assertTrue(defaults.mFadeInEnable);
        assertEquals(30, defaults.mBeginPosition);
        assertEquals(40, defaults.mEndPosition);
        assertEquals(0f, defaults.mBeginAlpha, 0f);
        assertEquals(1f, defaults.mEndAlpha, 0f);
        assertTrue(defaults.toString().contains("mIsDefault = false"));

        // Text that is not JSON leaves the fields false and zero and marks the parameter as
        // default.
        VRPassThroughParameter notJson = new VRPassThroughParameter("enable");
        assertFalse(notJson.mEnable);
        assertEquals(0, notJson.mBeginPosition);
        assertTrue(notJson.toString().contains("mIsDefault = true"));
    }
}
