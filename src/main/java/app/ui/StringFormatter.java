package app.ui;

public final class StringFormatter {
    /** The text followed by the number, e.g. "Invalid environment value 5". */
    public static String format(int number, String text) {
        return text + number;
    }
}
