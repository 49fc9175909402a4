/*
 * Immutable pairing of a text label with an integer total, fixed at construction.
 */
package app.timing;

public final class LabelledCount {
    public final String label;
    public final int    total;

    public LabelledCount(final String newLabel, final int newTotal) {
        label = newLabel;
        total = newTotal;
    }
}
