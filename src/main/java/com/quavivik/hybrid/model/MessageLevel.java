/*
 * Five severity labels for log entries; JsBridge2.log uses LOG.
 */
package com.quavivik.hybrid.model;

public enum MessageLevel {
    WARNING,
    ERROR,
    DEBUG,
    LOG,
    TIP
}
