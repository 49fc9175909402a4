/*
 * Drives the experience SDK's Flutter adapter through a real host activity's Dart executor, in
 * both directions. Dart-to-native calls go out on the "smartech_px" channel through send, which
 * idles the main looper so replies land before the assertions. Native-to-Dart calls reach a fake
 * Dart side, set up in startHost, that records each method and its arguments and answers with
 * whatever answer holds at that moment. The SDK's user and pebble lists are cleared before each
 * test so that one test's calls never show up in the next.
 */
package com.pritanor.smartech_px;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.example.tealive_ph.MainActivity;
import com.pritanor.android.Smartech;
import com.pritanor.android.logger.SMTLogger;

import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.hansel.core.logger.HSLLogLevel;
import io.hansel.hanselsdk.Hansel;
import io.hansel.ujmtracker.HanselTracker;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import testing.RecordingResult;

@RunWith(RobolectricTestRunner.class)
public class PxflutterAdapterTest {
    private static final String CHANNEL = "smartech_px";
    private ActivityController<MainActivity> host;
    private DartExecutor dart;
    /** What Dart received; Dart answers each call with answer. */
    private final List<String> received = new ArrayList<>();
    /**
     * Raw argument objects, kept beside received so maps can be compared by equality rather than
     * by their string form.
     */
    private final List<Object> receivedArguments = new ArrayList<>();
    /**
     * Read when each call arrives, so a test sets it just before triggering the SDK call whose
     * reply should carry it.
     */
    private Object answer;

    @Before
    public void startHost() {
        host = Robolectric.buildActivity(MainActivity.class).create();
        dart = host.get().getFlutterEngine().getDartExecutor();
        dart.setDartSide((channel, call, result) -> {
            received.add(call.method + " " + call.arguments);
            receivedArguments.add(call.arguments);
            // Calls that expect no reply come with a null result, and only the others get answer.
            if (result != null) {
                result.success(answer);
            }
        });
        Hansel.getUser().clear();
        Hansel.pebble.received.clear();
    }

    private RecordingResult send(String method, Object arguments) {
        RecordingResult result = new RecordingResult();
        dart.send(CHANNEL, new MethodCall(method, arguments), result);
        // Channel replies are posted to the main looper, and without idling, replies would still
        // be empty here.
        shadowOf(Looper.getMainLooper()).idle();
        return result;
    }

    @Test
    public void dartCallsReachTheSdkUser() {
        // A blank user id is ignored, so userId stays null.
        send("setUserId", " ");
        assertNull(Hansel.getUser().userId);
        send("setUserId", "u1");
        assertEquals("u1", Hansel.getUser().userId);
        send("putAttributes", Collections.singletonMap("tier", "gold"));
        assertEquals("gold", Hansel.getUser().attributes.get("tier"));
        send("clearAttribute", "tier");
        assertTrue(Hansel.getUser().attributes.isEmpty());
        send("clearUserId", null);
        assertNull(Hansel.getUser().userId);
        send("setScreenName", "Home");
        assertEquals("Home", Hansel.screen);
        send("clearScreenName", null);
        assertNull(Hansel.screen);
        // A method the adapter does not know is answered with notImplemented.
        assertEquals(Arrays.asList("notImplemented"), send("noSuchMethod", null).replies);
    }

    @Test
    public void userCallsAreDroppedWhileDetached() {
        // An adapter built directly on a channel name Dart never uses drops setUserId and leaves
        // the user unset.
        PxflutterAdapter adapter = new PxflutterAdapter(new MethodChannel(dart, "detached"));
        adapter.onMethodCall(new MethodCall("setUserId", "u1"), new RecordingResult());
        assertNull(Hansel.getUser().userId);

        // Once the host is destroyed, the channel answers notImplemented and the user still stays
        // unset.
        host.destroy();
        assertEquals(Arrays.asList("notImplemented"), send("setUserId", "u1").replies);
        assertNull(Hansel.getUser().userId);
    }

    @Test
    public void registeredListenersCallDart() {
        // The action listener is registered for "buy" only, the action performed below.
        send("registerPxActionListener", "buy");
        send("registerPxDeeplinkListener", null);
        send("setPxInitializationListener", null);
        send("registerPxInternalEventsListener", null);

        Hansel.performAction("buy");
        Hansel.launchUrl("app://x");
        Hansel.initialized();
        HanselTracker.fireEvent("shown", Collections.singletonMap("id", "n1"));
        // Listener calls to Dart are posted to the main looper. Idling delivers all four, in the
        // order the SDK fired them.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Arrays.asList("onActionPerformed {action=buy}", "onLaunchUrl {url=app://x}",
                "onPxInitialized {}", "onEvent {event=shown, hanselData={id=n1}}"), received);
    }

    @Test
    public void answeredCallsReturnTheSdksValues() {
        Hansel.interactionMaps.put("map", "m1");
        // getInteractionMaps replies with the SDK's own map.
        assertEquals(Arrays.asList(Hansel.interactionMaps), send("getInteractionMaps", null).replies);

        HashMap<String, Object> properties = new HashMap<>(Collections.singletonMap("k", "v"));
        Map<String, Object> logged = new HashMap<>(properties);
        logged.put("event", "e1");
        logged.put("vendor", "hsl");
        // logEvent with [name, vendor, properties] replies with the properties plus event and
        // vendor keys: {k=v} becomes {k=v, event=e1, vendor=hsl}.
        assertEquals(Arrays.asList(logged), send("logEvent", Arrays.asList("e1", "hsl", properties)).replies);
        // Without properties, or with a vendor that is not a string (2 below), the reply is an
        // empty map.
        assertEquals(Arrays.asList(new HashMap<>()), send("logEvent", Arrays.asList("e1", "hsl")).replies);
        assertEquals(Arrays.asList(new HashMap<>()), send("logEvent", Arrays.asList("e1", 2, properties)).replies);
    }

    @Test
    public void debugLogsAndSdkInitialization() {
        // Disabling turns every HSLLogLevel off and sets the logger level to 7. Enabling turns
        // them all on and sets debugLogs.
        send("disableDebugLogs", null);
        for (HSLLogLevel level : HSLLogLevel.values()) {
            assertFalse(level.isEnabled());
        }
        assertEquals(7, SMTLogger.INSTANCE.getLevel());
        send("enableDebugLogs", null);
        for (HSLLogLevel level : HSLLogLevel.values()) {
            assertTrue(level.isEnabled());
        }
        assertTrue(Hansel.debugLogs);

        Smartech smartech = Smartech.Companion.getInstance(new WeakReference<>(RuntimeEnvironment.getApplication()));
        // Earlier recorded calls are cleared so that the list holds only what initSDK triggers.
        smartech.getCalls().clear();
        send("initSDK", null);
        assertEquals(Arrays.asList("initializeSdk"), smartech.getCalls());
        // initSDK hands the SDK the same application instance.
        assertSame(RuntimeEnvironment.getApplication(), smartech.getApplication());
    }

    @Test
    public void sdkCallsReachDartAndItsAnswersReachThePebble() {
        // Each answer is set before the SDK call whose Dart reply should carry it. The blank
        // answer " " for the second capture adds nothing to the pebble list.
        answer = "capture-1";
        Hansel.flutterInterface.startScreenCapture("Main", "1.0", "Home");
        shadowOf(Looper.getMainLooper()).idle();
        answer = " ";
        Hansel.flutterInterface.startScreenCapture("Main", "1.0", "Home");
        shadowOf(Looper.getMainLooper()).idle();
        answer = Collections.singletonMap("x", "1");
        Hansel.flutterInterface.findAnchorWidget(new HashMap<>(Collections.singletonMap("promptId", "p1")));
        shadowOf(Looper.getMainLooper()).idle();
        // The true answers to start and stop tracking add nothing to the pebble list either.
        answer = true;
        Hansel.flutterInterface.startWidgetTracking(new HashMap<>(Collections.singletonMap("promptId", "p2")));
        Hansel.flutterInterface.stopWidgetTracking(new HashMap<>(Collections.singletonMap("promptId", "p3")));
        shadowOf(Looper.getMainLooper()).idle();

        Map<String, String> capture = new HashMap<>();
        capture.put("av", "1.0");
        capture.put("screen", "Home");
        // The activity name reaches Dart with a trailing comma, so "Main" becomes "Main,". Version
        // and screen pass under av and screen. Both capture calls send the same map.
        capture.put("act", "Main,");
        assertEquals(Arrays.asList(capture, capture), receivedArguments.subList(0, 2));
        assertEquals(Arrays.asList("findAnchorWidget {promptId=p1}", "startWidgetTracking {promptId=p2}",
                "stopWidgetTracking {promptId=p3}"), received.subList(2, 5));

        // A first update for p1 gives onAnchorWidgetSuccess and a scroll update for p1 gives a
        // position change. A scroll update with an empty promptId gives nothing.
        send("onWidgetFirstUpdate", Collections.singletonMap("promptId", "p1"));
        send("onWidgetScrollUpdate", Collections.singletonMap("promptId", "p1"));
        send("onWidgetScrollUpdate", Collections.singletonMap("promptId", ""));
        // Destroying the host sends disposeFlutterModule, the last entry in the pebble list.
        host.destroy();
        assertEquals(Arrays.asList("onFlutterCaptureSuccess capture-1", "onAnchorWidgetSuccess {x=1}",
                "onAnchorWidgetSuccess {promptId=p1}", "onAnchorWidgetPositionChange {promptId=p1}",
                "disposeFlutterModule"), Hansel.pebble.received);
    }
}
