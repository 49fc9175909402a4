/*
 * Checks the card page that a card payment opens. cardPageIntent opens a CC PaymentActivity with
 * the card page enabled, keeps it in the static payment field and returns the intent that payment
 * started; open then builds that intent into a CardEntryActivity. The tests cover the expiry
 * lists, number grouping and card logos, field checks and result extras, optional and tokenize
 * settings, the stored-card lookup against a local Gateway, and how the card page's result gets
 * back to the payment. Because each cardPageIntent call overwrites payment, a test must use it
 * before calling that helper again.
 */
package com.obsaria.sdk.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import results.ResultIntents;
import testing.Gateway;
import testing.Payments;

@RunWith(RobolectricTestRunner.class)
public class CardEntryActivityTest {
    /**
     * Current year in GMT+8; the year list and the CardExp values below are checked against it.
     */
    private static final int YEAR = Calendar.getInstance(TimeZone.getTimeZone("GMT+8")).get(Calendar.YEAR);

    /** A CC payment with the card page on: the payment screen and the card page that it opened. */
    private static PaymentActivity payment;

    /**
     * Opens a card-payment PaymentActivity with the given arguments appended, which must ask for
     * the card page with request code 322, and returns that intent. For example,
     * cardPageIntent("TokenType", "OCP") opens a sale with PymtMethod CC, EnableCardPage true and
     * TokenType OCP.
     */
    private static Intent cardPageIntent(Object... arguments) {
        List<Object> card = new ArrayList<>(Arrays.asList("PymtMethod", "CC", "EnableCardPage", true));
        card.addAll(Arrays.asList(arguments));
        // Overwrites the shared payment field, so after a second call, as in
        // cardPageResultReachesThePayment, the test works on the second payment.
        payment = PaymentActivityTest.open(card.toArray());
        ShadowActivity.IntentForResult started = shadowOf(payment).getNextStartedActivityForResult();
        assertEquals(322, started.requestCode);
        return started.intent;
    }

    private static CardEntryActivity open(Intent intent) {
        return Robolectric.buildActivity(CardEntryActivity.class, intent).setup().get();
    }

    /**
     * Resource id the logo's drawable was created from, which tells a lit logo from an unlit one.
     */
    private static int logo(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void cardPageListsTheExpiryAndGroupsTheNumber() {
        CardEntryActivity activity = open(cardPageIntent());
        // Index 0 of each list is a prompt, so month position n is month n and year position 1 is
        // the current year.
        assertEquals(Arrays.asList("MM", "01", "02", "03", "04", "05", "06", "07", "08", "09", "10", "11", "12"), activity.monthList);
        // 17 entries: the prompt plus sixteen years, from YEAR to YEAR+15.
        assertEquals(17, activity.yearList.size());
        assertEquals("YYYY", activity.yearList.get(0));
        assertEquals(String.valueOf(YEAR), activity.yearList.get(1));
        assertEquals(String.valueOf(YEAR + 15), activity.yearList.get(16));

        activity.cardNumberField.setText("4111111111111111");
        // Setting the digits regroups them into blocks of four joined by hyphens.
        assertEquals("4111-1111-1111-1111", activity.cardNumberField.getText().toString());
        assertEquals(R.drawable.visa_lit, logo(activity.visaLogo));
        assertEquals(R.drawable.mastercard_unlit, logo(activity.mastercardLogo));

        // A 5 prefix lights the Mastercard logo and unlights Visa; the logos follow partial
        // numbers as well as full ones.
        activity.cardNumberField.setText("5500");
        assertEquals(R.drawable.visa_unlit, logo(activity.visaLogo));
        assertEquals(R.drawable.mastercard_lit, logo(activity.mastercardLogo));
    }

    /**
     * Selects month position 1 (01) and year position 2 (YEAR+1), so a filled card expires in
     * January of next year and passes the expiry check.
     */
    private static void fill(CardEntryActivity activity, String holder, String number, String cvv) {
        activity.cardHolderField.setText(holder);
        activity.cardNumberField.setText(number);
        activity.monthSpinner.setSelection(1);
        activity.yearSpinner.setSelection(2);
        activity.cvvField.setText(cvv);
        // Lets main-looper work posted within the next 100 ms run before the click, so the field
        // changes have taken effect.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        activity.submitButton.performClick();
    }

    @Test
    public void submitChecksTheFieldsAndReturnsTheCard() {
        CardEntryActivity empty = open(cardPageIntent());
        // Submitting empty fields marks each required text field with an error and keeps the
        // screen open.
        empty.submitButton.performClick();
        assertEquals("Card holder name is required", empty.cardHolderField.getError().toString());
        assertEquals("Invalid card number", empty.cardNumberField.getError().toString());
        assertEquals("Invalid CVV", empty.cvvField.getError().toString());
        assertFalse(empty.isFinishing());
        TextView month = (TextView) empty.monthSpinner.getSelectedView();
        // The unselected month spinner shows an empty error on its selected view, and choosing a
        // month clears it.
        assertEquals("", month.getError().toString());
        empty.monthSpinner.getOnItemSelectedListener().onItemSelected(empty.monthSpinner, month, 3, 3);
        assertNull(month.getError());

        CardEntryActivity activity = open(cardPageIntent());
        fill(activity, "Ann Lee", "4111111111111111", "123");
        assertTrue(activity.isFinishing());
        Bundle card = shadowOf(activity).getResultIntent().getExtras();
        assertEquals("4111111111111111", card.getString("CardNo"));
        // CardExp is the four-digit year followed by the two-digit month.
        assertEquals((YEAR + 1) + "01", card.getString("CardExp"));
        assertEquals("123", card.getString("CardCVV2"));
        assertEquals("Ann Lee", card.getString("CardHolder"));
        // The card page also sets CustOCP to ON and PMEntry to 1 in its result.
        assertEquals("ON", card.getString("CustOCP"));
        assertEquals("1", card.getString("PMEntry"));
    }

    @Test
    public void saveCardStaysCheckedWhenTokenizingIsRequired() {
        CardEntryActivity free = open(cardPageIntent());
        free.saveCardCheckBox.setChecked(false);
        assertFalse(free.saveCardCheckBox.isChecked());

        // With TokenizeRequired the save-card box cannot be unchecked: setChecked(false) leaves it
        // checked.
        CardEntryActivity required = open(cardPageIntent().putExtra("TokenizeRequired", true));
        required.saveCardCheckBox.setChecked(false);
        assertTrue(required.saveCardCheckBox.isChecked());
    }

    @Test
    public void expiryCheckRefusesThisMonthAndTakesNextYear() {
        CardEntryActivity activity = open(cardPageIntent());
        // Month position equals the month number, so currentMonth selects this month; it counts as
        // expired with this year and as valid with next year.
        activity.monthSpinner.setSelection(activity.currentMonth);
        activity.yearSpinner.setSelection(1);
        assertTrue(activity.isExpired());
        activity.yearSpinner.setSelection(2);
        assertFalse(activity.isExpired());
    }

    @Test
    public void optionalFieldsAreHiddenAndSkipped() {
        Intent intent = cardPageIntent().putExtra("CVVOptional", true).putExtra("CardHolderOptional", true);
        CardEntryActivity activity = open(intent);
        assertEquals(View.GONE, activity.cvvField.getVisibility());
        assertEquals(View.GONE, activity.cardHolderField.getVisibility());

        // Hidden optional fields are skipped by the checks and returned as empty strings.
        fill(activity, "", "5500000000000004", "");
        assertTrue(activity.isFinishing());
        Bundle card = shadowOf(activity).getResultIntent().getExtras();
        assertEquals("", card.getString("CardHolder"));
        assertEquals("", card.getString("CardCVV2"));
    }

    @Test
    public void storedCardIsLookedUp() throws IOException, InterruptedException {
        // A local gateway answers the stored-card lookup; try-with-resources closes it at the end,
        // although the test also closes it midway.
        try (Gateway gateway = new Gateway()) {
            // An expiry of YEAR+1 followed by 12 should select month 12 and year YEAR+1 on the
            // form.
            gateway.answer(200, "CardHolder=Ann+Lee&CardNo=4111111111111111&CardType=4&CardExp=" + (YEAR + 1) + "12");
            Intent intent = cardPageIntent("TokenType", "OCP", "Token", "tk", "CustEmail", "a@b.test", "CustPhone", "60123")
                    .putExtra("PaymentGateway", gateway.url());
            CardEntryActivity activity = open(intent);
            // The lookup runs while the loading dialog is showing, so its dismissal marks the end
            // of the request.
            Payments.await(() -> !activity.loadingDialog.isShowing());

            Uri lookup = Uri.parse("?" + gateway.queries.get(0));
            assertEquals("SOPCard", lookup.getQueryParameter("TransactionType"));
            assertEquals("tk", lookup.getQueryParameter("Token"));
            assertEquals("OCP", lookup.getQueryParameter("TokenType"));
            assertEquals("android", lookup.getQueryParameter("sdk"));
            // The hash covers "pw", ServiceID, CustEmail, CustPhone, Token and DateTime; DateTime
            // is read back from the request because it depends on the clock.
            assertEquals(ResultIntents.hash("pw" + "SIT" + "a@b.test" + "60123" + "tk" + lookup.getQueryParameter("DateTime")),
                    lookup.getQueryParameter("HashValue"));
            assertEquals("Ann Lee", activity.cardHolderField.getText().toString());
            assertEquals("4111-1111-1111-1111", activity.cardNumberField.getText().toString());
            // A looked-up card number is shown grouped and cannot be edited.
            assertFalse(activity.cardNumberField.isEnabled());
            assertEquals("12", activity.monthSpinner.getSelectedItem());
            assertEquals(String.valueOf(YEAR + 1), activity.yearSpinner.getSelectedItem());

            gateway.close();
            // The same intent with the gateway closed: the lookup fails, the dialog is dismissed
            // and a toast reports the failure.
            CardEntryActivity failed = open(intent);
            Payments.await(() -> !failed.loadingDialog.isShowing());
            assertFalse(failed.loadingDialog.isShowing());
            assertEquals("Card information could not be fetched", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void exitFromTheCardPageCancels() {
        CardEntryActivity activity = open(cardPageIntent());
        // Back plus confirm on the card page cancels with -999, as on the payment screen.
        PaymentActivityTest.exit(activity, DialogInterface.BUTTON_POSITIVE);
        assertTrue(activity.isFinishing());
        assertEquals(-999, shadowOf(activity).getResultCode());
        assertEquals("Buyer cancelled", shadowOf(activity).getResultIntent().getStringExtra("TxnMessage"));
    }

    @Test
    public void cardPageResultReachesThePayment() {
        Intent cardPage = cardPageIntent();
        CardEntryActivity activity = open(cardPage);
        fill(activity, "Ann Lee", "4111111111111111", "123");
        // Delivers the card page's own result code and extras back to the payment, as the system
        // would on return.
        shadowOf(payment).receiveResult(cardPage, shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());

        Intent next = shadowOf(payment).getNextStartedActivity();
        assertTrue(payment.isFinishing());
        // The payment hands over to a new PaymentActivity with FORWARD_RESULT, so that activity's
        // result goes to the original caller, and finishes itself.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_FORWARD_RESULT) != 0);
        // Building the forwarded intent shows that the card fields were passed into the gateway
        // request URL.
        PaymentActivity gateway = Robolectric.buildActivity(PaymentActivity.class, next).setup().get();
        Uri request = Uri.parse(shadowOf(gateway.webView).getLastLoadedUrl());
        assertEquals("4111111111111111", request.getQueryParameter("CardNo"));
        assertEquals("Ann Lee", request.getQueryParameter("CardHolder"));

        // A fresh card page, whose cancel result ends the new payment with the same -999 code and
        // message.
        Intent exitPage = cardPageIntent();
        shadowOf(payment).receiveResult(exitPage, -999, ResultIntents.create(-999, "Buyer cancelled", ""));
        PaymentActivityTest.assertFinished(payment, -999, "Buyer cancelled");
    }
}
