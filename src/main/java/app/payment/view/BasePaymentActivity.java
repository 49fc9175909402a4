/*
 * Sets up the payment screen: on creation it inflates the payment layout and stores the main
 * WebView, the popup WebView and the loading views in public fields. The payment flow classes read
 * and change these fields. It then configures the main WebView for script-driven pages and turns
 * off its cache.
 */
package app.payment.view;

import com.obsaria.sdk.payment.R;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.ComponentActivity;

import chrome.ChromeClient;

public abstract class BasePaymentActivity extends ComponentActivity {
    // Views shared with the payment flow classes
    public WebView webView;
    public WebView popupWebView;
    public RelativeLayout rootLayout;
    public TextView titleText;
    public TextView messageText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Payment layout and its views
        setContentView(R.layout.activity_payment);

        webView = findViewById(R.id.payment_webview);
        popupWebView = findViewById(R.id.popup_webview);
        rootLayout = findViewById(R.id.loading_layout);
        titleText = findViewById(R.id.loading_title);
        messageText = findViewById(R.id.loading_message);

        titleText.setText(getResources().getString(R.string.loading_title));

        // This must come after the view lookups, because the chrome client is given the popup
        // WebView found above.
        webView.setWebChromeClient(new ChromeClient(this, popupWebView));

        webView.getSettings().setJavaScriptEnabled(true);
        // Lets page scripts call window.open without a user gesture. DeferredAction later switches
        // multiple-window support on this same WebView.
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setAllowContentAccess(true);
        webView.getSettings().setDomStorageEnabled(true);

        // Disable caching for the web pages.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
    }
}
