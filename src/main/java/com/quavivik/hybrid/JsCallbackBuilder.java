/*
 * Builds javascript: URLs that call a page function or fire a document event. The result is
 * embedded as a single-quoted JavaScript string literal. A null result is stored as empty, so
 * every builder works on a non-null string.
 */
package com.quavivik.hybrid;

/**
 * 生成回传给 web view 的脚本。
 * 回调: javascript:name('json')，重复调用的回调多带一个 true 参数: javascript:name('json',true)；
 * 原始方法: javascript:name('result')，result 为空时不带参数；不加引号: javascript:name(result)；
 * 事件: 在 document 上派发名为 name 的事件，event.data 为 json 字符串。
 */
public class JsCallbackBuilder {
    private static final String PREFIX = "javascript:";
    private final String name;
    private final String result;

    public JsCallbackBuilder(String name, String result) {
        this.name = name;
        this.result = result == null ? "" : result;
    }

    public String buildCallback() {
        return buildCallback(false);
    }

    public String buildCallback(boolean repeat) {
        // Example: name cb, result {"a":1} and repeat true give javascript:cb('{"a":1}',true).
        return PREFIX + name + "(" + quote(result) + (repeat ? ",true)" : ")");
    }

    public String buildOriginalCallback() {
        // An empty result gives javascript:name() instead of passing an empty string literal.
        return PREFIX + name + "(" + (result.length() == 0 ? "" : quote(result)) + ")";
    }

    public String buildUnquotedCallback() {
        // The result is inserted without quoting, so it must already be valid JavaScript, such as
        // a number or a JSON literal.
        return PREFIX + name + "(" + result + ")";
    }

    public String buildFireEvent() {
        return PREFIX + "(function(){var e=document.createEvent('Events');e.initEvent(" + quote(name)
                + ",true,true);e.data=" + quote(result) + ";document.dispatchEvent(e);})()";
    }

    /**
     * Escapes backslash, single quote, CR, LF and the two Unicode line separators, any of which
     * would otherwise end the literal or the line. For example, it's becomes 'it\'s'.
     */
    private static String quote(String s) {
        StringBuilder sb = new StringBuilder("'");
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '\\': sb.append("\\\\"); break;
                case '\'': sb.append("\\'"); break;
                case '\n': sb.append("\\n"); break;
                case '\r': sb.append("\\r"); break;
                case '\u2028': sb.append("\\u2028"); break;
                case '\u2029': sb.append("\\u2029"); break;
                default: sb.append(c);
            }
        }
        return sb.append('\'').toString();
    }
}
