/*
 * Sets up this activity's engine: it adds the auth plugin to the engine's plugin registry, then
 * builds a PTPortal on the engine's Dart messenger without keeping a reference to it.
 */
package com.dratavia.ptgame

import com.example.flutter_ali_auth.FlutterAliAuthPlugin

import io.flutter.embedding.android.FlutterActivity
import io.flutter.embedding.engine.FlutterEngine

class MainActivity : FlutterActivity() {

    override fun configureFlutterEngine(flutterEngine: FlutterEngine) {
        flutterEngine.plugins.add(FlutterAliAuthPlugin())
        PTPortal(flutterEngine.dartExecutor)
    }
}
