// Stand-in for FlutterBoost 3.0 and the Flutter embedding (not served; no Flutter engine runs here): the plugin registry type an engine exposes.
package io.flutter.embedding.engine.plugins;

public interface PluginRegistry {
}
