/*
 * Stand-in for the analytics SDK (not served). It keeps what it is given and calls back the
 * listeners that were registered when a run fires them. See README.md.
 */
package io.hansel.ujmtracker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class HanselTracker {
    public interface HanselInternalEventsListener {
        void onEvent(String event, Map<String, Object> data);
    }

    private static HanselInternalEventsListener listener;
    public static final List<String> loggedEvents = new ArrayList<>();

    public static void registerListener(HanselInternalEventsListener eventsListener) {
        listener = eventsListener;
    }

    /** Keeps the event and answers with what was logged: its name, vendor and properties. */
    public static HashMap<String, Object> logEvent(String eventName, String vendor, HashMap<String, Object> properties) {
        loggedEvents.add(vendor + ":" + eventName);
        HashMap<String, Object> logged = new HashMap<>(properties);
        logged.put("event", eventName);
        logged.put("vendor", vendor);
        return logged;
    }

    /** A run fires one of the SDK's internal events. */
    public static void fireEvent(String event, Map<String, Object> data) {
        if (listener != null) {
            listener.onEvent(event, data);
        }
    }
}
