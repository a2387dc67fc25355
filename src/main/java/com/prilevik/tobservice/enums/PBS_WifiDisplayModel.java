/*
 * Holds one wireless display device's address, name, availability, connect and remembered flags, a
 * numeric status code with status text, and a description. The object moves between processes
 * through Parcel: writeToParcel and CREATOR must read and write the same eight values in the same
 * order. toJson and fromJson give a second, Gson-based text form of the same fields. The status
 * constants list the codes, but nothing in this class checks statusCode against them.
 */
package com.prilevik.tobservice.enums;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

/**
 * @description Miracast设备信息模型
 */
public class PBS_WifiDisplayModel implements Parcelable {
    /**
     * 正在连接
     */
    public static final int STATUS_CONNECTING = 2;
    /**
     * 未连接
     */
    public static final int STATUS_NOT_CONNECT = -1;
    /**
     * 连接成功
     */
    public static final int STATUS_CONNECTED = 6;
    /**
     * Together with the codes above, the values -1 through 6 are all distinct, so one int
     * identifies one status.
     */
    public static final int STATUS_SCANNING = 1;
    public static final int STATUS_AVAILABLE = 3;
    public static final int STATUS_NOT_AVAILABLE = 4;
    public static final int STATUS_IN_USE = 5;
    public static final int STATUS_NONE = 0;

    private String deviceAddress;
    private String deviceName;
    private boolean isAvailable;
    private boolean canConnect;
    private boolean isRemembered;
    /**
     * Any int is accepted here through the constructor, setter, Parcel or JSON, not only the
     * STATUS_ constants.
     */
    private int statusCode;
    private String status;
    private String description;

    /**
     * Leaves the strings null, the flags false and statusCode 0, which equals STATUS_NONE.
     */
    public PBS_WifiDisplayModel() {
    }

    public PBS_WifiDisplayModel(String deviceAddress, String deviceName, boolean isAvailable, boolean canConnect, boolean isRemembered, int statusCode, String status, String description) {
        this.deviceAddress = deviceAddress;
        this.deviceName = deviceName;
        this.isAvailable = isAvailable;
        this.canConnect = canConnect;
        this.isRemembered = isRemembered;
        this.statusCode = statusCode;
        this.status = status;
        this.description = description;
    }

    @Override
    public int describeContents() {
        // 0 because only strings and ints are written, never file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // A null parcel writes nothing and returns without throwing.
        if (parcel == null) {
            return;
        }
        // The order here is the wire format: address, name, three flags, code, status,
        // description; createFromParcel reads back in exactly this sequence.
        parcel.writeString(deviceAddress);
        parcel.writeString(deviceName);
        // Booleans go out as 1 or 0 ints, and the reader treats any nonzero int as true.
        parcel.writeInt(isAvailable ? 1 : 0);
        parcel.writeInt(canConnect ? 1 : 0);
        parcel.writeInt(isRemembered ? 1 : 0);
        parcel.writeInt(statusCode);
        parcel.writeString(status);
        parcel.writeString(description);
    }

    public static final Creator<PBS_WifiDisplayModel> CREATOR = new Creator<PBS_WifiDisplayModel>() {
        @Override
        public PBS_WifiDisplayModel createFromParcel(Parcel in) {
            // A null parcel produces a null model instead of an exception.
            if (in == null) {
                return null;
            }
            // Java evaluates arguments left to right, so each read fills the constructor parameter
            // that matches the write order. For example, the ints 1, 0, 1, 6 become isAvailable
            // true, canConnect false, isRemembered true and statusCode 6, which is
            // STATUS_CONNECTED.
            return new PBS_WifiDisplayModel(in.readString(),
                    in.readString(),
                    in.readInt() != 0,
                    in.readInt() != 0,
                    in.readInt() != 0,
                    in.readInt(),
                    in.readString(),
                    in.readString());
        }

        @Override
        public PBS_WifiDisplayModel[] newArray(int size) {
            return new PBS_WifiDisplayModel[size];
        }
    };

    @Override
    public String toString() {
        return "PBS_WifiDisplayModel{" +
                "deviceAddress='" + deviceAddress + '\'' +
                ", deviceName='" + deviceName + '\'' +
                ", isAvailable=" + isAvailable +
                ", canConnect=" + canConnect +
                ", isRemembered=" + isRemembered +
                ", statusCode=" + statusCode +
                ", status='" + status + '\'' +
                ", description='" + description + '\'' +
                '}';
    }

    /******************************************************************************************/
    /**************************************方法***********************************************/
    /******************************************************************************************/

    public String toJson(){
        // Gson serializes the instance fields by reflection under their field names, and by
        // default it leaves out static members such as the constants and CREATOR.
        Gson gson = new Gson();
        return gson.toJson(this);
    }

    /**
     * Ignores this instance's fields and returns a newly parsed object, so callers must use the
     * return value. A null input string gives null.
     */
    public PBS_WifiDisplayModel fromJson(String json){
        Gson gson = new Gson();
        return gson.fromJson(json, PBS_WifiDisplayModel.class);
    }

    /******************************************************************************************/
    /**************************************get/set***********************************************/
    /******************************************************************************************/


    public String getDeviceAddress() {
        return deviceAddress;
    }

    public void setDeviceAddress(String deviceAddress) {
        this.deviceAddress = deviceAddress;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public boolean isAvailable() {
        return isAvailable;
    }

    /**
     * The JSON and Parcel forms use the field name isAvailable, not the setter's name.
     */
    public void setIsAvailable(boolean available) {
        isAvailable = available;
    }

    public boolean canConnect() {
        return canConnect;
    }

    public void setCanConnect(boolean canConnect) {
        this.canConnect = canConnect;
    }

    public boolean isRemembered() {
        return isRemembered;
    }

    public void setIsRemembered(boolean remembered) {
        isRemembered = remembered;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
