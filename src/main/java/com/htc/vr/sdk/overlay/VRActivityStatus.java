/*
 * Enumerates activity lifecycle states with integer codes 0 to 3 that equal their ordinals. A code
 * lookup table is built at class load, and Parcel support sends the ordinal.
 */
package com.htc.vr.sdk.overlay;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

public enum VRActivityStatus implements Parcelable{
    ON_RESUME(0),
    ON_PAUSE(1),
    ON_DESTROYED(2),
    ON_UNKNOWN(3);
    private final int statue;
    /**
     * Filled once from every constant in the static block.
     */
    private static Map<Integer, VRActivityStatus> map;

    static {
        VRActivityStatus[] values;
        int length = (values = values()).length;
        map = new HashMap();
        for (int i = 0; i < length; i++) {
            VRActivityStatus statueEnum = values[i];
            map.put(Integer.valueOf(statueEnum.statue), statueEnum);
        }
    }

    private VRActivityStatus(int statue) {
        this.statue = statue;
    }
    
    public static final Creator<VRActivityStatus> CREATOR = new Creator<VRActivityStatus>() {
        @Override
        public VRActivityStatus[] newArray(int size) {
            return new VRActivityStatus[size];
        }

        @Override
        public VRActivityStatus createFromParcel(Parcel source) {
            // Reads the ordinal that writeToParcel wrote; a value outside 0..3 throws
            // ArrayIndexOutOfBoundsException.
            return VRActivityStatus.values()[source.readInt()];
        }
    };

    public int getValue() {
        return this.statue;
    }

    /**
     * Returns null for any code outside 0..3, e.g. 4.
     */
    public static VRActivityStatus intToEnumType(int n) {
        return (VRActivityStatus) map.get(Integer.valueOf(n));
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
