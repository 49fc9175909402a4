/*
 * Gathers a payment's fields and turns them into the extras Bundle that the payment screens read.
 * build() writes each field under the gateway's name. The screens read only those keys:
 * getGatewayUrl reads "PaymentGateway", getHashKey reads "Password", and the status query reads
 * "NumOfRequery". Renaming a key breaks those reads. Each call returns a new Bundle, so editing
 * fields later does not change extras that were already built.
 */
package com.obsaria.sdk.payment;

import android.os.Bundle;

import java.util.Objects;

/**
 * A payment as the plug-in fills it in. build() gives the extras that the payment screens read,
 * under the gateway's names.
 */
public final class PaymentRequest {
    public String transactionType;
    public String paymentMethod;
    public String serviceId;
    public String paymentId;
    public String orderNumber;
    public String paymentDesc;
    public String merchantReturnUrl;
    public String merchantCallbackUrl;
    public String amount;
    public String currencyCode;
    /**
     * Stored as "Password". This keys the hash, and it is in PaymentKeys.excludedFields, so it is
     * not sent with the request.
     */
    public String password;
    public String languageCode;
    public String eMandateUrl;
    /**
     * Stored as "PaymentGateway", which is both the payment URL and the status query's URL.
     */
    public String paymentUrl;
    /**
     * Kept as text under "PageTimeout", which is one of the hashed fields, and also parsed into
     * "PaymentTimeOut" below.
     */
    public String pageTimeout;
    public boolean enableCardPage;
    /**
     * Stored as an int. QueryResponseListener asks again only while retryCount is below it, so the
     * default 0 allows no retry of a pending answer.
     */
    public int numOfRequery;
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
    public String token;
    public String param6;
    public String param7;
    public String eppMonth;
    public String custId;
    public String paymentType;
    public String pmEntry;
    public String errStatus;
    public String errMsg;
    public String errDesc;
    public String promoCode;
    /**
     * Stored as "TriggerReturnURL", one of the screens' own settings that are not sent.
     */
    public boolean triggerReturnUrl;
    public String hashValue;

    /**
     * A null field still gets an entry holding null, so the Bundle always has every key.
     */
    public Bundle build() {
        Bundle extras = new Bundle();
        extras.putString("TransactionType", transactionType);
        extras.putString("PymtMethod", paymentMethod);
        extras.putString("ServiceID", serviceId);
        extras.putString("PaymentID", paymentId);
        extras.putString("OrderNumber", orderNumber);
        extras.putString("PaymentDesc", paymentDesc);
        extras.putString("MerchantReturnURL", merchantReturnUrl);
        extras.putString("MerchantCallBackURL", merchantCallbackUrl);
        extras.putString("Amount", amount);
        extras.putString("CurrencyCode", currencyCode);
        extras.putString("Password", password);
        extras.putString("LanguageCode", languageCode);
        extras.putString("eMandateGateway", eMandateUrl);
        extras.putString("PaymentGateway", paymentUrl);
        extras.putString("PageTimeout", pageTimeout);
        extras.putBoolean("cardPageEnabled", enableCardPage);
        extras.putInt("NumOfRequery", numOfRequery);
        extras.putString("CustIP", custIp);
        extras.putString("CustName", custName);
        extras.putString("CustEmail", custEmail);
        extras.putString("CustPhone", custPhone);
        extras.putString("B4TaxAmt", b4TaxAmt);
        extras.putString("TaxAmt", taxAmt);
        extras.putString("MerchantName", merchantName);
        extras.putString("CustMAC", custMac);
        extras.putString("MerchantApprovalURL", merchantApprovalUrl);
        extras.putString("MerchantUnApprovalURL", merchantUnApprovalUrl);
        extras.putString("CardHolder", cardHolder);
        extras.putString("CardNo", cardNo);
        extras.putString("CardExp", cardExp);
        extras.putString("CardCVV2", cardCvv2);
        extras.putString("IssuingBank", issuingBank);
        extras.putString("BillAddr", billAddr);
        extras.putString("BillPostal", billPostal);
        extras.putString("BillCity", billCity);
        extras.putString("BillRegion", billRegion);
        extras.putString("BillCountry", billCountry);
        extras.putString("ShipAddr", shipAddr);
        extras.putString("ShipPostal", shipPostal);
        extras.putString("ShipCity", shipCity);
        extras.putString("ShipRegion", shipRegion);
        extras.putString("ShipCountry", shipCountry);
        extras.putString("SessionID", sessionId);
        extras.putString("TokenType", tokenType);
        extras.putString("Token", token);
        extras.putString("Param6", param6);
        extras.putString("Param7", param7);
        extras.putString("EPPMonth", eppMonth);
        extras.putString("CustID", custId);
        extras.putString("PaymentType", paymentType);
        extras.putString("PMEntry", pmEntry);
        extras.putString("ErrStatus", errStatus);
        extras.putString("ErrMsg", errMsg);
        extras.putString("ErrDesc", errDesc);
        extras.putString("PromoCode", promoCode);
        extras.putBoolean("TriggerReturnURL", triggerReturnUrl);
        extras.putString("HashValue", hashValue);
        // The screen's time-out in seconds is the page time-out; without one it is -1, which
        // starts no time-out.
        String seconds = Objects.toString(pageTimeout, "");
        // The whole string must be digits. "600" gives 600, while "10m", " 600" and null give -1.
        // A run of digits too large for an int makes parseInt throw NumberFormatException.
        extras.putInt("PaymentTimeOut", seconds.matches("\\d+") ? Integer.parseInt(seconds) : -1);
        return extras;
    }
}
