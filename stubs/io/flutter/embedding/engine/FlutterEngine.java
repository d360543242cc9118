// Stand-in for Flutter's engine: its messenger and its plugin registry, with no Dart VM behind them.
package io.flutter.embedding.engine;

import android.app.Activity;

import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.embedding.engine.plugins.PluginRegistry;

public class FlutterEngine {
    private final DartExecutor dartExecutor = new DartExecutor();
    private final PluginRegistry plugins;

    /**
     * Flutter's engine takes any Context; this one needs an Activity.
     */
    public FlutterEngine(Activity activity) {
        plugins = new PluginRegistry(this, activity);
    }

    public DartExecutor getDartExecutor() {
        return dartExecutor;
    }

    public PluginRegistry getPlugins() {
        return plugins;
    }
}
