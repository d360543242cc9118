// Stand-in for Flutter's BinaryMessenger: with no Dart VM and no codec here, it carries MethodCall objects
// between the platform side of a channel and its Dart side.
package io.flutter.plugin.common;

public interface BinaryMessenger {
    /** Sets the platform side's handler of a channel; null removes it. */
    void setPlatformHandler(String channel, MethodChannel.MethodCallHandler handler);

    /** Hands a platform call to the Dart side of a channel. */
    void invokeDart(String channel, MethodCall call, MethodChannel.Result result);
}
