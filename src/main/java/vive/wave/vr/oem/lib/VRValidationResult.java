/*
 * Parcelable holder for three booleans: success, external display and dim screen. They are set
 * only by its constructors and sent through a Parcel as three bytes.
 */
package vive.wave.vr.oem.lib;

import android.os.Parcel;
import android.os.Parcelable;

/** class VRValidationResult represents result of validate check for current running environment.  */
public class VRValidationResult implements Parcelable {

    public static final Creator<VRValidationResult> CREATOR = new Creator<VRValidationResult>() {
        @Override
        public VRValidationResult createFromParcel(Parcel in) {
            return new VRValidationResult(in);
        }

        @Override
        public VRValidationResult[] newArray(int size) {
            return new VRValidationResult[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Each flag is written as byte 1 or 0 in the order success, external display, dim screen. The
     * private Parcel constructor reads the same order and treats any nonzero byte as true.
     */
    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeByte((byte)(this.mSuccess ? 1:0));
        out.writeByte((byte)(this.mHasExternalDisplay ? 1 : 0));
        out.writeByte((byte)(this.mDimScreen?1:0));
    }

    public VRValidationResult(boolean success, boolean hasExternalDisplay, boolean dimScreen) {
        mSuccess = success;
        mHasExternalDisplay = hasExternalDisplay;
        mDimScreen = dimScreen;
    }

    private boolean mHasExternalDisplay;
    private boolean mDimScreen;
    private boolean mSuccess;

    public boolean getSuccess() {
        return mSuccess;
    }

    public boolean getHasExternalDisplay() {return mHasExternalDisplay; }

    public boolean getDimScreen() {return mDimScreen; }

    /**
     * Used only by CREATOR, and the read order must match writeToParcel.
     */
    private VRValidationResult(Parcel in) {
        mSuccess = in.readByte()!=0;
        mHasExternalDisplay = in.readByte()!=0;
        mDimScreen = in.readByte()!=0;
    }
}
