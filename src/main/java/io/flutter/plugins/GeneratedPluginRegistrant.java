package io.flutter.plugins;

import io.flutter.embedding.engine.FlutterEngine;

/** Adds the app's plug-ins to the engine. */
public final class GeneratedPluginRegistrant {
    public static void registerWith(FlutterEngine flutterEngine) {
    }
}
