package testing;

import io.flutter.plugin.common.MethodChannel;

import java.util.ArrayList;
import java.util.List;

/** A Dart-side reply that keeps each answer: the value, "error CODE MESSAGE" or "notImplemented". */
public final class RecordingResult implements MethodChannel.Result {
    public final List<Object> replies = new ArrayList<>();

    @Override
    public void success(Object result) {
        replies.add(result);
    }

    @Override
    public void error(String errorCode, String errorMessage, Object errorDetails) {
        replies.add("error " + errorCode + " " + errorMessage);
    }

    @Override
    public void notImplemented() {
        replies.add("notImplemented");
    }
}
