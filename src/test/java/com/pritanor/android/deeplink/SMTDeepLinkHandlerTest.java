/*
 * Checks that the deep-link handler builds a broadcast intent for a clicked push-notification
 * link, sends it, and builds none when the custom payload is not JSON. The first test checks each
 * extra of the built intent and then sends twice, once with null. It expects exactly that one
 * intent in the application's recorded broadcasts.
 */
package com.pritanor.android.deeplink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SMTDeepLinkHandlerTest {
    /**
     * Robolectric's application supplies the package name the intent must be bound to, and its
     * shadow records every broadcast sent.
     */
    private final Application context = RuntimeEnvironment.getApplication();

    @Test
    public void inboxClickIntentCarriesTheLinkAndPayload() {
        // The fourth argument is null, and the smtPayload extra then comes out as "{}". The link
        // and the custom payload each appear under two extra names.
        Intent intent = SMTDeepLinkHandler.INSTANCE.getSmtDeeplinkBroadcastIntent(context, "app://x", "{\"a\":1}", null, "PN");

        assertEquals("com.smartech.EVENT_PN_INBOX_CLICK", intent.getAction());
        assertEquals(context.getPackageName(), intent.getPackage());
        assertEquals("app://x", intent.getStringExtra("clickDeepLinkPath"));
        assertEquals("app://x", intent.getStringExtra("smtDeeplink"));
        assertEquals("{\"a\":1}", intent.getStringExtra("clickCustomPayload"));
        assertEquals("{\"a\":1}", intent.getStringExtra("smtCustomPayload"));
        assertEquals("{}", intent.getStringExtra("smtPayload"));
        assertEquals("PN", intent.getStringExtra("smtDeeplinkSource"));

        SMTDeepLinkHandler.INSTANCE.smtSendBroadcast(context, intent, "PN");
        // A null intent is not broadcast, so the recorded list stays at one entry.
        SMTDeepLinkHandler.INSTANCE.smtSendBroadcast(context, null, "PN");
        assertEquals(1, shadowOf(context).getBroadcastIntents().size());
        // Identity rather than equality: the very intent built above is what gets broadcast.
        assertTrue(shadowOf(context).getBroadcastIntents().get(0) == intent);
    }

    @Test
    public void payloadThatIsNotJsonGivesNoIntent() {
        // "not json" cannot be parsed, so the method returns null instead of an intent.
        assertNull(SMTDeepLinkHandler.INSTANCE.getSmtDeeplinkBroadcastIntent(context, "app://x", "not json", null, "PN"));
    }
}
