/*
 * Stand-in for the Flutter engine host (not served; the engine is absent). See README.md.
 */
package io.flutter.plugin.common;

/** Carries method calls between the channels and the Dart side. */
public interface BinaryMessenger {
    /** Installs, or with null removes, the handler of the calls that Dart sends on channel. */
    void setMethodCallHandler(String channel, MethodChannel.MethodCallHandler handler);

    /** Hands a call that Android invokes on channel to the Dart side. */
    void invokeMethod(String channel, MethodCall call, MethodChannel.Result result);
}
