/*
 * Lets a page open one extra window, shown in a single popup WebView that the caller creates and
 * lays out.
 */
package chrome;

import android.app.Activity;
import android.os.Message;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/** Shows a window that the page opens in the popup WebView, and hides it when it closes. */
public final class ChromeClient extends WebChromeClient {
    public final Activity activity;
    public final WebView popupWebView;

    public ChromeClient(Activity activity, WebView popupWebView) {
        this.activity = activity;
        this.popupWebView = popupWebView;
    }

    @Override
    public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
        // Each new window reuses this one popup, so a second window replaces the first one's
        // content.
        popupWebView.getSettings().setJavaScriptEnabled(true);
        // With this client on the popup, a close from the popup's own page comes back to
        // onCloseWindow.
        popupWebView.setWebChromeClient(this);
        popupWebView.setVisibility(View.VISIBLE);
        ((WebView.WebViewTransport) resultMsg.obj).setWebView(popupWebView);
        resultMsg.sendToTarget();
        return true;
    }

    @Override
    public void onCloseWindow(WebView window) {
        popupWebView.setVisibility(View.GONE);
    }
}
