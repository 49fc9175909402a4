package paymentview;

import android.widget.CompoundButton;

import com.obsaria.sdk.payment.CardEntryActivity;

/** The save-card box's listener: a payment that requires tokenizing keeps the box checked. */
public final class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    public final CardEntryActivity activity;
    public final int kind;

    public CheckedChangeListener(CardEntryActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean checked) {
        if (!checked && activity.tokenizeRequired) {
            button.setChecked(true);
        }
    }
}
