/*
 * Appends both strings to the given builder and returns its whole text, including anything it held
 * before.
 */
package text;

public final class TextConcat {
    public static String concat(StringBuilder builder, String first, String second) {
        return builder.append(first).append(second).toString();
    }
}
