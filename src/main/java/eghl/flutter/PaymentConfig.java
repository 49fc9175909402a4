/*
 * Plain holder for a payment's fields, read from the engine's call and set directly, with no
 * checks. It shares its field names with PaymentRequest. It has no eMandateUrl or paymentUrl, and
 * it adds isSecurePayGateway and loggable.
 */
package eghl.flutter;

/**
 * The payment fields that the plug-in reads from the engine's call.
 */
public class PaymentConfig {
    public String transactionType;
    public String paymentMethod;
    public String serviceId;
    public String paymentId;
    public String orderNumber;
    public String paymentDesc;
    public String merchantReturnUrl;
    public String amount;
    public String currencyCode;
    public String password;
    public boolean isSecurePayGateway;
    public String custIp;
    public String custName;
    public String custEmail;
    public String custPhone;
    public String b4TaxAmt;
    public String taxAmt;
    public String merchantName;
    public String custMac;
    public String merchantApprovalUrl;
    public String merchantUnApprovalUrl;
    public String merchantCallbackUrl;
    public String languageCode;
    /**
     * Text, not a number. In PaymentRequest only an all-digit value becomes a payment time-out.
     */
    public String pageTimeout;
    public boolean enableCardPage;
    public String cardHolder;
    public String cardNo;
    public String cardExp;
    public String cardCvv2;
    public String issuingBank;
    public String billAddr;
    public String billPostal;
    public String billCity;
    public String billRegion;
    public String billCountry;
    public String shipAddr;
    public String shipPostal;
    public String shipCity;
    public String shipRegion;
    public String shipCountry;
    public String sessionId;
    public String tokenType;
    public String custId;
    public String paymentType;
    public String pmEntry;
    public String errStatus;
    public String errMsg;
    public String errDesc;
    public String hashValue;
    public String token;
    public String param6;
    public String param7;
    public String eppMonth;
    public String promoCode;
    public boolean triggerReturnUrl;
    /**
     * An int that defaults to 0, which in the status query means no repeat of a pending answer.
     */
    public int numOfRequery;
    /**
     * A field of this object alone, separate from the static AppLog.loggable flag that decides
     * whether anything is logged.
     */
    public boolean loggable;

    /**
     * The only setter; every other field is assigned directly.
     */
    public void setEnableCardPage(boolean enableCardPage) {
        this.enableCardPage = enableCardPage;
    }
}
