/*
 * Stand-in for the pay-with-wallet service (Google Pay and its Play-services client pieces; not
 * served). It answers unpaid; only a test's own call may give it payment data. See README.md.
 */
package app.client;

public final class ClientSettings {
    public final int environment;

    public ClientSettings(ClientSettingsBuilder builder) {
        this.environment = builder.environment;
    }
}
