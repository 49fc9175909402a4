/*
 * Stand-in for the analytics SDK (not served). It keeps what it is given and calls back the
 * listeners that were registered when a run fires them. See README.md.
 */
package io.hansel.hanselsdk;

import io.hansel.flutter.PxflutterInterface;

import java.util.HashMap;
import java.util.Map;

public final class Hansel {
    public interface HanselActionListener {
        void onActionPerformed(String action);
    }

    public interface HanselDeepLinkListener {
        void onLaunchUrl(String url);
    }

    public interface HanselInitializationListener {
        void onHanselInitialized();
    }

    private static final HanselUser user = new HanselUser();
    private static final Map<String, HanselActionListener> actionListeners = new HashMap<>();
    private static HanselDeepLinkListener deepLinkListener;
    private static HanselInitializationListener initializationListener;

    public static String screen;
    public static boolean debugLogs;
    public static final HashMap<String, Object> interactionMaps = new HashMap<>();
    public static final PebbleModule pebble = new PebbleModule();
    public static PxflutterInterface flutterInterface;

    public static HanselUser getUser() {
        return user;
    }

    public static void onSetScreen(String screenName) {
        screen = screenName;
    }

    public static void onUnsetScreen() {
        screen = null;
    }

    public static void registerHanselActionListener(String action, HanselActionListener listener) {
        actionListeners.put(action, listener);
    }

    public static void registerHanselDeeplinkListener(HanselDeepLinkListener listener) {
        deepLinkListener = listener;
    }

    public static void setHanselInitializationListener(HanselInitializationListener listener) {
        initializationListener = listener;
    }

    public static HashMap<String, Object> getInteractionMaps() {
        return interactionMaps;
    }

    public static void enableDebugLogs() {
        debugLogs = true;
    }

    /** The app hands the SDK its Flutter side; the SDK answers with its pebble module. */
    public static void setFlutterInterface(PxflutterInterface flutter) {
        flutterInterface = flutter;
        flutter.setPebbleInterface(pebble);
    }

    /** A run fires an action that a nudge performed. */
    public static void performAction(String action) {
        HanselActionListener listener = actionListeners.get(action);
        if (listener != null) {
            listener.onActionPerformed(action);
        }
    }

    /** A run fires a nudge's link. */
    public static void launchUrl(String url) {
        if (deepLinkListener != null) {
            deepLinkListener.onLaunchUrl(url);
        }
    }

    /** A run fires the end of the SDK's initialization. */
    public static void initialized() {
        if (initializationListener != null) {
            initializationListener.onHanselInitialized();
        }
    }
}
