package com.htc.vr.sdk;

import android.os.Parcel;
import android.os.Parcelable;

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
    private static Map<Integer, VREventType> map;
    private static Map<Integer, VREventType> mNewEventType;

    static {
        VREventType[] values;
        int length = (values = values()).length;
        map = new HashMap();
        for (int i = 0; i < length; i++) {
            VREventType statueEnum = values[i];
            map.put(Integer.valueOf(statueEnum.type), statueEnum);
        }
        mNewEventType = new HashMap();
        mNewEventType.put(Integer.valueOf(2000), DeviceConnected);
        mNewEventType.put(Integer.valueOf(2001), DeviceDisconnected);
        mNewEventType.put(Integer.valueOf(2002), DeviceStatusUpdate);
        mNewEventType.put(Integer.valueOf(2005), IpdUpdate);
        mNewEventType.put(Integer.valueOf(2003), DeviceSuspend);
        mNewEventType.put(Integer.valueOf(2004), DeviceResume);
        mNewEventType.put(Integer.valueOf(3000), ButtonPressed);
        mNewEventType.put(Integer.valueOf(3001), ButtonUnpressed);
        mNewEventType.put(Integer.valueOf(3002), TouchTapped);
        mNewEventType.put(Integer.valueOf(3003), TouchUntapped);
        mNewEventType.put(Integer.valueOf(2007), BatteryStatus_Update);
        mNewEventType.put(Integer.valueOf(2008), ChargeStatus_Update);
        mNewEventType.put(Integer.valueOf(2009), DeviceErrorStatus_Update);
        mNewEventType.put(Integer.valueOf(2010), BatteryTemperatureStatus_Update);
        mNewEventType.put(Integer.valueOf(3004), TouchpadSwipe_LeftToRight);
        mNewEventType.put(Integer.valueOf(3005), TouchpadSwipe_RightToLeft);
        mNewEventType.put(Integer.valueOf(3006), TouchpadSwipe_DownToUp);
        mNewEventType.put(Integer.valueOf(3007), TouchpadSwipe_UpToDown);
    }
    
    public static final Creator<VREventType> CREATOR = new Creator<VREventType>() {
        @Override
        public VREventType[] newArray(int size) {
            return new VREventType[size];
        }

        @Override
        public VREventType createFromParcel(Parcel source) {
            return VREventType.values()[source.readInt()];
        }
    };

    private VREventType(int type) {
        this.type = type;
    }

    public int getValue() {
        return this.type;
    }

    public static VREventType intToEnum(int n) {
        return (VREventType) map.get(Integer.valueOf(n));
    }

    public static boolean contains(int n) {
        return map.containsKey(Integer.valueOf(n));
    }

    public static int getNewEventType(int n) {
        if (mNewEventType.containsKey(Integer.valueOf(n))) {
            return ((VREventType) mNewEventType.get(Integer.valueOf(n))).getValue();
        }
        return n;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.ordinal());
    }
}
