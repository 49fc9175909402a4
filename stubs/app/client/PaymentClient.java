/*
 * Stand-in for the pay-with-wallet service (Google Pay and its Play-services client pieces; not
 * served). It answers unpaid; only a test's own call may give it payment data. See README.md.
 */
package app.client;

import android.content.Context;

public final class PaymentClient extends ApiClient {
    public final ClientSettings settings;

    public PaymentClient(Context context, Object activity, Object api, ClientSettings settings, Object settingsKind) {
        this.settings = settings;
    }
}
