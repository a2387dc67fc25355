package com.htc.vr.sdk.overlay;

/**
 * It has no fields or methods of its own.
 */
public class VROverlayFormat {
}
