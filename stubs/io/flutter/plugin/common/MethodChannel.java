// Stand-in for FlutterBoost 3.0 and the Flutter embedding (not served; no Flutter engine runs here): the method-call answer and handler types.
package io.flutter.plugin.common;

public final class MethodChannel {

    /** The answer to one method call. */
    public interface Result {
        void success(Object result);

        void error(String errorCode, String errorMessage, Object errorDetails);

        void notImplemented();
    }

    /** Handles method calls. */
    public interface MethodCallHandler {
        void onMethodCall(MethodCall call, Result result);
    }

    private MethodChannel() {
    }
}
