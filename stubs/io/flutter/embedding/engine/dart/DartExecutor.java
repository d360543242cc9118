// Stand-in for Flutter's DartExecutor, the engine's messenger. No Dart VM runs here: it keeps each channel's
// platform handler and Dart-side handler, and gives the Dart side its two doors, setDartHandler and
// invokePlatform. A call on a channel whose other side has no handler answers notImplemented.
package io.flutter.embedding.engine.dart;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;
import java.util.Map;

public class DartExecutor implements BinaryMessenger {
    private final Map<String, MethodChannel.MethodCallHandler> platformHandlers = new HashMap<>();
    private final Map<String, MethodChannel.MethodCallHandler> dartHandlers = new HashMap<>();

    @Override
    public void setPlatformHandler(String channel, MethodChannel.MethodCallHandler handler) {
        platformHandlers.put(channel, handler);
    }

    @Override
    public void invokeDart(String channel, MethodCall call, MethodChannel.Result result) {
        // Answers inside the call; in Flutter, replies arrive later on the platform thread.
        dispatch(dartHandlers.get(channel), call, result);
    }

    /** The Dart side's handler of a channel; null removes it. */
    public void setDartHandler(String channel, MethodChannel.MethodCallHandler handler) {
        dartHandlers.put(channel, handler);
    }

    /** The Dart side calls a platform method. */
    public void invokePlatform(String channel, MethodCall call, MethodChannel.Result result) {
        dispatch(platformHandlers.get(channel), call, result);
    }

    private static void dispatch(MethodChannel.MethodCallHandler handler, MethodCall call, MethodChannel.Result result) {
        if (handler == null) {
            result.notImplemented();
            return;
        }
        try {
            handler.onMethodCall(call, result);
        } catch (RuntimeException e) {
            // Flutter sends the same code and message but adds the stack trace as details; here
            // the details are null.
            result.error("error", e.getMessage(), null);
        }
    }
}
