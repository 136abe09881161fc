/*
 * Provides logging methods at four levels, each with a tag-and-message form and a
 * message-and-exception form. Every body is empty, so no call has any effect.
 */
package com.quavivik.syllabary.time;

public class Logger {

    public static void verbose(String msg, Exception error) {
    }

    public static void verbose(String tag, String msg) {
    }

    public static void debug(String msg, Exception error) {
    }

    public static void debug(String tag, String msg) {
    }

    public static void info(String msg, Exception error) {
    }

    public static void info(String tag, String msg) {
    }

    public static void error(String msg, Exception error) {
    }

    public static void error(String tag, String msg) {
    }
}
