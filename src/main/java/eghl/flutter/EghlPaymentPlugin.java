/*
 * Bridges a Flutter method channel to an Android payment screen. An "executePayment" call copies
 * its argument map into a PaymentConfig, copies that into a PaymentRequest, and starts
 * PaymentActivity for a result with request code 321. The channel Result is not answered at once.
 * It is parked in pendingResult, and onActivityResult answers it when the payment screen returns,
 * then clears it. The lifecycle callbacks keep the activity field in step with the host and
 * register this object as its activity-result listener, so the engine and activity attach
 * callbacks must both have run before a payment can start.
 */
package eghl.flutter;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.obsaria.sdk.payment.PaymentActivity;
import com.obsaria.sdk.payment.PaymentRequest;

import io.flutter.embedding.android.FlutterActivity;
import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.FlutterPlugin.FlutterPluginBinding;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.MethodChannel.MethodCallHandler;
import io.flutter.plugin.common.MethodChannel.Result;
import io.flutter.plugin.common.PluginRegistry.ActivityResultListener;

import logging.AppLog;

import java.util.Map;

public class EghlPaymentPlugin implements FlutterPlugin, MethodCallHandler,
        ActivityAware, ActivityResultListener {

    /**
     * Host activity that launches the payment screen; it is null between a detach and the next
     * attach, and a payment started then throws and is answered with an error by the catch in
     * onMethodCall.
     */
    public FlutterActivity activity;
    public MethodChannel channel;

    /**
     * Reply for the call now waiting on the payment screen; onActivityResult answers it once and
     * then sets it to null, since a Flutter Result accepts only one reply.
     */
    public Result pendingResult;
    /**
     * Values parsed from the latest executePayment call whose arguments were a Map; a new instance
     * replaces it on each such call.
     */
    public PaymentConfig paymentConfig;

    public EghlPaymentPlugin() {
    }


    @Override
    public void onAttachedToEngine(FlutterPluginBinding binding) {
        // Calls that Dart sends on this channel name reach onMethodCall, so the name must match
        // the one the Dart side opens.
        channel = new MethodChannel(binding.binaryMessenger, "eghlflutter");
        channel.setMethodCallHandler(this);
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
        // Unhooks this object so later calls on the channel are no longer routed here; the channel
        // field itself is kept.
        channel.setMethodCallHandler(null);
    }

    @Override
    public void onAttachedToActivity(ActivityPluginBinding binding) {
        // The host activity must be a FlutterActivity, or this cast throws ClassCastException
        // during attach.
        activity = (FlutterActivity) binding.activity;
        // Without this registration onActivityResult never sees the payment screen's result and
        // pendingResult is never answered.
        binding.addActivityResultListener(this);
    }

    @Override
    public void onDetachedFromActivity() {
        activity = null;
    }

    @Override
    public void onReattachedToActivityForConfigChanges(ActivityPluginBinding binding) {
        // After a configuration change the binding carries a new activity instance, so both the
        // reference and the listener registration are renewed.
        activity = (FlutterActivity) binding.activity;
        binding.addActivityResultListener(this);
    }

    @Override
    public void onDetachedFromActivityForConfigChanges() {
        activity = null;
    }

    /**
     * Only a real Boolean counts: a missing key, a null, or a value such as the string "true" or
     * the number 1 all give false.
     */
    public static boolean getBoolean(String key, Map<String, Object> arguments) {
        Object value = arguments.get(key);
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        return false;
    }

    /**
     * A missing key or a null value gives an empty string rather than null; any other value is
     * cast to String.
     */
    public static String getString(String key, Map<String, Object> arguments) {
        String value = "";
        if (arguments.get(key) != null) {
            value = (String) arguments.get(key);
        }
        return value;
    }

    /**
     * Handles only "executePayment"; that branch replies at once only when launching fails,
     * otherwise the reply waits in pendingResult until onActivityResult runs.
     */
    @Override
    public void onMethodCall(MethodCall call, Result result) {
        if (call.method.equals("executePayment")) {

            // Stored before parsing so that both the catch below and onActivityResult answer this
            // same call.
            pendingResult = result;
            // When the arguments are not a Map, paymentConfig is left as it was; if it is still
            // null, the first field read in the try throws and the catch replies with an error.
            if (call.arguments instanceof Map) {
                Map<String, Object> arguments = (Map<String, Object>) call.arguments;
                if (arguments != null) {
                    paymentConfig = new PaymentConfig();
                    // Each key is read on its own, so any key the Dart map leaves out becomes ""
                    // here, or false for the flag keys.
                    paymentConfig.transactionType = getString("TransactionType", arguments);
                    paymentConfig.paymentMethod = getString("PymtMethod", arguments);
                    paymentConfig.serviceId = getString("ServiceId", arguments);
                    paymentConfig.paymentId = getString("PaymentId", arguments);
                    paymentConfig.orderNumber = getString("OrderNumber", arguments);
                    paymentConfig.paymentDesc = getString("PaymentDesc", arguments);
                    paymentConfig.merchantReturnUrl = getString("MerchantReturnURL", arguments);
                    paymentConfig.amount = getString("Amount", arguments);
                    paymentConfig.currencyCode = getString("CurrencyCode", arguments);
                    paymentConfig.password = getString("Password",arguments);
                    // This flag later picks which of the two fixed gateway address pairs the
                    // request uses; an absent key means false.
                    paymentConfig.isSecurePayGateway = getBoolean("PaymentGateway",arguments);
                    paymentConfig.custIp = getString("CustIp", arguments);
                    paymentConfig.custName = getString("CustName", arguments);
                    paymentConfig.custEmail = getString("CustEmail", arguments);
                    paymentConfig.custPhone = getString("CustPhone", arguments);
                    paymentConfig.b4TaxAmt = getString("B4TaxAmt", arguments);
                    paymentConfig.taxAmt = getString("TaxAmt", arguments);
                    paymentConfig.merchantName = getString("MerchantName", arguments);
                    paymentConfig.custMac = getString("CustMAC", arguments);
                    paymentConfig.merchantApprovalUrl = getString("MerchantApprovalURL", arguments);
                    paymentConfig.merchantUnApprovalUrl = getString("MerchantUnApprovalURL", arguments);
                    paymentConfig.merchantCallbackUrl = getString("MerchantCallBackURL", arguments);
                    paymentConfig.languageCode = getString("LanguageCode", arguments);
                    paymentConfig.pageTimeout = getString("PageTimeout", arguments);
                    paymentConfig.setEnableCardPage(getBoolean("EnableCardPage", arguments));
                    paymentConfig.cardHolder = getString("CardHolder", arguments);
                    paymentConfig.cardNo = getString("CardNo", arguments);
                    paymentConfig.cardExp = getString("CardExp", arguments);
                    paymentConfig.cardCvv2 = getString("CardCVV2", arguments);
                    paymentConfig.issuingBank = getString("IssuingBank", arguments);
                    paymentConfig.billAddr = getString("BillAddr", arguments);
                    paymentConfig.billPostal = getString("BillPostal", arguments);
                    paymentConfig.billCity = getString("BillCity", arguments);
                    paymentConfig.billRegion = getString("BillRegion", arguments);
                    paymentConfig.billCountry = getString("BillCountry", arguments);
                    paymentConfig.shipAddr = getString("ShipAddr", arguments);
                    paymentConfig.shipPostal = getString("ShipPostal", arguments);
                    paymentConfig.shipCity = getString("ShipCity", arguments);
                    paymentConfig.shipRegion = getString("ShipRegion", arguments);
                    paymentConfig.shipCountry = getString("ShipCountry", arguments);
                    paymentConfig.sessionId = getString("SessionID", arguments);
                    paymentConfig.tokenType = getString("TokenType", arguments);
                    paymentConfig.custId = getString("CustID", arguments);
                    paymentConfig.paymentType = getString("PaymentType", arguments);
                    paymentConfig.pmEntry = getString("PMEntry", arguments);
                    paymentConfig.errStatus = getString("ErrStatus", arguments);
                    paymentConfig.errMsg = getString("ErrMsg", arguments);
                    paymentConfig.errDesc = getString("ErrDesc", arguments);
                    paymentConfig.hashValue = getString("HashValue", arguments);
                    paymentConfig.token = getString("Token", arguments);
                    paymentConfig.param6 = getString("Param6", arguments);
                    paymentConfig.param7 = getString("Param7", arguments);
                    paymentConfig.eppMonth = getString("EPPMonth", arguments);
                    paymentConfig.promoCode = getString("PromoCode", arguments);
                    paymentConfig.triggerReturnUrl = getBoolean("TriggerReturnURL", arguments);

                    // Any Number is accepted and truncated by intValue, e.g. 3.9 becomes 3; a
                    // missing or non-numeric value becomes 0.
                    Object numOfRequery = arguments.get("NumOfRequery");
                    paymentConfig.numOfRequery = numOfRequery instanceof Number ? ((Number) numOfRequery).intValue() : 0;
                    paymentConfig.loggable = getBoolean("Loggable", arguments);
                }
            } else {
                Log.e("eGHLModule", "Expected Map for method arguments but received something else.");
            }

            // Any exception while building or launching is turned into an error reply on
            // pendingResult, so the Dart future still completes.
            try {
                PaymentRequest paymentRequest = new PaymentRequest();
                paymentRequest.transactionType = paymentConfig.transactionType;
                paymentRequest.paymentMethod = paymentConfig.paymentMethod;
                paymentRequest.serviceId = paymentConfig.serviceId;
                paymentRequest.paymentId = paymentConfig.paymentId;
                paymentRequest.orderNumber = paymentConfig.orderNumber;
                paymentRequest.paymentDesc = paymentConfig.paymentDesc;
                paymentRequest.merchantReturnUrl = paymentConfig.merchantReturnUrl;
                paymentRequest.merchantCallbackUrl = paymentConfig.merchantCallbackUrl;
                paymentRequest.amount = paymentConfig.amount;
                paymentRequest.currencyCode = paymentConfig.currencyCode;
                paymentRequest.password = paymentConfig.password;
                paymentRequest.languageCode = paymentConfig.languageCode;
                // For both addresses, a true PaymentGateway flag picks the first of each pair and
                // false picks the second.
                paymentRequest.eMandateUrl = paymentConfig.isSecurePayGateway ? "https://pay.e-ghl.com/eMandateAPI/eMandate/Enrollment" : "https://secure2pay.ghl.com/eMandateAPI/eMandate/Enrollment";
                paymentRequest.paymentUrl = paymentConfig.isSecurePayGateway ? "https://pay.e-ghl.com/IPGSG/payment.aspx" : "https://securepay.e-ghl.com/ipg/payment.aspx";
                paymentRequest.pageTimeout = paymentConfig.pageTimeout;
                paymentRequest.enableCardPage = paymentConfig.enableCardPage;
                paymentRequest.numOfRequery = paymentConfig.numOfRequery;
                paymentRequest.custIp = paymentConfig.custIp;
                paymentRequest.custName = paymentConfig.custName;
                paymentRequest.custEmail = paymentConfig.custEmail;
                paymentRequest.custPhone = paymentConfig.custPhone;
                paymentRequest.b4TaxAmt = paymentConfig.b4TaxAmt;
                paymentRequest.taxAmt = paymentConfig.taxAmt;
                paymentRequest.merchantName = paymentConfig.merchantName;
                paymentRequest.custMac = paymentConfig.custMac;
                paymentRequest.merchantApprovalUrl = paymentConfig.merchantApprovalUrl;
                paymentRequest.merchantUnApprovalUrl = paymentConfig.merchantUnApprovalUrl;
                paymentRequest.cardHolder = paymentConfig.cardHolder;
                paymentRequest.cardNo = paymentConfig.cardNo;
                paymentRequest.cardExp = paymentConfig.cardExp;
                paymentRequest.cardCvv2 = paymentConfig.cardCvv2;
                paymentRequest.issuingBank = paymentConfig.issuingBank;
                paymentRequest.billAddr = paymentConfig.billAddr;
                paymentRequest.billPostal = paymentConfig.billPostal;
                paymentRequest.billCity = paymentConfig.billCity;
                paymentRequest.billRegion = paymentConfig.billRegion;
                paymentRequest.billCountry = paymentConfig.billCountry;
                paymentRequest.shipAddr = paymentConfig.shipAddr;
                paymentRequest.shipPostal = paymentConfig.shipPostal;
                paymentRequest.shipCity = paymentConfig.shipCity;
                paymentRequest.shipRegion = paymentConfig.shipRegion;
                paymentRequest.shipCountry = paymentConfig.shipCountry;
                paymentRequest.sessionId = paymentConfig.sessionId;
                paymentRequest.tokenType = paymentConfig.tokenType;
                paymentRequest.token = paymentConfig.token;
                paymentRequest.param6 = paymentConfig.param6;
                paymentRequest.param7 = paymentConfig.param7;
                paymentRequest.eppMonth = paymentConfig.eppMonth;
                paymentRequest.custId = paymentConfig.custId;
                paymentRequest.paymentType = paymentConfig.paymentType;
                paymentRequest.pmEntry = paymentConfig.pmEntry;
                paymentRequest.errStatus = paymentConfig.errStatus;
                paymentRequest.errMsg = paymentConfig.errMsg;
                paymentRequest.errDesc = paymentConfig.errDesc;
                paymentRequest.promoCode = paymentConfig.promoCode;
                paymentRequest.triggerReturnUrl = paymentConfig.triggerReturnUrl;
                paymentRequest.hashValue = paymentConfig.hashValue;

                Intent intent = new Intent(activity, PaymentActivity.class);
                // build() returns a Bundle; its entries become the intent's extras, which is how
                // the request reaches PaymentActivity.
                Bundle bundle = paymentRequest.build();
                intent.putExtras(bundle);
                // A static field, so this call's Loggable value stays in force for later code
                // until the next payment call sets it again.
                AppLog.loggable = paymentConfig.loggable;

                // onActivityResult checks for this same request code to recognise the payment
                // screen's result, so the two values must stay equal.
                activity.startActivityForResult(intent, 321);

            } catch (Exception e) {
                // The error code is the fixed tag and the message is the exception's message,
                // which may be null.
                pendingResult.error("eGHLModule", e.getMessage(), null);
            }
        } else {
            // Any other method name is reported back to Dart as not implemented.
            result.notImplemented();
        }
    }

    /**
     * Turns the payment screen's result into a single reply on the call parked by onMethodCall.
     * The extras "RawResponse" and "TxnMessage" together with resultCode decide between a success
     * and an error reply.
     */
    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        // With no call waiting there is nothing to answer; this check also stops a second reply
        // after pendingResult has been cleared.
        if (pendingResult == null) {
            return false;
        }

        // Other request codes or a null intent skip every reply and leave pendingResult as it is.
        if (requestCode == 321 && data != null) {
            String rawResponse = data.getStringExtra("RawResponse");
            // A missing or empty RawResponse skips the switch.
            if (!TextUtils.isEmpty(rawResponse)) {
                // In every branch below, a non-null TxnMessage gives a success reply carrying
                // rawResponse whatever the code, so Dart must read the outcome from that response.
                // A null TxnMessage gives an error whose code names the branch and whose message
                // is resultCode as text, e.g. resultCode 1 gives PAYMENT_FAILED with message "1".
                String txnMessage = data.getStringExtra("TxnMessage");
                // 0: payment succeeded, 1: payment failed or was cancelled
                switch (resultCode) {
                    case 0:
                        if (txnMessage != null) {
                            Log.d("eGHLModule", "onActivityResult: payment successful");
                            pendingResult.success(rawResponse);
                        } else {
                            Log.d("eGHLModule", "onActivityResult: payment success");
                            pendingResult.error("PAYMENT_Success", String.valueOf(resultCode), null);
                        }
                        break;
                    case 1:
                        if (txnMessage == null) {
                            Log.d("eGHLModule", "onActivityResult: payment failure");
                            pendingResult.error("PAYMENT_FAILED", String.valueOf(resultCode), null);
                        } else {
                            Log.d("eGHLModule", "onActivityResult: payment failure or cancelled '" + txnMessage + "'");
                            pendingResult.success(rawResponse);
                        }
                        break;
                    default:
                        // Unrecognised result codes are logged before replying so the raw value
                        // shows up in the log.
                        Log.d("eGHLModule", "onActivityResult: " + resultCode);
                        if (txnMessage == null) {
                            pendingResult.error("UNKNOWN_FAILED", String.valueOf(resultCode), null);
                        } else {
                            pendingResult.success(rawResponse);
                        }
                        break;
                }
            } else {
                // With RawResponse empty, -999 is answered as success, e.g. TxnMessage "X" returns
                // "X-999" and a null one "null-999"; any other code is an "UNKNOWN_FAILED" error
                // that carries TxnMessage as its details.
                if (resultCode == -999) {
                    String txnMessage = data.getStringExtra("TxnMessage");
                    pendingResult.success(txnMessage + resultCode);
                } else {
                    pendingResult.error("UNKNOWN_FAILED", String.valueOf(resultCode), data.getStringExtra("TxnMessage"));
                }
            }
            // reset pending result
            pendingResult = null;
        }

        // Always reports the result as not handled to the Flutter embedding, even after a reply
        // was sent.
        return false;
    }
}
