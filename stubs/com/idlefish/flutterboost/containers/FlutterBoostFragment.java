// Stand-in for FlutterBoost 3.0 and the Flutter embedding (not served; no Flutter engine runs here): the fragment that hosts a Flutter page. It
// shows the page's url as plain text, reads url and params back from its arguments, and takes
// Flutter method calls through onMethodCall, which subclasses override.
package com.idlefish.flutterboost.containers;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

/**
 * The page's url appears as centred plain text, with no Flutter view. FlutterBoost's own fragment
 * draws the page with the cached Flutter engine. CachedEngineFragmentBuilder writes the url,
 * unique id and params into the fragment's arguments, and the getters here read them back.
 */
public class FlutterBoostFragment extends Fragment implements MethodChannel.MethodCallHandler {

    public static final String ARG_CACHED_ENGINE_ID = "cached_engine_id";
    public static final String ARG_UNIQUE_ID = "unique_id";
    public static final String ARG_URL = "url";
    public static final String ARG_URL_PARAM = "url_param";

    public static class CachedEngineFragmentBuilder {
        private final Class<? extends FlutterBoostFragment> fragmentClass;
        private final String engineId;
        private String uniqueId;
        private String url;
        private HashMap<String, Object> params;

        public CachedEngineFragmentBuilder(Class<? extends FlutterBoostFragment> subclass, String engineId) {
            this.fragmentClass = subclass;
            this.engineId = engineId;
        }

        public CachedEngineFragmentBuilder url(String url) {
            this.url = url;
            return this;
        }

        public CachedEngineFragmentBuilder urlParams(Map<String, Object> params) {
            this.params = params == null ? null : new HashMap<>(params);
            return this;
        }

        public CachedEngineFragmentBuilder uniqueId(String uniqueId) {
            this.uniqueId = uniqueId;
            return this;
        }

        @SuppressWarnings("unchecked")
        public <T extends FlutterBoostFragment> T build() {
            FlutterBoostFragment fragment;
            try {
                fragment = fragmentClass.getDeclaredConstructor().newInstance();
            } catch (Exception e) {
                throw new RuntimeException("Could not instantiate FlutterBoostFragment subclass (" + fragmentClass.getName() + ")", e);
            }
            Bundle args = new Bundle();
            args.putString(ARG_CACHED_ENGINE_ID, engineId);
            args.putString(ARG_UNIQUE_ID, uniqueId);
            args.putString(ARG_URL, url);
            args.putSerializable(ARG_URL_PARAM, params);
            fragment.setArguments(args);
            return (T) fragment;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView page = new TextView(inflater.getContext());
        page.setGravity(Gravity.CENTER);
        page.setText(getUrl());
        return page;
    }

    public String getUrl() {
        return getArguments() == null ? null : getArguments().getString(ARG_URL);
    }

    @SuppressWarnings("unchecked")
    public Map<String, Object> getUrlParams() {
        Serializable params = getArguments() == null ? null : getArguments().getSerializable(ARG_URL_PARAM);
        return params instanceof Map ? (Map<String, Object>) params : new HashMap<String, Object>();
    }

    public String getUniqueId() {
        return getArguments() == null ? null : getArguments().getString(ARG_UNIQUE_ID);
    }

    /** A method call from the page this container shows; subclasses answer it. */
    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        result.notImplemented();
    }
}
