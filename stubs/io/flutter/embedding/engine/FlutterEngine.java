// Stand-in for FlutterBoost 3.0 and the Flutter embedding (not served; no Flutter engine runs here): an engine object handed to FlutterBoost's setup
// callback; it runs no Dart code.
package io.flutter.embedding.engine;

import android.content.Context;

import io.flutter.embedding.engine.plugins.PluginRegistry;

public class FlutterEngine {

    private final Context context;
    private final PluginRegistry plugins = new PluginRegistry() {
    };

    public FlutterEngine(Context context) {
        this.context = context;
    }

    public PluginRegistry getPlugins() {
        return plugins;
    }

    public Context getContext() {
        return context;
    }
}
