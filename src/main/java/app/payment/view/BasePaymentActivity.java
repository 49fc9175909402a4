package app.payment.view;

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
        setContentView(2131427476);

        webView = (WebView) findViewById(2131231360);
        popupWebView = (WebView) findViewById(2131231361);
        rootLayout = (RelativeLayout) findViewById(2131231184);
        titleText = (TextView) findViewById(2131231179);
        messageText = (TextView) findViewById(2131231178);

        titleText.setText(getResources().getString(2131820667));

        webView.setWebChromeClient(new ChromeClient(this, popupWebView));

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setAllowContentAccess(true);
        webView.getSettings().setDomStorageEnabled(true);

        // Disable caching for the web pages.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
    }
}
