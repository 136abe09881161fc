/*
 * Plain holder for one log entry: text, a MessageLevel and an integer priority whose named values
 * are 0 (low) and 1 (high). The no-argument constructor leaves text and level null and priority 0,
 * the same as PRIORITY_LOW. JsBridge2.log builds entries with LOG and PRIORITY_HIGH.
 */
package com.quavivik.hybrid.model;

public class LogMessage {
    public static final int PRIORITY_LOW = 0;
    public static final int PRIORITY_HIGH = 1;
    private String message;
    private MessageLevel level;
    private int priority;

    public LogMessage() {
    }

    public LogMessage(String message, MessageLevel level, int priority) {
        this.message = message;
        this.level = level;
        this.priority = priority;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public MessageLevel getLevel() {
        return level;
    }

    public void setLevel(MessageLevel level) {
        this.level = level;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }
}
