package paymentview;

import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.obsaria.sdk.payment.CardEntryActivity;

/**
 * The expiry month (kind 0) and year (kind 1) spinners' listener: a choice takes back the error
 * mark that a failed submit put on that spinner.
 */
public final class SpinnerSelectionListener implements AdapterView.OnItemSelectedListener {
    public final CardEntryActivity activity;
    public final int kind;

    public SpinnerSelectionListener(CardEntryActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (position > 0 && view instanceof TextView) {
            ((TextView) view).setError(null);
            ((TextView) view).setTextColor(Color.BLACK);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
