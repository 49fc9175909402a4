/*
 * Stand-in for the analytics SDK's log levels (not served). See README.md.
 */
package io.hansel.core.logger;

public enum HSLLogLevel {
    min, all, mid, debug;

    private boolean enabled;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
