// Stand-in for FlutterBoost 3.0 and the Flutter embedding (not served; no Flutter engine runs here): keeps the delegate and the engine, opens
// Flutter routes through the delegate and tracks the top activity.
package com.idlefish.flutterboost;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.flutter.embedding.engine.FlutterEngine;

public class FlutterBoost {

    /** Called once the engine is ready. */
    public interface Callback {
        void onStart(FlutterEngine engine);
    }

    private static final FlutterBoost INSTANCE = new FlutterBoost();

    private FlutterBoostDelegate delegate;
    private FlutterEngine engine;
    private Application application;
    private final List<Activity> activities = new ArrayList<>();
    private int nextUniqueId = 1;

    public static FlutterBoost instance() {
        return INSTANCE;
    }

    public void setup(Application application, FlutterBoostDelegate delegate, Callback callback) {
        this.delegate = delegate;
        if (this.application != application) {
            if (this.application != null) {
                this.application.unregisterActivityLifecycleCallbacks(lifecycle);
            }
            this.application = application;
            activities.clear();
            application.registerActivityLifecycleCallbacks(lifecycle);
        }
        engine = new FlutterEngine(application);
        if (callback != null) {
            callback.onStart(engine);
        }
    }

    public FlutterBoostDelegate getDelegate() {
        return delegate;
    }

    public FlutterEngine getEngine() {
        return engine;
    }

    /** Opens a Flutter page: the delegate gets the route, a new unique id and the arguments. */
    public void open(String pageName, Map<String, Object> arguments) {
        if (delegate == null) {
            return;
        }
        String uniqueId = "flutter_boost_" + (nextUniqueId++);
        delegate.pushFlutterRoute(pageName, uniqueId, arguments == null ? new HashMap<String, Object>() : arguments);
    }

    /** The most recently created or resumed activity that is not destroyed. */
    public Activity currentActivity() {
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }

    private final Application.ActivityLifecycleCallbacks lifecycle = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            activities.remove(activity);
            activities.add(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
            activities.remove(activity);
            activities.add(activity);
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            activities.remove(activity);
        }
    };
}
