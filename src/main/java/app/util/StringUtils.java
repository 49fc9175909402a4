/*
 * Starts a StringBuilder that holds the text; a null text appends "null".
 */
package app.util;

public final class StringUtils {
    public static StringBuilder builderOf(String text) {
        return new StringBuilder().append(text);
    }
}
