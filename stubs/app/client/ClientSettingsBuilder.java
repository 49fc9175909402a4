/*
 * Stand-in for the pay-with-wallet service (Google Pay and its Play-services client pieces; not
 * served). It answers unpaid; only a test's own call may give it payment data. See README.md.
 */
package app.client;

/** The wallet client's settings builder. */
public final class ClientSettingsBuilder {
    public int environment;
    public final int theme;

    public ClientSettingsBuilder(int theme) {
        this.theme = theme;
    }
}
