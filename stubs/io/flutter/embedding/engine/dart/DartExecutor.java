/*
 * Stand-in for the Flutter engine host (not served; the engine is absent). See README.md.
 */
package io.flutter.embedding.engine.dart;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;
import java.util.Map;

/**
 * The meeting point of the channels and the Dart side, which is whoever drives the host (the start
 * command, a test): it sends calls with send() and sees the calls that Android invokes through its
 * DartSide, which may answer them.
 */
public final class DartExecutor implements BinaryMessenger {
    /** The Dart side's view of the calls that Android invokes; result is null when none is awaited. */
    public interface DartSide {
        void onCall(String channel, MethodCall call, MethodChannel.Result result);
    }

    private final Map<String, MethodChannel.MethodCallHandler> handlers = new HashMap<>();
    private DartSide dartSide;

    public BinaryMessenger getBinaryMessenger() {
        return this;
    }

    public void setDartSide(DartSide dartSide) {
        this.dartSide = dartSide;
    }

    /** Dart sends a call on channel; with no handler there it gets notImplemented, as Flutter gives. */
    public void send(String channel, MethodCall call, MethodChannel.Result result) {
        MethodChannel.MethodCallHandler handler = handlers.get(channel);
        if (handler == null) {
            result.notImplemented();
        } else {
            handler.onMethodCall(call, result);
        }
    }

    @Override
    public void setMethodCallHandler(String channel, MethodChannel.MethodCallHandler handler) {
        if (handler == null) {
            handlers.remove(channel);
        } else {
            handlers.put(channel, handler);
        }
    }

    @Override
    public void invokeMethod(String channel, MethodCall call, MethodChannel.Result result) {
        if (dartSide != null) {
            dartSide.onCall(channel, call, result);
        }
    }
}
