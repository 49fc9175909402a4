package paymentview;

import android.text.Editable;
import android.text.TextWatcher;

import com.obsaria.sdk.payment.CardEntryActivity;

/**
 * Groups the card number in fours with dashes as it is typed, e.g. "4111111111111111" shows as
 * "4111-1111-1111-1111", and lights the brand logo of its first digit.
 */
public final class CardNumberWatcher implements TextWatcher {
    public final CardEntryActivity activity;
    public final int kind;
    private boolean formatting;

    public CardNumberWatcher(CardEntryActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void beforeTextChanged(CharSequence text, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable text) {
        if (formatting) {
            return;
        }
        String digits = text.toString().replace("-", "");
        StringBuilder grouped = new StringBuilder();
        for (int i = 0; i < digits.length(); i++) {
            if (i > 0 && i % 4 == 0) {
                grouped.append('-');
            }
            grouped.append(digits.charAt(i));
        }
        if (!grouped.toString().equals(text.toString())) {
            // The field's length filter applies to the replacement too.
            formatting = true;
            text.replace(0, text.length(), grouped);
            formatting = false;
        }
        if (!digits.isEmpty()) {
            activity.updateCardType(digits);
        }
    }
}
