/*
 * Wraps an overlay type code and an optional name, defaulting to TYPE_NONE and an empty name.
 */
package com.htc.vr.sdk.overlay;

public class VROverlayType {
	public static final int TYPE_NONE = 0;
	public static final int TYPE_CUSTOMIZEOVERLAY = 2;
	public static final int TYPE_SYSTEMDIALOGOVERLAY = 5;
	public static final int TYPE_KEYBOARDOVERLAY = 6;
	public static final int TYPE_STRESSTESTOVERLAY = 7;
	public static final int TYPE_BINARYCOMPATIBILITY = 9;
	/**
	 * Package-private, like the constructor that takes a name and getName, so only code in this
	 * package can use this type code or the name.
	 */
	static final int TYPE_CAMERAOVERLAY = 10;
	private int _type = TYPE_NONE;
	private String _name = "";

	public VROverlayType() {
	}

	public VROverlayType(int type) {
		_type = type;
	}

	VROverlayType(int type, String name) {
		_type = type;
		_name = name;
	}

	public int getType() {
		return _type;
	}

	String getName() {
		return _name;
	}
}
