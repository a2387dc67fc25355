/*
 * Holds integer codes for runtime events, controller input IDs and one-bit input flags, plus
 * helpers that move between them. getInputIdFlag maps an input ID to its flag, containInputIdFlag
 * tests a mask with it, and getInputIdsFromFlags expands a mask back into a list of IDs. A static
 * table, filled once when the class loads, translates another numbering of event codes into the
 * WVR_EventType values, and getNewEventType applies it, passing unknown codes through unchanged.
 */
package com.htc.vr.sdk.overlay;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VRTypes {

    private static final String TAG = "VRTypes";

    /**
     * Event codes are grouped by thousands: 1000s for session and mode changes, 2000s for device
     * state, 3000s for buttons, touches and swipes.
     */
    public static final int WVR_EventType_Quit = 1000;
    public static final int WVR_EventType_InteractionModeChanged = 1001;
    public static final int WVR_EventType_GazeTriggerTypeChanged = 1002;
    public static final int WVR_EventType_TrackingModeChanged = 1003;
    public static final int WVR_EventType_DeviceConnected = 2000;
    public static final int WVR_EventType_DeviceDisconnected = 2001;
    public static final int WVR_EventType_DeviceStatusUpdate = 2002;
    public static final int WVR_EventType_IpdChanged = 2005;
    public static final int WVR_EventType_DeviceSuspend = 2003;
    public static final int WVR_EventType_DeviceResume = 2004;
    public static final int WVR_EventType_DeviceRoleChanged = 2006;
    public static final int WVR_EventType_BatteryStatusUpdate = 2007;
    public static final int WVR_EventType_ChargeStatusUpdate = 2008;
    public static final int WVR_EventType_DeviceErrorStatusUpdate = 2009;
    public static final int WVR_EventType_BatteryTemperatureStatusUpdate = 2010;
    public static final int WVR_EventType_RecenterSuccess = 2011;
    public static final int WVR_EventType_RecenterFail = 2012;
    public static final int WVR_EventType_RecenterSuccess3DoF = 2013;
    public static final int WVR_EventType_RecenterFail3DoF = 2014;
    public static final int WVR_EventType_ClearHmdTrackingMapDone = 2015;
    public static final int WVR_EventType_ButtonPressed = 3000;
    public static final int WVR_EventType_ButtonUnpressed = 3001;
    public static final int WVR_EventType_TouchTapped = 3002;
    public static final int WVR_EventType_TouchUntapped = 3003;
    public static final int WVR_EventType_LeftToRightSwipe = 3004;
    public static final int WVR_EventType_RightToLeftSwipe = 3005;
    public static final int WVR_EventType_DownToUpSwipe = 3006;
    public static final int WVR_EventType_UpToDownSwipe = 3007;


    /**
     * Input IDs are positions, not bit flags; only the IDs handled in getInputIdFlag have a flag,
     * so System, the four DPad IDs and Parking map to 0.
     */
    public static final int WVR_InputId_System = 0;
    public static final int WVR_InputId_Menu = 1;
    public static final int WVR_InputId_Grip = 2;
    public static final int WVR_InputId_DPad_Left = 3;
    public static final int WVR_InputId_DPad_Up = 4;
    public static final int WVR_InputId_DPad_Right = 5;
    public static final int WVR_InputId_DPad_Down = 6;
    public static final int WVR_InputId_Volume_Up = 7;
    public static final int WVR_InputId_Volume_Down = 8;
    public static final int WVR_InputId_Bumper = 9;
    public static final int WVR_InputId_A = 10;
    public static final int WVR_InputId_B = 11;
    public static final int WVR_InputId_X = 12;
    public static final int WVR_InputId_Y = 13;
    public static final int WVR_InputId_Back = 14;
    public static final int WVR_InputId_Enter = 15;
    public static final int WVR_InputId_Touchpad = 16;
    public static final int WVR_InputId_Trigger = 17;
    public static final int WVR_InputId_Thumbstick = 18;
    public static final int WVR_InputId_Parking = 19;
    public static final int WVR_InputId_Max = 32;

    /**
     * Each flag is a single bit, but bit order does not follow ID order: Back (14) uses 512 while
     * Thumbstick (18) uses 256.
     */
    public static final int MenuFlag = 1;
    public static final int GripFlag = 2;
    public static final int VRInputId_Volume_UpFlag = 4;
    public static final int VRInputId_Volume_DownFlag = 8;
    public static final int TouchpadFlag = 16;
    public static final int TriggerFlag = 32;
    public static final int BumperFlag = 64;
    public static final int EnterFlag = 128;
    public static final int BackFlag = 512;
    public static final int ThumbstickFlag = 256;
    public static final int AFlag = 1024;
    public static final int BFlag = 2048;
    public static final int XFlag = 4096;
    public static final int YFlag = 8192;
    /**
     * 16383 is 2^14 - 1, the OR of all fourteen flags above.
     */
    public static final int MaxFlag = 16383;
    /**
     * Evaluates to 16 | 32 | 128 | 1024 | 4096 = 5296.
     */
    public static final int DefaultFlag =
            TouchpadFlag | TriggerFlag | EnterFlag | AFlag | XFlag;

    /**
     * Evaluates to 16 | 32 | 64 | 128 = 240; unlike DefaultFlag it includes Bumper and leaves out
     * A and X.
     */
    public static final int OldDefaultFlag =
            TouchpadFlag
                    | TriggerFlag
                    | BumperFlag
                    | EnterFlag;

    /**
     * Returns 0 for any ID without a case, including values outside the ID range; for example 17
     * gives 32, while 3 gives 0.
     */
    public static int getInputIdFlag(int inputId) {
        int flag = 0;
        switch (inputId) {
            case WVR_InputId_Menu:
                flag = MenuFlag;
                break;
            case WVR_InputId_Grip:
                flag = GripFlag;
                break;
            case WVR_InputId_Volume_Up:
                flag = VRInputId_Volume_UpFlag;
                break;
            case WVR_InputId_Volume_Down:
                flag = VRInputId_Volume_DownFlag;
                break;
            case WVR_InputId_Touchpad:
                flag = TouchpadFlag;
                break;
            case WVR_InputId_Trigger:
                flag = TriggerFlag;
                break;
            case WVR_InputId_Bumper:
                flag = BumperFlag;
                break;
            case WVR_InputId_Enter:
                flag = EnterFlag;
                break;
            case WVR_InputId_Back:
                flag = BackFlag;
                break;
            case WVR_InputId_Thumbstick:
                flag = ThumbstickFlag;
                break;
            case WVR_InputId_A:
                flag = AFlag;
                break;
            case WVR_InputId_B:
                flag = BFlag;
                break;
            case WVR_InputId_X:
                flag = XFlag;
                break;
            case WVR_InputId_Y:
                flag = YFlag;
                break;
            default:
                break;
        }
        return flag;
    }

    /**
     * An ID with no flag yields 0, so the AND is 0 and the result is false whatever flags holds.
     */
    public static boolean containInputIdFlag(int flags, int inputId) {
        int inputIdFlag = getInputIdFlag(inputId);
        return (inputIdFlag & flags) != 0;
    }

    /**
     * Tests each of the fourteen flagged IDs in a fixed order, so the list follows that order and
     * not the bit order; bits above MaxFlag are ignored and a mask of 0 gives an empty list.
     * Example: DefaultFlag 5296 gives [16, 17, 15, 10, 12].
     */
    public static List<Integer> getInputIdsFromFlags(int flags) {
        List<Integer> ids = new ArrayList<Integer>();
        if (containInputIdFlag(flags, WVR_InputId_Menu)) {
            ids.add(WVR_InputId_Menu);
        }
        if (containInputIdFlag(flags, WVR_InputId_Grip)) {
            ids.add(WVR_InputId_Grip);
        }
        if (containInputIdFlag(flags, WVR_InputId_Volume_Up)) {
            ids.add(WVR_InputId_Volume_Up);
        }
        if (containInputIdFlag(flags, WVR_InputId_Volume_Down)) {
            ids.add(WVR_InputId_Volume_Down);
        }
        if (containInputIdFlag(flags, WVR_InputId_Touchpad)) {
            ids.add(WVR_InputId_Touchpad);
        }
        if (containInputIdFlag(flags, WVR_InputId_Trigger)) {
            ids.add(WVR_InputId_Trigger);
        }
        if (containInputIdFlag(flags, WVR_InputId_Bumper)) {
            ids.add(WVR_InputId_Bumper);
        }
        if (containInputIdFlag(flags, WVR_InputId_Enter)) {
            ids.add(WVR_InputId_Enter);
        }
        if (containInputIdFlag(flags, WVR_InputId_Thumbstick)) {
            ids.add(WVR_InputId_Thumbstick);
        }
        if (containInputIdFlag(flags, WVR_InputId_Back)) {
            ids.add(WVR_InputId_Back);
        }
        if (containInputIdFlag(flags, WVR_InputId_A)) {
            ids.add(WVR_InputId_A);
        }
        if (containInputIdFlag(flags, WVR_InputId_B)) {
            ids.add(WVR_InputId_B);
        }
        if (containInputIdFlag(flags, WVR_InputId_X)) {
            ids.add(WVR_InputId_X);
        }
        if (containInputIdFlag(flags, WVR_InputId_Y)) {
            ids.add(WVR_InputId_Y);
        }
        return ids;
    }

    /**
     * Keys are the other event numbering and values are WVR_EventType codes; the map is written
     * only in the static block below and only read afterward.
     */
    private static Map<Integer, Integer> mNewEventType = null;

    static {
        // The block runs at class load, after the field is set to null and before any static
        // method can call getNewEventType, so the map is non-null whenever it is read. Codes 103
        // and 104 have no entry.
        mNewEventType = new HashMap<Integer, Integer>();
        mNewEventType.put(100, WVR_EventType_DeviceConnected);
        mNewEventType.put(101, WVR_EventType_DeviceDisconnected);
        mNewEventType.put(102, WVR_EventType_DeviceStatusUpdate);
        mNewEventType.put(105, WVR_EventType_IpdChanged);
        mNewEventType.put(106, WVR_EventType_DeviceSuspend);
        mNewEventType.put(107, WVR_EventType_DeviceResume);
        mNewEventType.put(200, WVR_EventType_ButtonPressed);
        mNewEventType.put(201, WVR_EventType_ButtonUnpressed);
        mNewEventType.put(202, WVR_EventType_TouchTapped);
        mNewEventType.put(203, WVR_EventType_TouchUntapped);
        // Status and swipe codes are written as 30000 plus an offset; for example 30004 becomes
        // 2007 and 30017 becomes 3007.
        mNewEventType.put(30000 + 4, WVR_EventType_BatteryStatusUpdate);
        mNewEventType.put(30000 + 5, WVR_EventType_ChargeStatusUpdate);
        mNewEventType.put(30000 + 6, WVR_EventType_DeviceErrorStatusUpdate);
        mNewEventType.put(30000 + 7, WVR_EventType_BatteryTemperatureStatusUpdate);
        mNewEventType.put(30000 + 14, WVR_EventType_LeftToRightSwipe);
        mNewEventType.put(30000 + 15, WVR_EventType_RightToLeftSwipe);
        mNewEventType.put(30000 + 16, WVR_EventType_DownToUpSwipe);
        mNewEventType.put(30000 + 17, WVR_EventType_UpToDownSwipe);
    }

    /**
     * Returns the mapped code when the key is present and the input otherwise; for example 105
     * gives 2005, while 2005, already a WVR code, and the unmapped 103 are returned as they are.
     */
    public static int getNewEventType(int eventType) {
        int eventType2 = 0;
        if (mNewEventType.containsKey(eventType)) {
            eventType2 = mNewEventType.get(eventType);
        } else {
            eventType2 = eventType;
        }

        return eventType2;
    }
}
