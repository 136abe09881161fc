// Stand-in for Tencent X5 (no registry serves it): ConsoleMessage, the system console message under the X5 name.
package com.tencent.smtt.export.external.interfaces;

public class ConsoleMessage extends android.webkit.ConsoleMessage {
    public ConsoleMessage(android.webkit.ConsoleMessage m) {
        super(m.message(), m.sourceId(), m.lineNumber(), m.messageLevel());
    }
}
