/*
 * Stand-in for the analytics SDK (not served). It keeps what it is given and calls back the
 * listeners that were registered when a run fires them. See README.md.
 */
package io.hansel.core.logger;

public enum LogGroup {
    FM
}
