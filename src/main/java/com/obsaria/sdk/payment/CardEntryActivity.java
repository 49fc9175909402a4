/*
 * Collects card details for a payment, or shows a stored card read-only. onCreate reads the
 * launching intent's extras and builds the holder, number, CVV, expiry-month and expiry-year
 * inputs with their listeners. It hides the CVV or holder input when the extras mark them
 * optional. When the extras hold a non-empty Token and TokenType, onCreate also shows a loading
 * dialog and queues a signed lookup request, passing this activity to its result handlers.
 * populateCardFields fills and locks the inputs from the same extras, and updateCardType lights
 * the logo that matches a card's first digit. Both depend on the views, lists and current date
 * that onCreate sets up first.
 */
package com.obsaria.sdk.payment;

import config.PaymentConfig;

import paymentview.CardLookupListener;
import paymentview.CardNumberWatcher;
import paymentview.CheckedChangeListener;
import app.payment.view.FragmentBackCallback;
import paymentview.SpinnerSelectionListener;
import app.payment.view.ViewClickListener;

import android.app.AlertDialog;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

import network.RequestQueues;

import androidx.activity.ComponentActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import results.ResultIntents;

import com.android.volley.RequestQueue;

import requests.QueryRequest;

import text.TextConcat;

public class CardEntryActivity extends ComponentActivity {
    /**
     * Extras sent as query parameters of the lookup request, appended in this order under the same
     * names.
     */
    public static final String[] queryParamKeys = {"CustEmail", "CustPhone", "ServiceID", "Token", "TokenType"};
    /**
     * Extras fed into the lookup hash after the Password extra and before the timestamp; this
     * order fixes the hash input, so reordering it changes the hash value.
     */
    public static final String[] hashInputKeys = {"ServiceID", "CustEmail", "CustPhone", "Token"};
    public Bundle extras;

    public EditText cardHolderField;

    public EditText cardNumberField;

    public EditText cvvField;

    public CheckBox saveCardCheckBox;

    public Button submitButton;

    public Spinner monthSpinner;

    public Spinner yearSpinner;

    /**
     * Index 0 holds the placeholder text and indexes 1 to 12 hold "01" to "12", so an item's
     * position equals its month number.
     */
    public ArrayList monthList;

    /**
     * Index 0 holds the placeholder and the following indexes hold four-digit years counting up
     * from the current year; populateCardFields may insert one more year at index 1.
     */
    public ArrayList yearList;

    public ImageView visaLogo;

    public ImageView mastercardLogo;

    /**
     * Set by updateCardType from the card's first digit; at most one of the two flags is true
     * after each call.
     */
    public boolean isVisa;

    public boolean isMastercard;

    /**
     * Taken once in onCreate from a GMT+8 calendar; the month runs 1 to 12 so it can be compared
     * with the month list's values.
     */
    public int currentMonth;

    public int currentYear;

    /**
     * True only when both the TokenType and Token extras are non-null and non-empty; it decides
     * whether onCreate starts the lookup request.
     */
    public boolean tokenized;

    public AlertDialog loadingDialog;

    public boolean cvvOptional;

    public boolean cardHolderOptional;

    public boolean tokenizeRequired;

    public boolean isTestGateway;

    /**
     * Shows a stored card from the extras and locks its inputs. The holder and number inputs end
     * up disabled and unfocusable whether or not the extras carry values.
     */
    public final void populateCardFields() {
        String holder = this.extras.getString("CardHolder");
        this.cardHolderField.setText(holder);
        this.cardHolderField.setEnabled(false);

        String rawNo = this.extras.getString("CardNo");
        // The slicing below assumes at least 12 characters, otherwise substring throws. For
        // example, "4111111111111111" is shown as "4111-1111-1111-1111", and any characters after
        // the twelfth go into the last group.
        if (rawNo != null && rawNo.length() > 0) {
            String grp1 = rawNo.substring(0, 4);
            String grp2 = rawNo.substring(4, 8);
            String grp3 = rawNo.substring(8, 12);
            String grp4 = rawNo.substring(12);
            StringBuilder sb = new StringBuilder();
            sb.append(grp1).append("-").append(grp2).append("-").append(grp3);
            this.cardNumberField.setText(TextConcat.concat(sb, "-", grp4));
            // The logos come from the CardType extra rather than from the number, and only its
            // first character is used.
            updateCardType(this.extras.getString("CardType"));
        }
        this.cardNumberField.setEnabled(false);

        String expiry = this.extras.getString("CardExp");
        // The expiry must be exactly six characters: a four-digit year followed by a two-digit
        // month. Any other length leaves both spinners where they were.
        if (expiry != null && expiry.length() == 6) {
            this.monthSpinner.setSelection(this.monthList.indexOf(expiry.substring(4)));
            String yyyy = expiry.substring(0, 4);
            // A year outside the generated list is inserted at index 1, right after the
            // placeholder, so that it can still be selected.
            if (!this.yearList.contains(yyyy)) {
                this.yearList.add(1, expiry.substring(0, 4));
            }
            this.yearSpinner.setSelection(this.yearList.indexOf(expiry.substring(0, 4)));
        }
        // The save option is hidden for a card that is already stored.
        this.saveCardCheckBox.setVisibility(View.GONE);

        // Clear focus and disable focusability for all fields
        this.cardHolderField.clearFocus();
        this.cardNumberField.clearFocus();
        this.saveCardCheckBox.clearFocus();
        this.cardHolderField.setFocusable(false);
        this.cardNumberField.setFocusable(false);
        this.saveCardCheckBox.setFocusable(false);
    }

    /**
     * Maps the first character of the string to a logo: "2" or "5" selects the Mastercard flag,
     * "4" selects the Visa flag, and anything else clears both. A null argument only sets an error
     * on the number input and leaves the logos as they were. An empty string makes substring
     * throw.
     */
    public final void updateCardType(String firstDigit) {
        byte type = -1;
        this.isVisa = false;
        this.isMastercard = false;
        if (firstDigit == null) {
            try {
                this.cardNumberField.setError("Invalid Card");
            } catch (RuntimeException exception) {
                exception.printStackTrace();
            }
        } else {
            String digit = firstDigit.substring(0, 1);
            switch (digit) {
                case "2":
                    type = 0;
                    break;
                case "4":
                    type = 1;
                    break;
                case "5":
                    type = 2;
                    break;
            }
            // The byte stays -1 for any first character not matched above, so the default case
            // leaves both flags false.
            switch (type) {
                case 0:
                case 2:
                    this.isMastercard = true;
                    break;
                case 1:
                    this.isVisa = true;
                    break;
                default:
                    break;
            }
            // Both logos are set on every non-null call, so a changed first digit also dims the
            // logo that was lit before.
            this.visaLogo.setImageResource(this.isVisa ? R.drawable.visa_lit : R.drawable.visa_unlit);
            this.mastercardLogo.setImageResource(this.isMastercard ? R.drawable.mastercard_lit : R.drawable.mastercard_unlit);
        }
    }

    /**
     * Returns false whenever either spinner is still at position 0, the placeholder, so an
     * unfinished expiry never counts as expired.
     */
    public final boolean isExpired() {
        if (this.monthSpinner.getSelectedItemPosition() <= 0 || this.yearSpinner.getSelectedItemPosition() <= 0) {
            return false;
        }
        int inputMonth = Integer.parseInt(this.monthSpinner.getSelectedItem().toString());
        int inputYear = Integer.parseInt(this.yearSpinner.getSelectedItem().toString());

        return this.currentYear >= inputYear && this.currentMonth >= inputMonth;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_entry);

        // Every later step reads this Bundle, so a launch without extras fails here or soon after.
        this.extras = getIntent().getExtras();

        // Back-press handling
        FragmentBackCallback backCallback = new FragmentBackCallback(this);
        getOnBackPressedDispatcher().addCallback(this, backCallback);

        // Tokenization: fetch card details via API
        if (this.extras.getString("TokenType") != null && this.extras.getString("Token") != null) {
            this.tokenized = (this.extras.getString("TokenType").length() > 0 &&
                    this.extras.getString("Token").length() > 0);
        }

        // The dialog cannot be cancelled, so it stays on screen until other code dismisses it.
        if (this.tokenized) {
            this.loadingDialog = new AlertDialog.Builder(this).create();
            this.loadingDialog.setTitle("Loading");
            this.loadingDialog.setMessage("Fetching card information...");
            this.loadingDialog.setCancelable(false);
            this.loadingDialog.show();

            RequestQueue queue = RequestQueues.getQueue(getApplicationContext());
            String gatewayUrl = this.extras.getString("PaymentGateway");
            // Unix time in seconds. The same string goes into both the hash and the DateTime
            // parameter, so the receiving side can rebuild the hash input.
            String currentTs = Long.toString(System.currentTimeMillis() / 1000L);

            StringBuilder hashInput = new StringBuilder();
            // Hash input order: Password, then the hashInputKeys extras, then the timestamp. The
            // Password extra is hashed but never added to the URL.
            hashInput.append(this.extras.getString("Password"));
            for (String key : hashInputKeys) {
                hashInput.append(this.extras.getString(key));
            }
            hashInput.append(currentTs);
            String hashValue = ResultIntents.hash(hashInput.toString());

            Uri.Builder uriBuilder = Uri.parse(gatewayUrl).buildUpon();
            for (String qpKey : queryParamKeys) {
                uriBuilder.appendQueryParameter(qpKey, this.extras.getString(qpKey));
            }
            uriBuilder.appendQueryParameter("TransactionType", "SOPCard");
            uriBuilder.appendQueryParameter("DateTime", currentTs);
            uriBuilder.appendQueryParameter("sdk", getApplicationContext().getString(R.string.sdk_value));
            uriBuilder.appendQueryParameter("HashValue", hashValue);

            // The same listener class is passed as both the success and the error handler.
            QueryRequest request = new QueryRequest(
                    uriBuilder.build().toString(),
                    new CardLookupListener(this),
                    new CardLookupListener(this));
            queue.add(request);
        }

        this.tokenizeRequired = this.extras.getBoolean("TokenizeRequired");

        PaymentConfig.getInstance(getApplicationContext());
        // True only when the configured gateway URL equals the listed address, ignoring case.
        this.isTestGateway = PaymentConfig.getGatewayUrl(this.extras).toLowerCase()
                .equalsIgnoreCase("https://securepay.paygate.example/ipg/payment.aspx");

        // Determine current year/month; exits unless GMT+8 resolves to a +8h offset
        TimeZone tz = TimeZone.getTimeZone("GMT+8");
        if (tz.getRawOffset() != 28800000) {
            System.exit(0);
        }
        SimpleTimeZone simpleTz = new SimpleTimeZone(tz.getRawOffset(), tz.getID());
        Calendar cal = new GregorianCalendar(simpleTz);
        // MONTH is zero-based, so adding 1 gives 1–12.
        this.currentYear = cal.get(Calendar.YEAR);
        this.currentMonth = cal.get(Calendar.MONTH) + 1;

        // The logo views must be found before updateCardType("0") runs, because that call sets
        // their images; "0" matches no card type, so both logos start dimmed.
        this.visaLogo = findViewById(R.id.visa_icon);
        this.mastercardLogo = findViewById(R.id.mastercard_icon);
        updateCardType("0");

        this.cardHolderField = findViewById(R.id.card_holder_field);
        // Length caps: 30 characters for the holder, 22 for the number including separators, 5 for
        // the CVV.
        this.cardHolderField.setFilters(new InputFilter[]{new InputFilter.LengthFilter(30)});

        this.cardNumberField = findViewById(R.id.card_number_field);
        this.cardNumberField.setFilters(new InputFilter[]{new InputFilter.LengthFilter(22)});

        this.cvvField = findViewById(R.id.cvv_field);
        this.cvvField.setFilters(new InputFilter[]{new InputFilter.LengthFilter(5)});

        this.monthSpinner = findViewById(R.id.expiry_month_spinner);
        this.monthList = new ArrayList();
        this.monthList.add(getString(R.string.month_placeholder));
        // The locale-formatted "%02d" yields "01" to "12". These are the strings
        // populateCardFields looks up with indexOf.
        for (int i = 1; i < 13; i++) {
            this.monthList.add(String.format(Locale.getDefault(), "%02d", i));
        }
        ArrayAdapter monthAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, this.monthList);
        monthAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        this.monthSpinner.setAdapter(monthAdapter);

        this.yearSpinner = findViewById(R.id.expiry_year_spinner);
        this.yearList = new ArrayList();
        this.yearList.add(getString(R.string.year_placeholder));
        // Sixteen years, from the current year up to the current year plus fifteen.
        for (int i = 0; i < 16; i++) {
            this.yearList.add(String.valueOf(this.currentYear + i));
        }
        ArrayAdapter yearAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, this.yearList);
        yearAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        this.yearSpinner.setAdapter(yearAdapter);

        this.saveCardCheckBox = findViewById(R.id.store_card_checkbox);
        // The save option starts checked, and populateCardFields hides it when showing a stored
        // card.
        this.saveCardCheckBox.setChecked(true);

        this.submitButton = findViewById(R.id.submit_button);

        // Wire listeners
        this.cardNumberField.addTextChangedListener(new CardNumberWatcher(this, 0));
        this.monthSpinner.setOnItemSelectedListener(new SpinnerSelectionListener(this, 0));
        this.yearSpinner.setOnItemSelectedListener(new SpinnerSelectionListener(this, 1));
        this.saveCardCheckBox.setOnCheckedChangeListener(new CheckedChangeListener(this, 0));
        this.submitButton.setOnClickListener(new ViewClickListener(this, 0));

        // Optional fields
        this.cvvOptional = this.extras.getBoolean("CVVOptional");
        if (this.cvvOptional) {
            this.cvvField.setVisibility(View.GONE);
        }
        this.cardHolderOptional = this.extras.getBoolean("CardHolderOptional");
        if (this.cardHolderOptional) {
            this.cardHolderField.setVisibility(View.GONE);
        }
    }
}
