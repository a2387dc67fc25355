/*
 * Maps between numeric event codes and named event constants, kept as a deprecated enum that can
 * cross process boundaries in a Parcel. Two lookup tables are filled once when the class loads.
 * The first is keyed by each constant's own code and serves intToEnum and contains. The second is
 * keyed by VRTypes event codes and lets getNewEventType translate them into this enum's codes.
 * Parcelling writes and reads the ordinal rather than the code, so both ends must share the same
 * constant order.
 */
package com.htc.vr.sdk;

import android.os.Parcel;
import android.os.Parcelable;

import com.htc.vr.sdk.overlay.VRTypes;

import java.util.HashMap;
import java.util.Map;

@Deprecated
public enum VREventType implements Parcelable {
    None(0),
    DeviceConnected(100),
    DeviceDisconnected(101),
    DeviceStatusUpdate(102),
    IpdUpdate(105),
    DeviceSuspend(106),
    DeviceResume(107),
    ButtonPressed(200),
    ButtonUnpressed(201),
    TouchTapped(202),
    TouchUntapped(203),
    BatteryStatus_Update(30004),
    ChargeStatus_Update(30005),
    DeviceErrorStatus_Update(30006),
    BatteryTemperatureStatus_Update(30007),
    TouchpadSwipe_LeftToRight(30014),
    TouchpadSwipe_RightToLeft(30015),
    TouchpadSwipe_DownToUp(30016),
    TouchpadSwipe_UpToDown(30017);
    private final int type;
    /**
     * Index from code to constant covering every constant; the static block builds it, so lookups
     * work as soon as the class is initialized.
     */
    private static Map<Integer, VREventType> map;
    /**
     * Keyed by VRTypes event codes and valued by the matching constant here; only the eighteen
     * listed pairs are present, and None has no entry.
     */
    private static Map<Integer, VREventType> mNewEventType;

    static {
        map = new HashMap<>();
        for (VREventType statueEnum : values()) {
            map.put(statueEnum.type, statueEnum);
        }
        mNewEventType = new HashMap<>();
        mNewEventType.put(VRTypes.WVR_EventType_DeviceConnected, DeviceConnected);
        mNewEventType.put(VRTypes.WVR_EventType_DeviceDisconnected, DeviceDisconnected);
        mNewEventType.put(VRTypes.WVR_EventType_DeviceStatusUpdate, DeviceStatusUpdate);
        mNewEventType.put(VRTypes.WVR_EventType_IpdChanged, IpdUpdate);
        mNewEventType.put(VRTypes.WVR_EventType_DeviceSuspend, DeviceSuspend);
        mNewEventType.put(VRTypes.WVR_EventType_DeviceResume, DeviceResume);
        mNewEventType.put(VRTypes.WVR_EventType_ButtonPressed, ButtonPressed);
        mNewEventType.put(VRTypes.WVR_EventType_ButtonUnpressed, ButtonUnpressed);
        mNewEventType.put(VRTypes.WVR_EventType_TouchTapped, TouchTapped);
        mNewEventType.put(VRTypes.WVR_EventType_TouchUntapped, TouchUntapped);
        mNewEventType.put(VRTypes.WVR_EventType_BatteryStatusUpdate, BatteryStatus_Update);
        mNewEventType.put(VRTypes.WVR_EventType_ChargeStatusUpdate, ChargeStatus_Update);
        mNewEventType.put(VRTypes.WVR_EventType_DeviceErrorStatusUpdate, DeviceErrorStatus_Update);
        mNewEventType.put(VRTypes.WVR_EventType_BatteryTemperatureStatusUpdate, BatteryTemperatureStatus_Update);
        mNewEventType.put(VRTypes.WVR_EventType_LeftToRightSwipe, TouchpadSwipe_LeftToRight);
        mNewEventType.put(VRTypes.WVR_EventType_RightToLeftSwipe, TouchpadSwipe_RightToLeft);
        mNewEventType.put(VRTypes.WVR_EventType_DownToUpSwipe, TouchpadSwipe_DownToUp);
        mNewEventType.put(VRTypes.WVR_EventType_UpToDownSwipe, TouchpadSwipe_UpToDown);
    }
    
    public static final Creator<VREventType> CREATOR = new Creator<VREventType>() {
        @Override
        public VREventType[] newArray(int size) {
            return new VREventType[size];
        }

        @Override
        public VREventType createFromParcel(Parcel source) {
            // Indexes values() by the ordinal that writeToParcel wrote; an int outside 0..18
            // throws ArrayIndexOutOfBoundsException.
            return VREventType.values()[source.readInt()];
        }
    };

    private VREventType(int type) {
        this.type = type;
    }

    public int getValue() {
        return this.type;
    }

    /**
     * Returns null for codes with no constant: 200 gives ButtonPressed, but 300 gives null.
     */
    public static VREventType intToEnum(int n) {
        return map.get(n);
    }

    public static boolean contains(int n) {
        return map.containsKey(n);
    }

    /**
     * Translates a VRTypes code into this enum's code, e.g. WVR_EventType_ButtonPressed becomes
     * 200; a code that is not in the table is returned unchanged.
     */
    public static int getNewEventType(int n) {
        if (mNewEventType.containsKey(n)) {
            return mNewEventType.get(n).getValue();
        }
        return n;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the position, not the code, so DeviceConnected goes out as 1 rather than 100.
        dest.writeInt(this.ordinal());
    }
}
