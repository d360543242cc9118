// Stand-in for the Flutter Unity view's helpers (Unity is not rebuilt): marks the Unity view hidden.
package com.bloks.flutter_unity;

public class UnityUtils {
    public static boolean hidden;

    public static void hideByIntoRootView() {
        hidden = true;
    }
}
