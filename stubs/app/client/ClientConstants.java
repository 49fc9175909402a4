/*
 * Stand-in for the pay-with-wallet service (Google Pay and its Play-services client pieces; not
 * served). It answers unpaid; only a test's own call may give it payment data. See README.md.
 */
package app.client;

public final class ClientConstants {
    public static final Object API = new Object();
    /** The settings kind that the wallet client is made with. */
    public static final Object DEFAULT_SETTINGS = new Object();
}
