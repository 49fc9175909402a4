/*
 * Stand-in for the analytics SDK (not served). It keeps what it is given and calls back the
 * listeners that were registered when a run fires them. See README.md.
 */
package io.hansel.flutter;

import java.util.Map;

/** The SDK's side of the Flutter bridge, which the SDK hands to the PxflutterInterface. */
public interface PxPebbleInterface {
    void onScreenChange(Map<String, Object> data);

    void onAnchorWidgetSuccess(Map<String, String> data);

    void onAnchorWidgetPositionChange(Map<String, String> data);

    void onFlutterCaptureSuccess(String capture);

    void disposeFlutterModule();
}
