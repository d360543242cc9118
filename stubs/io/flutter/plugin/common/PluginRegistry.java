// Stand-in for Flutter's v1 plugin registry: what the host that loads a plugin hands to registerWith.
package io.flutter.plugin.common;

import android.app.Activity;
import android.content.Context;

public interface PluginRegistry {
    interface Registrar {
        BinaryMessenger messenger();

        Context context();

        Activity activity();
    }
}
