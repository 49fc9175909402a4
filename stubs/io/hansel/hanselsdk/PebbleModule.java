/*
 * Stand-in for the analytics SDK (not served). It keeps what it is given and calls back the
 * listeners that were registered when a run fires them. See README.md.
 */
package io.hansel.hanselsdk;

import io.hansel.flutter.PxPebbleInterface;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The SDK's pebble module: keeps each call that the Flutter side makes on it. */
public final class PebbleModule implements PxPebbleInterface {
    public final List<String> received = new ArrayList<>();

    @Override
    public void onScreenChange(Map<String, Object> data) {
        received.add("onScreenChange " + data);
    }

    @Override
    public void onAnchorWidgetSuccess(Map<String, String> data) {
        received.add("onAnchorWidgetSuccess " + data);
    }

    @Override
    public void onAnchorWidgetPositionChange(Map<String, String> data) {
        received.add("onAnchorWidgetPositionChange " + data);
    }

    @Override
    public void onFlutterCaptureSuccess(String capture) {
        received.add("onFlutterCaptureSuccess " + capture);
    }

    @Override
    public void disposeFlutterModule() {
        received.add("disposeFlutterModule");
    }
}
