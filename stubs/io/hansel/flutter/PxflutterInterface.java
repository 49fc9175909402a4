/*
 * Stand-in for the analytics SDK (not served). It keeps what it is given and calls back the
 * listeners that were registered when a run fires them. See README.md.
 */
package io.hansel.flutter;

import java.util.HashMap;

/** What the SDK calls on the app's Flutter side. */
public interface PxflutterInterface {
    void setPebbleInterface(PxPebbleInterface pebbleInterface);

    void startScreenCapture(String activity, String appVersion, String screenName);

    void findAnchorWidget(HashMap<String, String> data);

    void startWidgetTracking(HashMap<String, String> data);

    void stopWidgetTracking(HashMap<String, String> data);
}
