/*
 * Names possible next actions as constants with integer codes 1 to 9 and 100. intToEnum maps a
 * code back to its constant, or to null when the code is unknown, and contains tests a code; both
 * use a map filled once after the constants are built. The type is parcelled for passing between
 * processes.
 */
package vive.wave.vr.oem.lib;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

public enum VRAQNextActionType implements Parcelable {
    VRAQNextActionType_None(1),

    VRAQNextActionType_CpuLevelUp(2),
    VRAQNextActionType_CpuLevelDown(3),

    VRAQNextActionType_GpuLevelUp(4),
    VRAQNextActionType_GpuLevelDown(5),

    VRAQNextActionType_FoveationUp(6),
    VRAQNextActionType_FoveationDown(7),

    VRAQNextActionType_QualityHigher(8),
    VRAQNextActionType_QualityLower(9),

    VRAQNextActionType_Reserved(100);

    private final int type;
    private static Map<Integer, VRAQNextActionType> map = new HashMap<Integer, VRAQNextActionType>();

    static {
        for (VRAQNextActionType typeEnum : VRAQNextActionType.values()) {
            map.put(typeEnum.type, typeEnum);
        }
    }

    VRAQNextActionType(int type) {
        this.type = type;
    }

    public int getValue() {
        return type;
    }

    public static VRAQNextActionType intToEnum(int type) {
        return map.get(type);
    }

    public static boolean contains(int type) {
        return map.containsKey(type);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Parcels the ordinal, which differs from the code: None is ordinal 0 but code 1, and
        // Reserved is ordinal 9 but code 100. createFromParcel indexes values() with the ordinal,
        // so a parcel must never carry a code, and the order of the constants is part of the
        // format.
        out.writeInt(this.ordinal());
    }

    public static final Parcelable.Creator<VRAQNextActionType> CREATOR = new Parcelable.Creator<VRAQNextActionType>() {
        public VRAQNextActionType createFromParcel(Parcel in) {
            return VRAQNextActionType.values()[in.readInt()];
        }

        public VRAQNextActionType[] newArray(int size) {
            return new VRAQNextActionType[size];
        }
    };
}
