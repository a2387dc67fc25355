/*
 * Framework server state as a Parcelable enum with three int codes and a static code-to-constant
 * map behind intToEnum and contains.
 */
package vive.wave.vr.oem.lib;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

/** enum VRServerState indicates framework server state. */
public enum VRServerState implements Parcelable {
    VRServerState_STOP(0),
    VRServerState_CHECKING(1),
    VRServerState_RUNNING(2);

    private static Map<Integer, VRServerState> map = new HashMap<Integer, VRServerState>();

    static {
        VRServerState[] states = VRServerState.values();
        for (VRServerState statueEnum : states) {
            map.put(statueEnum.state, statueEnum);
        }
    }

    private final int state;
    VRServerState(int state) {
        this.state = state;
    }

    public int getValue() {
        return this.state;
    }

    /**
     * Returns null for any code other than 0, 1 and 2.
     */
    public static VRServerState intToEnum(int state) {
        return map.get(state);
    }

    public static boolean contains(int state) {
        return  map.containsKey(state);
    }

    /**
     * The parcel form is the ordinal, not getValue: writeToParcel writes ordinal() and
     * createFromParcel indexes values(). Reordering the constants therefore changes what a
     * parceled int means, even though the ordinals 0 to 2 currently equal the codes. An int
     * outside 0 to 2 makes the index throw ArrayIndexOutOfBoundsException.
     */
    public final static Parcelable.Creator<VRServerState> CREATOR = new Parcelable.Creator<VRServerState>() {
        @Override
        public VRServerState createFromParcel(Parcel in) {
            VRServerState[] state = VRServerState.values();
            return state[in.readInt()];
        }

        @Override
        public VRServerState[] newArray(int size) {
            return new VRServerState[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(this.ordinal());
    }
}
