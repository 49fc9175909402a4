/*
 * Handles the stored-card lookup on the card entry screen. On success it copies four card fields
 * into the activity's extras, fills the form and closes the loading dialog. On failure it closes
 * the dialog and shows a short toast.
 */
package paymentview;

import android.net.Uri;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obsaria.sdk.payment.CardEntryActivity;

import logging.AppLog;

/**
 * The stored-card lookup's answer, name=value pairs joined by ampersands, fills the card form; a
 * failed lookup closes the loading dialog and says so.
 */
public final class CardLookupListener implements Response.Listener<String>, Response.ErrorListener {
    public final CardEntryActivity activity;

    public CardLookupListener(CardEntryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String answer) {
        AppLog.log("CardEntryActivity", "card lookup: " + answer);
        // The "?" makes Uri read the whole answer as a query, so "CardNo=4111&CardExp=1226" gives
        // CardNo "4111".
        Uri fields = Uri.parse("?" + answer);
        for (String key : new String[]{"CardHolder", "CardNo", "CardType", "CardExp"}) {
            // A key missing from the answer is stored as null, which overwrites any earlier value.
            activity.extras.putString(key, fields.getQueryParameter(key));
        }
        // The form is filled from the extras just written, before the dialog closes.
        activity.populateCardFields();
        activity.loadingDialog.dismiss();
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        AppLog.log("CardEntryActivity", "card lookup failed: " + error);
        activity.loadingDialog.dismiss();
        Toast.makeText(activity, "Card information could not be fetched", Toast.LENGTH_SHORT).show();
    }
}
