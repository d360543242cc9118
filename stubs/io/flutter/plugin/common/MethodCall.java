// Stand-in for Flutter's MethodCall: a method name and its arguments, passed as they are, with no codec.
package io.flutter.plugin.common;

import org.jetbrains.annotations.Nullable;

import java.util.Map;

public final class MethodCall {
    public final String method;
    public final Object arguments;

    public MethodCall(String method, Object arguments) {
        this.method = method;
        this.arguments = arguments;
    }

    /** The value under key when the arguments are a Map, else null. */
    @Nullable
    @SuppressWarnings("unchecked")
    public <T> T argument(String key) {
        // Non-Map arguments give null here; Flutter also reads JSONObject and throws otherwise.
        return arguments instanceof Map ? (T) ((Map<?, ?>) arguments).get(key) : null;
    }

    public boolean hasArgument(String key) {
        return arguments instanceof Map && ((Map<?, ?>) arguments).containsKey(key);
    }
}
