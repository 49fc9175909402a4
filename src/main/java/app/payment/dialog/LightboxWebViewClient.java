/*
 * WebViewClient for the lightbox page that reads its state through the hosting activity's
 * interactor. onPageFinished swaps the root layout for the web view. onPageStarted watches for
 * navigation to the callback URL held in the extras. When that URL arrives, it copies every query
 * parameter into an Intent and ends the activity with result code 555. onReceivedError logs each
 * error and ends the activity with -6767 only on an SSL handshake failure.
 */
package app.payment.dialog;

import app.payment.view.BasePaymentActivity;

import app.lightbox.LightboxState;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import logging.AppLog;

import com.obsaria.sdk.masterpass.MasterPassActivity;

import results.ResultIntents;

import java.util.Objects;
import java.util.Set;

public final class LightboxWebViewClient extends WebViewClient {
    public final MasterPassActivity activity;

    public LightboxWebViewClient(MasterPassActivity masterPassActivity) {
        this.activity = masterPassActivity;
    }

    @Override
    public final void onPageFinished(WebView webView, String url) {
        LightboxState lightboxState = this.activity.interactor;
        AppLog.log("LightboxInteractor", "onPageFinished: " + url);
        BasePaymentActivity basePaymentActivity = lightboxState.activity;
        // Once a page loads, the root layout is hidden and the web view shown.
        basePaymentActivity.rootLayout.setVisibility(View.GONE);
        basePaymentActivity.webView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPageStarted(WebView webView, String url, Bitmap favicon) {
        LightboxState lightboxState = this.activity.interactor;
        AppLog.log("LightboxInteractor", "beforePageStarted: " + url);
        String string = lightboxState.extras.getString("MasterPassLightBoxCallBackURL");
        // If the extras lack the callback URL, every page start throws NullPointerException here.
        Objects.requireNonNull(string);
        // Prefix match: with callback C, a URL C?status=ok&id=7 ends the activity with extras
        // status=ok and id=7.
        if (url.startsWith(string)) {
            AppLog.log("LightboxInteractor", "onPageStarted: got the lightbox callback");
            Uri uri = Uri.parse(url);
            Set<String> queryParameterNames = uri.getQueryParameterNames();
            Intent intent = new Intent();
            for (String key : queryParameterNames) {
                // For a parameter named more than once, Uri returns only its first value.
                String queryParameter = uri.getQueryParameter(key);
                intent.putExtra(key, queryParameter);
                AppLog.log("LightboxInteractor", "key: " + key + " value: " + queryParameter);
            }
            MasterPassActivity masterPassActivity = lightboxState.activity;
            // The caller receives 555 together with the copied parameters.
            masterPassActivity.setResult(555, intent);
            masterPassActivity.finish();
        }
    }

    @Override
    public final void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
        LightboxState lightboxState = this.activity.interactor;
        Log.e("LightboxInteractor", "onReceivedError: " + errorCode + ":: description: " + description);
        // The message is errorCode and description joined by a colon, e.g. an error code of -2
        // gives "-2:" followed by the description.
        Intent intent = ResultIntents.create(-6767, errorCode + ":" + description, "");
        // Only ERROR_FAILED_SSL_HANDSHAKE ends the activity with -6767. Other errors are only
        // logged.
        if (errorCode == ERROR_FAILED_SSL_HANDSHAKE) {
            MasterPassActivity masterPassActivity = lightboxState.activity;
            masterPassActivity.setResult(-6767, intent);
            masterPassActivity.finish();
        }
    }
}
