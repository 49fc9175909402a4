package config;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The gateway: where a payment, its status query and its hash key come from, and the wallet
 * request for a payment that the gateway's page sends to the wallet.
 */
public final class PaymentConfig {
    private static PaymentConfig instance;
    private static Bundle walletExtras;
    private static String walletUrl;

    private PaymentConfig() {
    }

    /** The wallet request is built from these extras and the wallet URL that the page opened. */
    public PaymentConfig(Bundle extras, String payUrl) {
        walletExtras = extras;
        walletUrl = payUrl;
    }

    public static synchronized PaymentConfig getInstance(Context context) {
        if (instance == null) {
            instance = new PaymentConfig();
        }
        return instance;
    }

    /** The merchant password, which keys the hash. */
    public static String getHashKey(Bundle extras) {
        return extras.getString("Password", "");
    }

    public static String getGatewayUrl(Bundle extras) {
        return extras.getString("PaymentGateway", "");
    }

    /** The status query goes to the payment's gateway. */
    public static String getQueryUrl(Bundle extras) {
        return getGatewayUrl(extras);
    }

    /**
     * The wallet's payment request: a card payment of the amount in the currency, for the
     * merchant, tokenized for the gateway with the parameters that the wallet URL carries.
     */
    public static JSONObject getPaymentDataJson() throws JSONException {
        JSONObject tokenization = new JSONObject().put("type", "PAYMENT_GATEWAY");
        JSONObject gateway = new JSONObject();
        Uri uri = Uri.parse(walletUrl);
        for (String name : uri.getQueryParameterNames()) {
            gateway.put(name, uri.getQueryParameter(name));
        }
        tokenization.put("parameters", gateway);
        JSONObject card = new JSONObject()
                .put("type", "CARD")
                .put("parameters", new JSONObject()
                        .put("allowedAuthMethods", new JSONArray().put("PAN_ONLY").put("CRYPTOGRAM_3DS"))
                        .put("allowedCardNetworks", new JSONArray().put("MASTERCARD").put("VISA")))
                .put("tokenizationSpecification", tokenization);
        return new JSONObject()
                .put("apiVersion", 2)
                .put("apiVersionMinor", 0)
                .put("allowedPaymentMethods", new JSONArray().put(card))
                .put("transactionInfo", new JSONObject()
                        .put("totalPrice", walletExtras.getString("Amount"))
                        .put("totalPriceStatus", "FINAL")
                        .put("currencyCode", walletExtras.getString("CurrencyCode")))
                .put("merchantInfo", new JSONObject().put("merchantName", walletExtras.getString("MerchantName")));
    }

    /** The wallet button's options carry the same request. */
    public static JSONObject getGooglePayPayload() throws JSONException {
        return getPaymentDataJson();
    }
}
