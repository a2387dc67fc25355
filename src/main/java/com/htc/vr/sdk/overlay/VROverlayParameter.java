/*
 * Defines the string keys and integer action codes used in messages between an overlay client and
 * OverlayCore, plus two range checks that sort an action code by direction. The ACTION_SET_ codes
 * run from 0 to 40, and two getter codes sit at 1000 and 1001. isFromOC accepts codes strictly
 * between 2000 and 4000, and isClientToOC accepts codes strictly between 4000 and 6000. Any code
 * outside both ranges gets false from both checks.
 */
package com.htc.vr.sdk.overlay;

public class VROverlayParameter {
	public static final String RESULT = "result";
	public static final String DATA = "data";
	public static final String ACTION = "action";
	public static final String ID = "id";

	public static final int ACTION_SET_FLAGS = 0;
	public static final int ACTION_SET_CROPUV = 1;
	public static final int ACTION_SET_HMD_POSE = 2;
	public static final int ACTION_SET_PASSTHROUGH_STATUS = 3;
	public static final int ACTION_SET_SHOW_PASSTHROUGH_CONTROLLER = 4;
	public static final int ACTION_SET_PASSTHROUGH_RAY_BEGIN_SHIFT = 5;
	public static final int ACTION_SET_GAZE_PERCENTAGE = 6;
	public static final int ACTION_SET_CLIENT_RENDER_INFO = 7;
	public static final int ACTION_SET_PASSTHROUGH_SURFACE_SIZE = 8;
	public static final int ACTION_SET_ENABLE_HEAD_CATCHUP = 10;
	public static final int ACTION_SET_HEAD_CATCHUP_START_RADIAN = 11;
	public static final int ACTION_SET_HEAD_CATCHUP_STOP_RADIAN = 12;
	public static final int ACTION_SET_HEAD_CATCHUP_START_ACCELERATE_RADIAN = 13;
	public static final int ACTION_SET_DIM_COLOR = 32;
	public static final int ACTION_SET_CLIENT_BORDER_COLOR = 33;
	public static final int ACTION_SET_UNLOCK_RENDER_DELAY = 20;
	public static final int ACTION_SET_RENDER_QUALITY = 30;
	public static final int ACTION_SET_TRACKER_POLICY = 40;

    // Client action range: Overlay Client -> OverlayCore
    private static final int ACTION_CLIENT_TO_OC_BEGIN = 4000;
	/**
	 * Both isClientToOC and isFromOC return false for 1000 and 1001, because these fall below both
	 * ranges.
	 */
	public static final int ACTION_GET_CLIPPING_PLANE_BOUNDARY = 1000;
	public static final int ACTION_GET_FOCUSED_CONTROLLER = 1001;

    // OverlayCore action range: OverlayCore -> Overlay Client
    private static final int ACTION_FROM_OC_BEGIN = 2000;
    public static final int ACTION_OC_SET_SHOW_HEADLOCKLAYER = 3002;
    public static final int ACTION_OC_SET_SHOW_WORLDLOCKLAYER = 3003;
    public static final int ACTION_OC_SET_HIDE_HEADLOCKLAYER = 3000;
    public static final int ACTION_OC_SET_HIDE_WORLDLOCKLAYER = 3001;
    public static final int ACTION_OC_SET_CLIENT_SURFACES_HEADLOCKLAYER_SIZE = 3012;
    public static final int ACTION_OC_SET_CLIENT_SURFACES_WORLDLOCKLAYER_SIZE = 3013;
    public static final int ACTION_OC_SET_CLIENT_RENDER_INFO = 3014;
    public static final int ACTION_OC_RELEASE_CLIENT_SURFACES = 3015;
    public static final int ACTION_OC_SET_CLIENT_FOCUS_CAPTURED_BY_SYSTEM = 3016;
    public static final int ACTION_OC_SET_CLIENT_OEM_CONFIG = 3017;
    public static final int ACTION_OC_SET_CLIENT_ARENA_CONFIG = 3018;
    public static final int ACTION_OC_SET_CLIENT_INTERACTION_INFO = 3019;
    public static final int ACTION_OC_SET_RECOVERY_NOTIFY_ONVROVERLAYRESUME = 3030;
    public static final int ACTION_OC_GET_CLIENT_SURFACES_HEADLOCK_LEFT = 2001;
    public static final int ACTION_OC_GET_CLIENT_SURFACES_HEADLOCK_RIGHT = 2002;
    public static final int ACTION_OC_GET_CLIENT_SURFACES_WORLDLOCK_LEFT = 2003;
    public static final int ACTION_OC_GET_CLIENT_SURFACES_WORLDLOCK_RIGHT = 2004;
    public static final int ACTION_OC_GET_CLIENT_SURFACES_HEADLOCK_SPECTATOR = 2005;
    public static final int ACTION_OC_GET_CLIENT_SURFACES_WORLDLOCK_SPECTATOR = 2006;
    public static final int ACTION_OC_GET_INTERACTION_MODE = 2010;
    public static final int ACTION_OC_GET_GAZETRIGGERTYPE_MODE = 2011;
    /**
     * 30200 and 30201 lie outside both ranges, so isFromOC and isClientToOC both return false for
     * them.
     */
    public static final int ACTION_SET_PASSTHROUGHOVERLAY_SHOWNBYSYSTEM = 30200;
    public static final int ACTION_SET_PASSTHROUGHOVERLAY_HIDDENBYSYSTEM = 30201;
    /**
     * Shares the value 4000 with ACTION_CLIENT_TO_OC_BEGIN; because the comparisons are strict,
     * 4000 itself belongs to neither range.
     */
    private static final int ACTION_FROM_OC_END = 4000;

    /**
     * Exclusive bounds accept 2001 to 3999, so every ACTION_OC_ code here (2001 to 3030) passes
     * while 2000 does not.
     */
    public static boolean isFromOC(int action) {
        return action > ACTION_FROM_OC_BEGIN && action < ACTION_FROM_OC_END;
    }

    public static final int ACTION_CLIENT_TO_OC_ENABLE_SPECTATOR_RECORDING = 5000;

    private static final int ACTION_CLIENT_TO_OC_END = 6000;

    /**
     * Exclusive bounds accept 4001 to 5999, so 5000 passes but the ACTION_SET_ codes, 1000 and
     * 1001 do not.
     */
    public static boolean isClientToOC(int action) {
        return action > ACTION_CLIENT_TO_OC_BEGIN && action < ACTION_CLIENT_TO_OC_END;
    }
}
