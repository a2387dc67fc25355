/*
 * Holds an overlay's option bits as one immutable int; each constant is a distinct power of two,
 * so options combine with bitwise OR.
 */
package com.htc.vr.sdk.overlay;

public class VROverlayFlags {
    public static final int FLAG_POSE_HEADLOCKED = 1;
    public static final int FLAG_EYE_LEFT = 16;
    public static final int FLAG_EYE_RIGHT = 32;
    public static final int FLAG_RENDER_DOUBLE = 256;
    public static final int FLAG_CONTROLLABLE = 4096;
    public static final int FLAG_SHOW_GAZE = 8192;
    public static final int FLAG_WRAP = 65536;
    /**
     * Bit 20; VROverlayParams sets it together with wrap, gaze and controllable for system dialog
     * overlays.
     */
    public static final int FLAG_DIM_BEHIND = 1048576;
    public static final int FLAG_LAYER_1 = 33554432;
    public static final int FLAG_EFFECT_FADEINOUT = 268435456;
    private final int mFlags;

    public VROverlayFlags(int flags) {
        mFlags = flags;
    }

    public int getFlags() {
        return mFlags;
    }
}
