package com.htc.vr.sdk.overlay;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.htc.vr.sdk.VREventType;
import com.htc.vr.sdk.VRInputId;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import vive.wave.vr.oem.lib.RecenterType;
import vive.wave.vr.oem.lib.VRAQNextActionType;
import vive.wave.vr.oem.lib.VROEMEvent;
import vive.wave.vr.oem.lib.VRServerState;
import vive.wave.vr.oem.lib.VRValidationResult;
import vive.wave.vr.oem.notification.server.NotificationItem;

@RunWith(RobolectricTestRunner.class)
public class ParcelTransportTest {

    /**
     * Writes the value, rewinds, and reads it back through the creator, as the receiving side
     * would. Without the rewind the read would start at the end of the written data. The parcel is
     * recycled even if reading throws.
     */
    private static <T> T carry(Parcelable value, Parcelable.Creator<T> creator) {
        Parcel parcel = Parcel.obtain();
        try {
            value.writeToParcel(parcel, 0);
            parcel.setDataPosition(0);
            return creator.createFromParcel(parcel);
        } finally {
            parcel.recycle();
        }
    }

    @Test
    public void enumsKeepTheirValue() {
        // For enums the creator has to return the same constant, and enum equality is identity.
        assertEquals(VRActivityStatus.ON_DESTROYED, carry(VRActivityStatus.ON_DESTROYED, VRActivityStatus.CREATOR));
        assertEquals(VROverlayError.OnLowMemory, carry(VROverlayError.OnLowMemory, VROverlayError.CREATOR));
        assertEquals(VREventType.TouchpadSwipe_DownToUp, carry(VREventType.TouchpadSwipe_DownToUp, VREventType.CREATOR));
        assertEquals(VRInputId.Bumper, carry(VRInputId.Bumper, VRInputId.CREATOR));
        assertEquals(RecenterType.RecenterType_Controller, carry(RecenterType.RecenterType_Controller, RecenterType.CREATOR));
        assertEquals(VRAQNextActionType.VRAQNextActionType_Reserved,
                carry(VRAQNextActionType.VRAQNextActionType_Reserved, VRAQNextActionType.CREATOR));
        assertEquals(VRServerState.VRServerState_RUNNING, carry(VRServerState.VRServerState_RUNNING, VRServerState.CREATOR));
    }

    @Test
    public void overlayErrorCrossesABinderAsAParcelable() {
        Parcel parcel = Parcel.obtain();
        try {
            // writeParcelable stores the class name before the value, so reading needs a class
            // loader that can find VROverlayError.
            parcel.writeParcelable(VROverlayError.OnLowMemory, 0);
            parcel.setDataPosition(0);
            assertEquals(VROverlayError.OnLowMemory, parcel.readParcelable(VROverlayError.class.getClassLoader()));
        } finally {
            parcel.recycle();
        }
    }

    @Test
    public void classesKeepTheirFields() {
        VROverlayServiceStatus status = carry(new VROverlayServiceStatus("pkg", "cls",
                VROverlayServiceStatus.Status.VROverlayServiceStop), VROverlayServiceStatus.CREATOR);
        assertEquals("pkg", status.getPackageName());
        assertEquals("cls", status.getClassName());
        assertEquals(VROverlayServiceStatus.Status.VROverlayServiceStop, status.getServiceStatus());

        // Mixed true and false values catch a swap between the three booleans.
        VRValidationResult result = carry(new VRValidationResult(true, false, true), VRValidationResult.CREATOR);
        assertTrue(result.getSuccess());
        assertFalse(result.getHasExternalDisplay());
        assertTrue(result.getDimScreen());

        Bundle extra = new Bundle();
        extra.putString("from", "test");
        // The Bundle extra has to survive the trip as well; its one string is checked.
        NotificationItem item = carry(new NotificationItem("k", "title", "content", 3, "pkg", 2, extra),
                NotificationItem.CREATOR);
        assertEquals("k", item.key);
        assertEquals("title", item.title);
        assertEquals("content", item.content);
        assertEquals(3, item.iconId);
        assertEquals("pkg", item.packageName);
        assertEquals(2, item.flag);
        assertEquals("test", item.extra.getString("from"));
    }

    @Test
    public void oemEventKeepsItsFieldsAndArraysOfTheDefinedLength() {
        // The IPD array goes in with three values and comes back with two, and the one-element
        // screen-protection array comes back as two with a trailing 0: these arrays cross at a
        // fixed length.
        VROEMEvent event = carry(new VROEMEvent(VROEMEvent.VREventType.VREventType_SetScreenProtection, 4,
                VROEMEvent.VRDeviceType.VRDeviceType_Invalid, VROEMEvent.VRExternalTrackerType.VRExternalTrackerType_Invalid,
                VROEMEvent.VRDeviceErrorStatus.VRDeviceErrorStatus_ChargeFail, VROEMEvent.VRTrackingMode.VRTrackingMode_6DoF,
                VROEMEvent.VRArenaVisible.VRArenaVisible_ForceOn, new float[] {63.5f, 64f, 99f}, 1234L, new int[] {1}),
                VROEMEvent.CREATOR);
        assertEquals(VROEMEvent.VREventType.VREventType_SetScreenProtection, event.getEventType());
        assertEquals(4, event.getDeviceId());
        assertEquals(VROEMEvent.VRDeviceType.VRDeviceType_Invalid, event.getDeviceType());
        assertEquals(VROEMEvent.VRDeviceErrorStatus.VRDeviceErrorStatus_ChargeFail, event.getDeviceErrorStatus());
        assertEquals(VROEMEvent.VRTrackingMode.VRTrackingMode_6DoF, event.getTrackingMode());
        assertEquals(VROEMEvent.VRArenaVisible.VRArenaVisible_ForceOn, event.getArenaVisibleSetting());
        // This constructor takes no input id, so the id reads back as VRInputId_Invalid.
        assertEquals(VROEMEvent.VRInputId.VRInputId_Invalid, event.getInputId());
        assertEquals(1234L, event.getTick());
        assertArrayEquals(new float[] {63.5f, 64f}, event.getIPDArray(), 0f);
        assertArrayEquals(new int[] {1, 0}, event.getScreenProtectionArray());

        // The button constructor sets no external tracker type, which reads back as Invalid.
        VROEMEvent button = carry(new VROEMEvent(VROEMEvent.VREventType.VREventType_ButtonPressed, 1,
                VROEMEvent.VRInputId.VRInputId_Thumbstick, 5L), VROEMEvent.CREATOR);
        assertEquals(VROEMEvent.VRInputId.VRInputId_Thumbstick, button.getInputId());
        // The OEM input id's value must match the VRTypes constant.
        assertEquals(VRTypes.WVR_InputId_Thumbstick, button.getInputId().getValue());
        assertEquals(VROEMEvent.VRExternalTrackerType.VRExternalTrackerType_Invalid, button.getExternalTrackerType());
    }
}
