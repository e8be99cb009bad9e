// Stand-in for FlutterBoost 3.0 and the Flutter embedding (not served; no Flutter engine runs here): launch settings of a Flutter activity.
package io.flutter.embedding.android;

public class FlutterActivityLaunchConfigs {

    public enum BackgroundMode {
        opaque,
        transparent
    }

    private FlutterActivityLaunchConfigs() {
    }
}
