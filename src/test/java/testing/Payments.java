/*
 * Helpers for payment tests: a default SALE argument map as the Dart side sends it, and a way to
 * start a payment in a fresh host and catch the started intent. They also switch the emulated
 * network's internet capability on or off, and pump the main looper until a condition holds. A
 * minimal main-frame GET WebResourceRequest is also built here.
 */
package testing;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebResourceRequest;

import com.example.tealive_ph.MainActivity;

import io.flutter.plugin.common.MethodCall;

import java.util.HashMap;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;

/** Payments as the app starts them: the Dart side calls executePayment on the plug-in. */
public final class Payments {
    public static final String RETURN_URL = "https://merchant.test/return";

    /** A SALE of 10 MYR; arguments are the Dart call's map, which overrides the defaults. */
    public static Map<String, Object> sale(Object... arguments) {
        Map<String, Object> map = new HashMap<>();
        map.put("TransactionType", "SALE");
        map.put("PymtMethod", "ANY");
        map.put("ServiceId", "SIT");
        map.put("PaymentId", "P1");
        map.put("OrderNumber", "O1");
        map.put("PaymentDesc", "Tea");
        map.put("Amount", "10");
        map.put("CurrencyCode", "MYR");
        map.put("Password", "pw");
        map.put("MerchantReturnURL", RETURN_URL);
        // false here, and with it EghlPaymentPluginTest finds a fixed gateway address in the
        // started intent.
        map.put("PaymentGateway", false);
        map.put("Loggable", true);
        map.put("NumOfRequery", 2);
        // Extra arguments come as key and value in turn: sale("Amount", "5") replaces Amount. An
        // odd count throws when it reads arguments[i + 1].
        for (int i = 0; i < arguments.length; i += 2) {
            map.put((String) arguments[i], arguments[i + 1]);
        }
        return map;
    }

    /** The intent that the plug-in starts the payment screen with. */
    public static Intent startedBy(Map<String, Object> arguments) {
        // Each call builds a new host, so the intent read below is the only one started on it.
        MainActivity host = Robolectric.buildActivity(MainActivity.class).create().get();
        // The channel reply is not kept. Only the started intent matters here.
        host.getFlutterEngine().getDartExecutor().send("eghlflutter", new MethodCall("executePayment", arguments), new RecordingResult());
        return shadowOf(host).getNextStartedActivityForResult().intent;
    }

    public static void internet(boolean available) {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // New capabilities lack INTERNET unless it is added. Setting them on the active network
        // makes connectivity checks see internet as present or absent.
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        if (available) {
            shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        }
        shadowOf(manager).setNetworkCapabilities(manager.getActiveNetwork(), capabilities);
    }

    /**
     * Runs the main looper, its clock 100 ms further each time so that timers run too, until done
     * holds, for at most ten seconds.
     */
    public static void await(java.util.function.BooleanSupplier done) throws InterruptedException {
        // 1000 rounds of 100 ms give the ten-second bound in looper time. The 10 ms real sleep
        // gives other threads, such as the Gateway server's, time to run. The method returns
        // without failing if done never holds.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            Thread.sleep(10);
        }
    }

    public static WebResourceRequest request(String url) {
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            // Returns no request headers.
            public Map<String, String> getRequestHeaders() { return new HashMap<>(); }
        };
    }
}
