/*
 * Logging hook stored by RennoRel.init; warn and error also take a Throwable.
 */
package com.rennorel.sdk.auth;

public interface Logger {
    void verbose(String tag, String msg);

    void debug(String tag, String msg);

    void info(String tag, String msg);

    void warn(String tag, String msg, Throwable t);

    void error(String tag, String msg, Throwable t);
}
