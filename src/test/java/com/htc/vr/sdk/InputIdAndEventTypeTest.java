package com.htc.vr.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.htc.vr.sdk.overlay.VRTypes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class InputIdAndEventTypeTest {

    @Test
    public void inputIdFlags() {
        assertEquals(VRTypes.BackFlag, VRTypes.getInputIdFlag(VRTypes.WVR_InputId_Back));
        // System has no flag of its own, so its flag value is 0.
        assertEquals(0, VRTypes.getInputIdFlag(VRTypes.WVR_InputId_System));
        assertTrue(VRTypes.containInputIdFlag(VRTypes.OldDefaultFlag, VRTypes.WVR_InputId_Bumper));
        assertFalse(VRTypes.containInputIdFlag(VRTypes.OldDefaultFlag, VRTypes.WVR_InputId_Menu));
        // Ids come back as Menu, Thumbstick, Back, not in the order the flags were or-ed together.
        assertEquals(Arrays.asList(VRTypes.WVR_InputId_Menu, VRTypes.WVR_InputId_Thumbstick, VRTypes.WVR_InputId_Back),
                VRTypes.getInputIdsFromFlags(VRTypes.MenuFlag | VRTypes.BackFlag | VRTypes.ThumbstickFlag));
    }

    @Test
    public void defaultFlagsHoldTheFaceButtons() {
        assertEquals(VRTypes.YFlag, VRTypes.getInputIdFlag(VRTypes.WVR_InputId_Y));
        assertTrue(VRTypes.containInputIdFlag(VRTypes.DefaultFlag, VRTypes.WVR_InputId_A));
        // DefaultFlag holds A and X but not B.
        assertFalse(VRTypes.containInputIdFlag(VRTypes.DefaultFlag, VRTypes.WVR_InputId_B));
        assertEquals(Arrays.asList(VRTypes.WVR_InputId_Touchpad, VRTypes.WVR_InputId_Trigger, VRTypes.WVR_InputId_Enter,
                VRTypes.WVR_InputId_A, VRTypes.WVR_InputId_X), VRTypes.getInputIdsFromFlags(VRTypes.DefaultFlag));
    }

    @Test
    public void deprecatedInputIdFlags() {
        // In the deprecated VRInputId, System's flag is the whole DefaultFlag, and DefaultFlag
        // yields Touchpad and Trigger.
        assertEquals(VRInputId.DefaultFlag, VRInputId.getInputIdFlag(VRInputId.System));
        assertEquals(VRInputId.GripFlag, VRInputId.getInputIdFlag(VRInputId.Grip));
        assertTrue(VRInputId.containInputIdFlag(VRInputId.DefaultFlag, VRInputId.Trigger));
        assertFalse(VRInputId.containInputIdFlag(VRInputId.DefaultFlag, VRInputId.Menu));
        assertEquals(Arrays.asList(VRInputId.Touchpad, VRInputId.Trigger), VRInputId.getInputIdsFromFlags(VRInputId.DefaultFlag));
        assertEquals(VRInputId.VRInputId_Volume_Up, VRInputId.intToEnum(7));
        // A raw value without a constant is reported as not contained.
        assertFalse(VRInputId.contains(3));
    }

    @Test
    public void eventTypeTranslation() {
        // Old event values are translated to their new ones; a value with no mapping, such as
        // 12345, passes through unchanged.
        assertEquals(VRTypes.WVR_EventType_ButtonPressed, VRTypes.getNewEventType(200));
        assertEquals(VRTypes.WVR_EventType_LeftToRightSwipe, VRTypes.getNewEventType(30014));
        assertEquals(12345, VRTypes.getNewEventType(12345));

        assertEquals(VREventType.IpdUpdate.getValue(), VREventType.getNewEventType(2005));
        assertEquals(30007, VREventType.getNewEventType(VRTypes.WVR_EventType_BatteryTemperatureStatusUpdate));
        // A value known to neither table, 9999, is returned as it is.
        assertEquals(9999, VREventType.getNewEventType(9999));
        assertEquals(VREventType.TouchpadSwipe_UpToDown, VREventType.intToEnum(30017));
        // intToEnum gives null, not an exception, for a value that has no constant.
        assertNull(VREventType.intToEnum(3000));
        assertTrue(VREventType.contains(0));
        assertFalse(VREventType.contains(2000));
    }
}
