/*
 * Lists overlay error results with sparse numeric codes. A table from code to constant handles
 * decoding, and Parcel support carries the ordinal instead of the code.
 */
package com.htc.vr.sdk.overlay;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

public enum VROverlayError implements Parcelable{
    None(0),
    UnknownOverlay(10),
    OverlayUnavailable(11),
    InvalidParameter(20),
    RequestFailed(23),
    OnLowMemory(28),
    ServerBusy(29),
    DeadObjectException(30),
    RemoteException(31),
    InvalidView(32);
    private final int error;
    /**
     * Initialized in its declaration, which runs before the static block below because static
     * initializers run in text order, so the loop never sees null.
     */
    private static Map<Integer, VROverlayError> map = new HashMap();

    static {
        VROverlayError[] values;
        int length = (values = values()).length;
        for (int i = 0; i < length; i++) {
            VROverlayError errorEnum = values[i];
            map.put(Integer.valueOf(errorEnum.error), errorEnum);
        }
    }
    
    private VROverlayError(int error) {
        this.error = error;
    }
    
    public static final Creator<VROverlayError> CREATOR = new Creator<VROverlayError>() {
        @Override
        public VROverlayError[] newArray(int size) {
            return new VROverlayError[size];
        }

        @Override
        public VROverlayError createFromParcel(Parcel source) {
            // Expects an ordinal, not an error code: 4 decodes to RequestFailed, while 23 is out
            // of range and throws.
            return VROverlayError.values()[source.readInt()];
        }
    };

    public int getValue() {
        return this.error;
    }
    
    /**
     * Only None has code 0, so every other constant reports an error.
     */
    public boolean hasErrors() {
        return this.error != 0;
    }
    
    /**
     * Decodes error codes: 23 gives RequestFailed, and an unlisted code such as 24 gives null.
     */
    public static VROverlayError intToEnumType(int n) {
        return (VROverlayError) map.get(Integer.valueOf(n));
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
