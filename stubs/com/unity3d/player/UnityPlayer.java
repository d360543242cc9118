// Stand-in for Unity's player (the engine is not rebuilt): keeps each message sent to the C# side, in order.
package com.unity3d.player;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class UnityPlayer {
    /** What the C# side would receive: gameObject, methodName and params of each message. */
    public static final List<List<String>> messages = new ArrayList<>();

    /**
     * This only records the call; Unity's player calls the GameObject's method.
     */
    public static void UnitySendMessage(String gameObject, String methodName, String params) {
        messages.add(Arrays.asList(gameObject, methodName, params));
    }
}
