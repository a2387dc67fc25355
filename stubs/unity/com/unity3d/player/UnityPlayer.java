/*
 * Stand-in for Unity's com.unity3d.player.UnityPlayer, which the Unity host supplies in the app.
 * It only keeps each message sent to the game, in order, for the host side to read.
 */
package com.unity3d.player;

import java.util.ArrayList;
import java.util.List;

public class UnityPlayer {
    /** Each message as "object|method|message", in the order sent. */
    public static final List<String> messages = new ArrayList<>();

    /**
     * Only records the call; Unity invokes the method on the named GameObject.
     */
    public static void UnitySendMessage(String object, String method, String message) {
        synchronized (messages) {
            messages.add(object + "|" + method + "|" + message);
        }
    }
}
