/*
 * Carries one VR device event across Android process boundaries as a Parcelable value. It holds an
 * event type plus a device id, device and tracker type, error status, input id, tracking mode,
 * arena visibility, two float IPD values, two screen-protection ints and a tick count. Seven
 * nested enums wrap the int codes, and each builds a static map from code to constant so intToEnum
 * can turn a parceled int back into a constant. Four public constructors each fill a different
 * subset of fields and leave the rest at their field initializer defaults. writeToParcel and the
 * Parcel constructor must handle the same eleven values in the same order.
 */
package vive.wave.vr.oem.lib;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/** class VROEMEvent represents vr device event. Which contains details information.
 *
 */
public class VROEMEvent implements Parcelable {

    /**
     * Codes are grouped by range but not declared in numeric order; for example
     * InteractionModeChanged (1001) sits among the 30000s, and DeviceInfoUpdate (30030) comes
     * before RecenterSuccess (30010). Decoding goes through the map, so declaration order does not
     * matter. Every code here is distinct, so each key maps to one constant; a duplicate code
     * would leave only the constant declared later in the map.
     */
    public enum VREventType{
        VREventType_None(0),
        VREventType_Quit(99),
        VREventType_DeviceConnected(100),
        VREventType_DeviceDisconnected(101),
        VREventType_DeviceStatusUpdate(102),
        VREventType_IpdChanged(105),
        VREventType_DeviceSuspend(106),
        VREventType_DeviceResume(107),

        VREventType_ButtonPressed(200),
        VREventType_ButtonUnpressed(201),
        VREventType_TouchTapped(202),
        VREventType_TouchUntapped(203),

        VREventType_BatteryStatus_Update(30004),
        VREventType_ChargeStatus_Update(30005),
        VREventType_DeviceErrorStatus_Update(30006),
        VREventType_BatteryTemperatureStatus_Update(30007),
        VREventType_BatteryPercentage_Update(30008),
        VREventType_DeviceInfoUpdate(30030),
        VREventType_RecenterSuccess(30010),
        VREventType_RecenterFail(30011),
        VREventType_RecenterSuccess_3DoF(30012),
        VREventType_RecenterFail_3DoF(30013),
        VREventType_Settings_Arena(30021),
        VREventType_OutOfWall(30100),
        VREventType_BackWithinWall(30101),
        VREventType_DeviceLoading(30102),
        VREventType_DeviceLoadingDone(30103),
        VREventType_DevicePoseReady(30104),
        VREventType_ClientNativeReady(30105),
        VREventType_TrackingModeChanged(30106),
        VREventType_ArenaVisibleChanged(30107),
        VREventType_InteractionModeChanged(1001),
        VREventType_TrackingModeLoading(30109),
        VREventType_TrackingModeLoadingDone(30110),
        VREventType_SetScreenProtection(30115),
        VREventType_TouchpadSwipe_LeftToRight(30014),
        VREventType_TouchpadSwipe_RightToLeft(30015),
        VREventType_TouchpadSwipe_DownToUp(30016),
        VREventType_TouchpadSwipe_UpToDown(30017);

        /**
         * Filled in the static block below rather than in the constructor, because an enum
         * constructor may not refer to a non-constant static field of its own enum.
         */
        private static Map<Integer, VREventType> map = new HashMap<Integer, VREventType>();

        static {
            VREventType[] types = values();
            for(VREventType eventEnum: types) {
                map.put(eventEnum.eventType, eventEnum);
            }
        }

        private final int eventType;
        VREventType(int eventType) {
            this.eventType = eventType;
        }

        public int getValue() {
            return this.eventType;
        }

        public static boolean contains(int type) {
            return map.containsKey(type);
        }

        /**
         * Returns null for a code that no constant carries, for example intToEnum(103); contains
         * can be checked first.
         */
        public static VREventType intToEnum(int eventType) {
            return map.get(eventType);
        }
    }

    /**
     * Each code is a single bit (0x0001, 0x0002 up to 0x0200), but lookup only matches whole
     * values. A combined value such as 0x0003 is not a key, so intToEnum returns null for it.
     */
    public enum VRDeviceErrorStatus {
        VRDeviceErrorStatus_None(0x0000),
        VRDeviceErrorStatus_BatteryOverheat(0x0001),
        VRDeviceErrorStatus_BatteryOverheatRestore(0x0002),
        VRDeviceErrorStatus_BatteryOvervoltage(0x0004),
        VRDeviceErrorStatus_BatteryOvervoltageRestore(0x0008),
        VRDeviceErrorStatus_DeviceConnectFail(0x0010),
        VRDeviceErrorStatus_DeviceConnectRestore(0x0020),
        VRDeviceErrorStatus_DeviceLostTracking(0x0040),
        VRDeviceErrorStatus_DeviceTrackingRestore(0x0080),
        VRDeviceErrorStatus_ChargeFail(0x0100),
        VRDeviceErrorStatus_ChargeRestore(0x0200);

        private static Map<Integer, VRDeviceErrorStatus> map = new HashMap<Integer, VRDeviceErrorStatus>();

        static {
            VRDeviceErrorStatus[] statuss = VRDeviceErrorStatus.values();
            for (VRDeviceErrorStatus statusEnum : statuss) {
                map.put(statusEnum.errorStatus, statusEnum);
            }
        }

        private final int errorStatus;

        VRDeviceErrorStatus(int errorStatus) {
            this.errorStatus = errorStatus;
        }

        public int getValue() {
            return errorStatus;
        }

        public static boolean contains(int errorStatus) {
            return map.containsKey(errorStatus);
        }

        public static VRDeviceErrorStatus intToEnum(int errorStatus) {
            return map.get(errorStatus);
        }
    }

    /**
     * -99 stands for no tracking mode given; constructors that take no tracking mode store
     * VRTrackingMode_Invalid.
     */
    public enum VRTrackingMode {
        VRTrackingMode_Invalid(-99),
        VRTrackingMode_3DoF(0),
        VRTrackingMode_6DoF(1);

        private static Map<Integer, VRTrackingMode> map = new HashMap<Integer, VRTrackingMode>();

        static {
            VRTrackingMode[] modes = VRTrackingMode.values();
            for (VRTrackingMode modeEnum : modes) {
                map.put(modeEnum.trMode, modeEnum);
            }
        }

        private final int trMode;

        VRTrackingMode(int mode) {
            this.trMode = mode;
        }

        public int getValue() {
            return trMode;
        }

        public static boolean contains(int type) {
            return map.containsKey(type);
        }

        public static VRTrackingMode intToEnum(int mode) {
            return map.get(mode);
        }
    }

    /**
     * -99 stands for no arena setting given; constructors without this argument store
     * VRArenaVisible_Invalid.
     */
    public enum VRArenaVisible {
        VRArenaVisible_Invalid(-99),
        VRArenaVisible_Auto(0),
        VRArenaVisible_ForceOn(1),
        VRArenaVisible_ForceOff(2);

        private static Map<Integer, VRArenaVisible> map = new HashMap<Integer, VRArenaVisible>();

        static {
            VRArenaVisible[] visibles = VRArenaVisible.values();
            for (VRArenaVisible modeEnum : visibles) {
                map.put(modeEnum.arenaVisible, modeEnum);
            }
        }

        private final int arenaVisible;

        VRArenaVisible(int visible) {
            this.arenaVisible = visible;
        }

        public int getValue() {
            return arenaVisible;
        }

        public static boolean contains(int visible) {
            return map.containsKey(visible);
        }

        public static VRArenaVisible intToEnum(int visible) {
            return map.get(visible);
        }
    }

    /**
     * Only the code -99 is declared, so the map has that single key and any other device type int
     * decodes to null.
     */
    public enum VRDeviceType {
        VRDeviceType_Invalid(-99);

        private static Map<Integer, VRDeviceType> map = new HashMap<Integer, VRDeviceType>();

        static {
            for (VRDeviceType typeEnum : VRDeviceType.values()) {
                map.put(typeEnum.deviceType, typeEnum);
            }
        }

        private final int deviceType;

        VRDeviceType(int deviceType) {
            this.deviceType = deviceType;
        }

        public int getValue() {
            return deviceType;
        }

        public static boolean contains(int deviceType) {
            return map.containsKey(deviceType);
        }

        public static VRDeviceType intToEnum(int deviceType) {
            return map.get(deviceType);
        }
    }

    /**
     * Only -99 is declared here too, so every other tracker type int decodes to null.
     */
    public enum VRExternalTrackerType {
        VRExternalTrackerType_Invalid(-99);

        private static Map<Integer, VRExternalTrackerType> map = new HashMap<Integer, VRExternalTrackerType>();

        static {
            for (VRExternalTrackerType typeEnum : VRExternalTrackerType.values()) {
                map.put(typeEnum.trackerType, typeEnum);
            }
        }

        private final int trackerType;

        VRExternalTrackerType(int trackerType) {
            this.trackerType = trackerType;
        }

        public int getValue() {
            return trackerType;
        }

        public static boolean contains(int trackerType) {
            return map.containsKey(trackerType);
        }

        public static VRExternalTrackerType intToEnum(int trackerType) {
            return map.get(trackerType);
        }
    }

    /**
     * Ids 0 to 19 are consecutive, then VRInputId_Max jumps to 32, so the codes 20 to 31 decode to
     * null.
     */
    public enum VRInputId {
        VRInputId_Invalid(-99),
        VRInputId_System(0),
        VRInputId_Menu(1),
        VRInputId_Grip(2),
        VRInputId_DPad_Left(3),
        VRInputId_DPad_Up(4),
        VRInputId_DPad_Right(5),
        VRInputId_DPad_Down(6),
        VRInputId_Volume_Up(7),
        VRInputId_Volume_Down(8),
        VRInputId_Bumper(9),
        VRInputId_A(10),
        VRInputId_B(11),
        VRInputId_X(12),
        VRInputId_Y(13),
        VRInputId_Back(14),
        VRInputId_Enter(15),
        VRInputId_Touchpad(16),
        VRInputId_Trigger(17),
        VRInputId_Thumbstick(18),
        VRInputId_Parking(19),
        VRInputId_Max(32);

        private static Map<Integer, VRInputId> map = new HashMap<Integer, VRInputId>();

        static {
            for (VRInputId typeEnum : VRInputId.values()) {
                map.put(typeEnum.inputId, typeEnum);
            }
        }

        private final int inputId;

        VRInputId(int inputId) {
            this.inputId = inputId;
        }

        public int getValue() {
            return inputId;
        }

        public static boolean contains(int inputId) {
            return map.containsKey(inputId);
        }

        public static VRInputId intToEnum(int inputId) {
            return map.get(inputId);
        }
    }

    /**
     * Parcel uses this to rebuild events; newArray returns an array of the given size in which
     * every slot is null.
     */
    public static final Creator<VROEMEvent> CREATOR = new Creator<VROEMEvent>() {
        @Override
        public VROEMEvent createFromParcel(Parcel in) {
            return new VROEMEvent(in);
        }

        @Override
        public VROEMEvent[] newArray(int size) {
            return new VROEMEvent[size];
        }
    };

    /**
     * Zero, because the parcel holds only ints, a long and primitive arrays and no file
     * descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * This write order is the wire format, and the Parcel constructor reads the same values in the
     * same order, so adding or moving a field means changing both together. Enums are written as
     * their getValue codes, not their ordinals, so reordering enum constants does not change the
     * parcel.
     */
    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(this.eventType.getValue());
        out.writeInt(this.deviceId);
        out.writeInt(this.deviceType.getValue());
        out.writeInt(this.externalTrackerType.getValue());
        out.writeInt(this.errorStatus.getValue());
        out.writeInt(this.inputId.getValue());
        out.writeLong(this.ticks);
        out.writeInt(this.trackingMode.getValue());
        out.writeInt(this.arenaVisibleSetting.getValue());
        out.writeFloatArray(ipdArray);
        out.writeIntArray(screenProtectionArray);
    }

    /**
     * Each enum is decoded with intToEnum, which gives null for a code that has no constant.
     * readFloatArray and readIntArray fill the existing two-element arrays, which the field
     * initializers have already created before this body runs. Those reads expect the parceled
     * length to match, and the sender's arrays keep length two because the array-taking
     * constructor resizes with Arrays.copyOf.
     */
    protected VROEMEvent(Parcel in) {
        this.eventType = VREventType.intToEnum(in.readInt());
        this.deviceId = in.readInt();
        this.deviceType = VRDeviceType.intToEnum(in.readInt());
        this.externalTrackerType =  VRExternalTrackerType.intToEnum(in.readInt());
        this.errorStatus = VRDeviceErrorStatus.intToEnum(in.readInt());
        this.inputId = VRInputId.intToEnum(in.readInt());
        this.ticks = in.readLong();
        this.trackingMode = VRTrackingMode.intToEnum(in.readInt());
        this.arenaVisibleSetting = VRArenaVisible.intToEnum(in.readInt());
        in.readFloatArray(this.ipdArray);
        in.readIntArray(this.screenProtectionArray);
    }

    /**
     * Sets tracking mode and arena visibility to their Invalid constants. ipdArray and
     * screenProtectionArray keep their {0, 0} defaults.
     */
    public VROEMEvent(VREventType eventType, int deviceId, VRDeviceType deviceType,
                      VRExternalTrackerType trackerType, VRInputId inputId,
                      VRDeviceErrorStatus deviceErrorStatus,
                      long ticks) {
        this.eventType = eventType;
        this.deviceId = deviceId;
        this.deviceType = deviceType;
        this.externalTrackerType = trackerType;
        this.inputId = inputId;
        this.errorStatus = deviceErrorStatus;
        this.trackingMode = VRTrackingMode.VRTrackingMode_Invalid;
        this.arenaVisibleSetting = VRArenaVisible.VRArenaVisible_Invalid;
        this.ticks = ticks;
    }

    /**
     * inputId is always VRInputId_Invalid here, and both arrays keep their {0, 0} defaults.
     */
    public VROEMEvent(VREventType eventType, int deviceId, VRDeviceType deviceType,
                      VRExternalTrackerType trackerType, VRDeviceErrorStatus deviceErrorStatus,
                      VRTrackingMode trackingMode, VRArenaVisible arenaVisibleSetting,
                      long ticks) {
        this.eventType = eventType;
        this.deviceId = deviceId;
        this.deviceType = deviceType;
        this.externalTrackerType = trackerType;
        this.errorStatus = deviceErrorStatus;
        this.inputId = VRInputId.VRInputId_Invalid;
        this.trackingMode = trackingMode;
        this.arenaVisibleSetting = arenaVisibleSetting;
        this.ticks = ticks;
    }

    /**
     * Field initializers run before this body, so this.ipdArray.length and
     * this.screenProtectionArray.length are both 2 when the length checks below run.
     */
    public VROEMEvent(VREventType eventType, int deviceId, VRDeviceType deviceType,
                      VRExternalTrackerType trackerType,
                      VRDeviceErrorStatus deviceErrorStatus,
                      VRTrackingMode trackingMode, VRArenaVisible arenaVisibleSetting,
                      float[] ipd,
                      long ticks,
                      int[] setScreenProtection) {
        this.eventType = eventType;
        this.deviceId = deviceId;
        this.deviceType = deviceType;
        this.externalTrackerType = trackerType;
        this.errorStatus = deviceErrorStatus;
        this.inputId = VRInputId.VRInputId_Invalid;
        this.trackingMode = trackingMode;
        this.arenaVisibleSetting = arenaVisibleSetting;

        // A null or empty input keeps the {0, 0} default. Any other length is accepted, and a
        // length other than two is only logged as a warning.
        if(ipd != null && ipd.length > 0) {
            if(ipd.length != this.ipdArray.length){
                Log.w(TAG, "The length of IPD array is different from definition. (Input, Def.): (" + ipd.length + " , " + this.ipdArray.length + ")");
            }
            // Arrays.copyOf makes a two-element copy that the event owns, truncating or
            // zero-padding the input. For example, {63.5f} becomes {63.5f, 0.0f}, and a
            // three-element input loses its last value.
            this.ipdArray = Arrays.copyOf(ipd, this.ipdArray.length);
        }

        if(setScreenProtection != null && setScreenProtection.length > 0) {
            if(setScreenProtection.length != this.screenProtectionArray.length){
                Log.w(TAG, "The length of Screen Protection array is different from definition. (Input, Def.): (" + setScreenProtection.length + " , " + this.screenProtectionArray.length + ")");
            }
            // Same resizing as the IPD copy: {1} becomes {1, 0}, and later caller changes to
            // setScreenProtection do not reach this event.
            this.screenProtectionArray = Arrays.copyOf(setScreenProtection, this.screenProtectionArray.length);
        }

        this.ticks = ticks;
    }

    /**
     * For events that carry only an input id. Device and tracker types are set to Invalid, error
     * status to None, and tracking mode and arena to Invalid.
     */
    public VROEMEvent(VREventType eventType, int deviceId, VRInputId inputId, long ticks) {
        this.eventType = eventType;
        this.deviceId = deviceId;
        this.deviceType = VRDeviceType.VRDeviceType_Invalid;
        this.externalTrackerType = VRExternalTrackerType.VRExternalTrackerType_Invalid;
        this.errorStatus = VRDeviceErrorStatus.VRDeviceErrorStatus_None;
        this.inputId = inputId;
        this.trackingMode = VRTrackingMode.VRTrackingMode_Invalid;
        this.arenaVisibleSetting = VRArenaVisible.VRArenaVisible_Invalid;
        this.ticks = ticks;
    }
    /**
     * These initializers supply the values for any field a constructor does not set. The Parcel
     * round trip writes and reads every one of these fields.
     */
    private VREventType eventType = VREventType.VREventType_None;
    private int deviceId = -1;
    private VRDeviceType deviceType = VRDeviceType.VRDeviceType_Invalid;
    private VRExternalTrackerType externalTrackerType = VRExternalTrackerType.VRExternalTrackerType_Invalid;
    private VRDeviceErrorStatus errorStatus = VRDeviceErrorStatus.VRDeviceErrorStatus_None;
    private VRTrackingMode trackingMode = VRTrackingMode.VRTrackingMode_Invalid;
    private VRInputId inputId = VRInputId.VRInputId_Invalid;
    private VRArenaVisible arenaVisibleSetting = VRArenaVisible.VRArenaVisible_Invalid;
    /**
     * Both arrays stay exactly two elements long, and the Parcel constructor depends on that
     * length.
     */
    private float[] ipdArray = new float[]{0.0f, 0.0f};

    private int[] screenProtectionArray = new int[]{0, 0};

    private long ticks = 0;

    public VREventType getEventType() { return this.eventType; }
    public int getDeviceId() { return  this.deviceId; }
    public VRDeviceType getDeviceType() { return this.deviceType; }
    public VRExternalTrackerType getExternalTrackerType() { return  this.externalTrackerType; }
    public VRDeviceErrorStatus getDeviceErrorStatus() { return this.errorStatus; }
    public VRTrackingMode getTrackingMode() { return this.trackingMode; }
    public VRArenaVisible getArenaVisibleSetting() { return this.arenaVisibleSetting; }
    public VRInputId getInputId() { return this.inputId; }
    /**
     * Returns the event's own array, not a copy, so writes made through it change this event.
     */
    public float[] getIPDArray() {return this.ipdArray; }
    public int[] getScreenProtectionArray() {return  this.screenProtectionArray; }
    public long getTick() { return  this.ticks; }

    /**
     * Log tag used for the array-length warnings in the array-taking constructor.
     */
    private static final String TAG = "VROEMEvent";
}
