/*
 * Reports whether an overlay service, named by package and class, has started or stopped, in a
 * form that can be sent through a Parcel. Fields are written as package name, class name, then the
 * status ordinal. The Parcel constructor reads them back in that same order.
 */
package com.htc.vr.sdk.overlay;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

public class VROverlayServiceStatus implements Parcelable {

  /**
   * Codes 0, 1 and 2 equal the ordinals, and the Parcel constructor decodes the written ordinal
   * through intToEnumType, so the codes and the constant order must stay in step.
   */
  public enum Status {
    VROverlayServiceStart(0),
    VROverlayServiceStop(1),
    VROverlayServiceUnknown(2);
    private final int status;
    private static Map<Integer, Status> map;

    static {
      Status[] values;
      int length = (values = values()).length;
      map = new HashMap();
      for (int i = 0; i < length; i++) {
        Status statusEnum = values[i];
        map.put(statusEnum.status, statusEnum);
      }
    }

    private Status(int status) {
      this.status = status;
    }

    public int getStatus() {
      return this.status;
    }

    public static Status intToEnumType(int n) {
      return (Status) map.get(Integer.valueOf(n));
    }
  }
  /**
   * Stays Unknown unless a constructor sets it; the Parcel constructor sets null if the int it
   * reads has no matching code.
   */
  private Status serviceStatus = Status.VROverlayServiceUnknown;
  private String packageName;
  private String className;

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(packageName);
    dest.writeString(className);
    dest.writeInt(this.serviceStatus.ordinal());
  }

  public static final Creator<VROverlayServiceStatus> CREATOR = new Creator<VROverlayServiceStatus>() {
    @Override
    public VROverlayServiceStatus createFromParcel(Parcel in) {
      return new VROverlayServiceStatus(in);
    }

    @Override
    public VROverlayServiceStatus[] newArray(int size) {
      return new VROverlayServiceStatus[size];
    }
  };

  /**
   * The reads must mirror the order in writeToParcel; swapping the two string reads would swap the
   * package and class names.
   */
  protected VROverlayServiceStatus(Parcel in) {
    packageName = in.readString();
    className = in.readString();
    serviceStatus = Status.intToEnumType(in.readInt());
  }

  public VROverlayServiceStatus(String pkgName, String clsName, Status serviceStatus) {
    packageName = pkgName;
    className = clsName;
    this.serviceStatus = serviceStatus;
  }

  public String getPackageName(){
    return packageName;
  }

  public String getClassName(){
    return className;
  }

  public Status getServiceStatus() {
    return serviceStatus;
  }
}
