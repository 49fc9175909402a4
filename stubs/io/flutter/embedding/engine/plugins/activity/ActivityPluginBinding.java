/*
 * Stand-in for the Flutter engine host (not served; the engine is absent). See README.md.
 */
package io.flutter.embedding.engine.plugins.activity;

import android.app.Activity;

import io.flutter.plugin.common.PluginRegistry;

import java.util.List;

public class ActivityPluginBinding {
    public final Activity activity;
    private final List<PluginRegistry.ActivityResultListener> resultListeners;

    public ActivityPluginBinding(Activity activity, List<PluginRegistry.ActivityResultListener> resultListeners) {
        this.activity = activity;
        this.resultListeners = resultListeners;
    }

    public void addActivityResultListener(PluginRegistry.ActivityResultListener listener) {
        resultListeners.add(listener);
    }
}
