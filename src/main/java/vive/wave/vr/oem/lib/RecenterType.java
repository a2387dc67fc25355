/*
 * Enumerates which devices a recenter request targets. Each constant carries an integer code, and
 * intToEnum and contains look codes up through a map built once at class load. intToEnum returns
 * null for an unknown code. The type crosses process boundaries as a Parcelable.
 */
package vive.wave.vr.oem.lib;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

// WLOG_DEFINE_START
/*
    | description : APK invoke Recenter API can specify this parameter
*/
// WLOG_DEFINE_END
public enum RecenterType implements Parcelable {
    RecenterType_All(0),    /// Recenter all devices
    RecenterType_HMD(1),    /// Recenter HMD devices
    RecenterType_Controller(2);     /// Recenter only Controller

    private final int type;
    private static Map<Integer, RecenterType> map = new HashMap<>();

    static {
        for (RecenterType typeEnum : values()) {
            map.put(typeEnum.type, typeEnum);
        }
    }

    RecenterType(int type) {
        this.type = type;
    }

    public int getValue() {
        return type;
    }

    public static RecenterType intToEnum(int type) {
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
        // Writes the ordinal, not the code. createFromParcel reads it back as an index into
        // values(), so reordering the constants changes what a parcel means, even though codes and
        // ordinals are both 0, 1 and 2 here.
        out.writeInt(this.ordinal());
    }

    public static final Parcelable.Creator<RecenterType> CREATOR = new Parcelable.Creator<RecenterType>() {
        public RecenterType createFromParcel(Parcel in) {
            return RecenterType.values()[in.readInt()];
        }

        public RecenterType[] newArray(int size) {
            return new RecenterType[size];
        }
    };
}
