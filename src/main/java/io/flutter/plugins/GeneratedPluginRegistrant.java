/*
 * Registers the app's two plug-ins with the engine when registerWith is called, the payment
 * plug-in first.
 */
package io.flutter.plugins;

import com.pritanor.smartech_px.SmartechPxPlugin;

import eghl.flutter.EghlPaymentPlugin;

import io.flutter.embedding.engine.FlutterEngine;

/** Adds the app's plug-ins to the engine. */
public final class GeneratedPluginRegistrant {
    /**
     * Each call adds new instances, so calling it once per engine avoids duplicates.
     */
    public static void registerWith(FlutterEngine flutterEngine) {
        flutterEngine.getPlugins().add(new EghlPaymentPlugin());
        flutterEngine.getPlugins().add(new SmartechPxPlugin());
    }
}
