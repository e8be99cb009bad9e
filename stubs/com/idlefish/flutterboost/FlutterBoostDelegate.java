// Stand-in for FlutterBoost 3.0 and the Flutter embedding (not served; no Flutter engine runs here): the app's router for native and Flutter pages.
package com.idlefish.flutterboost;

import java.util.Map;

public interface FlutterBoostDelegate {

    void pushNativeRoute(String pageName, Map<String, Object> arguments);

    void pushFlutterRoute(String pageName, String uniqueId, Map<String, Object> arguments);
}
