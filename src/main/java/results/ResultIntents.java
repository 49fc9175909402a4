package results;

import android.content.Intent;
import android.net.Uri;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

public final class ResultIntents {
    /** The result that a payment screen finishes with. */
    public static Intent create(int code, String message, String raw) {
        return new Intent()
                .putExtra("TxnStatus", code)
                .putExtra("TxnMessage", message)
                .putExtra("RawResponse", raw);
    }

    /** The hex SHA-256 of text, which HashValue carries. */
    public static String hash(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The URL without its scheme, in lower case, so that two ways of writing one URL compare. */
    public static String normalizeUrl(String url) {
        return String.valueOf(url).toLowerCase(Locale.ROOT).replaceFirst("^[a-z]+://", "");
    }

    /** The URL's query, which is the raw response of a result that a return URL carries. */
    public static String extractParams(Uri uri) {
        return uri.getEncodedQuery();
    }
}
