/*
 * Stand-in for the Flutter engine host (not served; the engine is absent). See README.md.
 */
package io.flutter.app;

import android.app.Application;

public class FlutterApplication extends Application {
}
