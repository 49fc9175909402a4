package keys;

public final class PaymentKeys {
    /** The request's fields that follow the merchant password in the hash, in this order. */
    public static final String[] hashFields = {"ServiceID", "PaymentID", "MerchantReturnURL",
            "MerchantApprovalURL", "MerchantUnApprovalURL", "MerchantCallBackURL", "Amount",
            "CurrencyCode", "CustIP", "PageTimeout", "CardNo", "Token"};

    /** The screens' own settings, which are not sent to the gateway. */
    public static final String[] excludedFields = {"Password", "PaymentGateway", "eMandateGateway",
            "cardPageEnabled", "TriggerReturnURL", "PaymentTimeOut", "NumOfRequery", "QueryHashValue",
            "ExitTitle", "ExitMessage", "CustConsent", "TokenizeRequired", "CVVOptional",
            "CardHolderOptional", "CardType", "MasterPassLightBoxCallBackURL",
            "MasterPassLightBoxJSURL", "MasterPassLightBoxRequestBasic"};
}
