/*
 * Names controller inputs by numeric id and maps each one to a bit, so that a set of inputs can
 * travel as one int mask. getInputIdFlag gives the bit, containInputIdFlag tests it against a
 * mask, and getInputIdsFromFlags expands a mask back into a list by testing the seven non-System
 * inputs in a fixed order. A static table built at class load serves id lookups, and Parcel
 * transfer uses the ordinal.
 */
package com.htc.vr.sdk;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Deprecated
public enum  VRInputId implements Parcelable {
    System(0),
    Menu(1),
    Grip(2),
    VRInputId_Volume_Up(7),
    VRInputId_Volume_Down(8),
    Bumper(9),
    Touchpad(16),
    Trigger(17);
    private final static String TAG = "VRInputId";
    public final static int MenuFlag = 1;
    public final static int GripFlag = 2;
    public final static int VRInputId_Volume_UpFlag = 4;
    public final static int VRInputId_Volume_DownFlag = 8;
    public final static int BumperFlag = 64;
    public final static int TouchpadFlag = 16;
    public final static int TriggerFlag = 32;
    /**
     * Equals Touchpad plus Trigger (16 | 32); getInputIdFlag hands it to any input that has no bit
     * of its own.
     */
    public final static int DefaultFlag = 48;
    /**
     * All seven per-input bits set: 1+2+4+8+16+32+64 = 127.
     */
    public final static int MaxFlag = 127;
    private final int id;
    private static Map<Integer, VRInputId> map;
    static {
        map = new HashMap<>();
        for (VRInputId statueEnum : values()) {
            map.put(statueEnum.id, statueEnum);
        }
    }
    
    public static final Creator<VRInputId> CREATOR = new Creator<VRInputId>() {
        @Override
        public VRInputId[] newArray(int size) {
            return new VRInputId[size];
        }

        @Override
        public VRInputId createFromParcel(Parcel source) {
            // Ordinal-based to match writeToParcel, so the int must be in 0..7.
            return VRInputId.values()[source.readInt()];
        }
    };

    private VRInputId(int id) {
        this.id = id;
    }

    public int getValue() {
        return this.id;
    }

    /**
     * Looks up by id value, e.g. 16 gives Touchpad; an id with no constant, such as 3, gives null.
     */
    public static VRInputId intToEnum(int n) {
        return map.get(n);
    }

    public static boolean contains(int n) {
        return map.containsKey(n);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.ordinal());
    }

    /**
     * System reaches the default branch and gets 48, so it shares bits with Touchpad and Trigger;
     * a null id throws NullPointerException at the switch.
     */
    public static int getInputIdFlag(VRInputId id){
        int flag = MaxFlag;
        switch(id){
            case Menu: 
                flag = MenuFlag;
                break;
            case Grip:
                flag = GripFlag;
                break;
            case VRInputId_Volume_Up:
                flag = VRInputId_Volume_UpFlag;
                break;
            case VRInputId_Volume_Down:
                flag = VRInputId_Volume_DownFlag;
                break;
            case Touchpad:
                flag = TouchpadFlag;
                break;
            case Trigger:
                flag = TriggerFlag;
                break;
            case Bumper:
                flag = BumperFlag;
                break;
            default:
                flag = DefaultFlag;
                break;
        }
        return flag;
    }

    /**
     * True when any bit of the input's flag is in the mask; for System this means the mask has bit
     * 16 or bit 32 set.
     */
    public static boolean containInputIdFlag(int flagset, VRInputId id){
        int flag = getInputIdFlag(id);
        return 0 != (flag & flagset);
        
    }

    /**
     * Result order is Menu, Grip, volume up, volume down, Touchpad, Trigger, Bumper, whatever the
     * bit values; System is never added. For example, 48 gives [Touchpad, Trigger], 0 gives an
     * empty list and 127 gives all seven.
     */
    public static List<VRInputId> getInputIdsFromFlags(int flagset){
        List<VRInputId> inputIds = new ArrayList<VRInputId>();
        if(containInputIdFlag(flagset, VRInputId.Menu)) inputIds.add(VRInputId.Menu);
        if(containInputIdFlag(flagset, VRInputId.Grip)) inputIds.add(VRInputId.Grip);
        if(containInputIdFlag(flagset, VRInputId.VRInputId_Volume_Up)) inputIds.add(VRInputId.VRInputId_Volume_Up);
        if(containInputIdFlag(flagset, VRInputId.VRInputId_Volume_Down)) inputIds.add(VRInputId.VRInputId_Volume_Down);
        if(containInputIdFlag(flagset, VRInputId.Touchpad)) inputIds.add(VRInputId.Touchpad);
        if(containInputIdFlag(flagset, VRInputId.Trigger)) inputIds.add(VRInputId.Trigger);
        if(containInputIdFlag(flagset, VRInputId.Bumper)) inputIds.add(VRInputId.Bumper);
        return inputIds;
    }
}
