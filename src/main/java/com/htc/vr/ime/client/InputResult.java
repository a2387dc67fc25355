/*
 * Carries one input event from the IME service to the client callback, with its id, text, error
 * code and key code.
 */
package com.htc.vr.ime.client;

public class InputResult {
    public static final int KEYCODE_NORMAL     = 0;
    public static final int KEYCODE_ENTER      = 1;
    public static final int KEYCODE_BACKSPACE  = 2;
    public static final int KEYCODE_CLOSE  = 3;

    public String inputContent;
    public int errorCode;
    public int id;
    /**
     * Submit results come from the three-argument constructor and keep KEYCODE_NORMAL; only key
     * clicks set another code.
     */
    public int keyCode = KEYCODE_NORMAL;
    public InputResult(int _id, String _content, int _errorCode){

        id = _id;
        inputContent =_content;
        errorCode = _errorCode;
    }
    public InputResult(int _id, String _content, int _keyCode,int _errorCode){

        id = _id;
        inputContent =_content;
        errorCode = _errorCode;
        keyCode = _keyCode;
    }
}
