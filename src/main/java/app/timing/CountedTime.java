/*
 * Mutable holder pairing an int count with a Date, both publicly writable.
 */
package app.timing;

import java.util.Date;

public final class CountedTime {
    public int     count;
    public Date    date;
}
