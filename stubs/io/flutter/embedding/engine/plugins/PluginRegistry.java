// Stand-in for the engine's plugin registry: attaches each added plugin to the engine, and to the activity
// when it is ActivityAware.
package io.flutter.embedding.engine.plugins;

import android.app.Activity;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;

public class PluginRegistry {
    private final FlutterEngine engine;
    private final Activity activity;

    public PluginRegistry(FlutterEngine engine, Activity activity) {
        this.engine = engine;
        this.activity = activity;
    }

    /**
     * No duplicate check here: Flutter skips a plugin whose class was already added.
     */
    public void add(FlutterPlugin plugin) {
        plugin.onAttachedToEngine(new FlutterPlugin.FlutterPluginBinding(activity.getApplicationContext(), engine));
        if (plugin instanceof ActivityAware) {
            ((ActivityAware) plugin).onAttachedToActivity(() -> activity);
        }
    }
}
