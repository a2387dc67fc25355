/*
 * Bundles an overlay's type, option flags and format, and picks default flags from the type when
 * only a type is given.
 */
package com.htc.vr.sdk.overlay;

public class VROverlayParams {
    private VROverlayType type;
    private VROverlayFlags mFlags;
    private VROverlayFormat format;

    public VROverlayParams() {
        // The type defaults to TYPE_NONE, and the flags and format stay null.
        type = new VROverlayType();
    }

    public VROverlayParams(VROverlayType _type) {
        type = _type;
        // System dialogs get 1048576 | 65536 | 8192 | 4096 = 1126400 and customize overlays get 1;
        // any other type leaves the flags null. A null type throws NullPointerException here.
        if (type.getType() == VROverlayType.TYPE_SYSTEMDIALOGOVERLAY) {
            mFlags = new VROverlayFlags(VROverlayFlags.FLAG_DIM_BEHIND | VROverlayFlags.FLAG_WRAP | VROverlayFlags.FLAG_SHOW_GAZE | VROverlayFlags.FLAG_CONTROLLABLE);
        }
        else if (type.getType() == VROverlayType.TYPE_CUSTOMIZEOVERLAY) {
            mFlags = new VROverlayFlags(VROverlayFlags.FLAG_POSE_HEADLOCKED);
        }
    }

    public VROverlayParams(VROverlayType _type, VROverlayFlags _flags) {
        type = _type;
        mFlags = _flags;
    }

    VROverlayParams(VROverlayType _type, VROverlayFlags _flags, VROverlayFormat _format) {
        type = _type;
        mFlags = _flags;
        format = _format;
    }

    public VROverlayType getVROverlayType() {
        return type;
    }

    VROverlayFlags getVROverlayFlags() {
        return mFlags;
    }

    /**
     * Replaces the flags object rather than changing it, since VROverlayFlags exposes no setter.
     */
    void setVROverlayFlags(int flags) {
        mFlags = new VROverlayFlags(flags);
    }

    VROverlayFormat getVROverlayFormat() {
        return format;
    }
}
