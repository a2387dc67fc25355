/*
 * Parses a JSON string of pass-through settings into public fields: an enable switch, a fade-in
 * switch, and a fade-in range given by begin and end positions and begin and end alpha values. The
 * constants name JSON keys, a result key and numbered pass-through actions, none of them read
 * inside this class. mIsDefault records whether a JSON object was obtained and read without an
 * exception.
 */
package com.htc.vr.sdk.overlay;

import android.util.Log;

import com.htc.vr.sdk.util.JsonUtil;

import org.json.JSONObject;

public class VRPassThroughParameter {
    public static final String PASSTHROUGH_PARAMETER_KEY_FOCUS = "focus";
    public static final String PASSTHROUGH_PARAMETER_KEY_ISOPENXR = "isOpenXr";
    public static final String PASSTHROUGH_PARAMETER_KEY_SCALE = "scale";
    public static final String PASSTHROUGH_PARAMETER_KEY_FSE = "fse";
    public static final String PASSTHROUGH_PARAMETER_KEY_ACTION = "action";
    public static final String PASSTHROUGH_PARAMETER_KEY_ISSYNC = "isSync";
    public static final String PASSTHROUGH_PARAMETER_KEY_QUALITY = "quality";
    public static final String RESULT = "result";
    public static final int PASSTHROUGH_ACTION_HIDE = 0;
    public static final int PASSTHROUGH_ACTION_SHOW = 1;
    public static final int PASSTHROUGH_ACTION_START = 2;
    public static final int PASSTHROUGH_ACTION_STOP = 3;
    public static final int PASSTHROUGH_ACTION_FORCESTOP = 5;
    public static final int PASSTHROUGH_ACTION_SET_QUALITY = 6;
    public static final int PASSTHROUGH_ACTION_SET_FOCUS = 7;
    public static final int PASSTHROUGH_ACTION_SET_SCALE = 8;
    public static final int PASSTHROUGH_ACTION_SET_FSE = 9;

    /**
     * Being private, 4 is the one action code between 3 and 5 that callers cannot reach through
     * this class.
     */
    private final int PASSTHROUGH_ACTION_SHOW_UNDERLAY = 4;
    private static final String TAG = "VRPassThroughParameter";

    /**
     * Stays true when the string yields no JSON object or parsing throws; in the throwing case,
     * fields set before the exception keep their parsed values.
     */
    private boolean mIsDefault = true;
    public boolean mEnable = false;
    public boolean mFadeInEnable = false;
    public int mBeginPosition = 0;
    public int mEndPosition = 0;
    public float mBeginAlpha = 0.0f;
    public float mEndAlpha = 0.0f;

    public VRPassThroughParameter(String parameter) {
        try {
            JSONObject json = JsonUtil.getJSONObjectFromString(parameter);
            if (json != null) {
                this.mEnable = JsonUtil.getJsonBoolean(json, "enable", true);
                this.mFadeInEnable = JsonUtil.getJsonBoolean(json, "enable_fadein_effect", true);
                // optJSONObject gives null when "fadein" is missing or is not an object, so the
                // four fade-in fields then keep their zero initial values even though both enable
                // flags were read.
                JSONObject fadeInParameter = json.optJSONObject("fadein");
                if (fadeInParameter != null) {
                    this.mBeginPosition = JsonUtil.getJsonInt(fadeInParameter, "beginPosition", 30);
                    this.mEndPosition = JsonUtil.getJsonInt(fadeInParameter, "endPosition", 40);
                    this.mBeginAlpha = JsonUtil.getJsonFloat(fadeInParameter, "beginAlpha", 0.0f);
                    this.mEndAlpha = JsonUtil.getJsonFloat(fadeInParameter, "endAlpha", 1.0f);
                }
                // Logged before mIsDefault is cleared, so this line always shows mIsDefault =
                // true.
                Log.i(TAG, "VRPassThroughParameter() parameter =" + this.toString());
                mIsDefault = false;
            }
        } catch (Exception e) {
            Log.e(TAG, "VRPassThroughParameter() e =" + e);
        }
    }

    public String toString() {
        String string = "{ mIsDefault = " + this.mIsDefault +
                " mEnable = " + this.mEnable +
                " mFadeInEnable = " + this.mFadeInEnable +
                " mBeginPosition = " + this.mBeginPosition +
                " mEndPosition = " + this.mEndPosition +
                " mBeginAlpha = " + this.mBeginAlpha +
                " mEndAlpha = " + this.mEndAlpha + "}";
        return string;
    }
}
