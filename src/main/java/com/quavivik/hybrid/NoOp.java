/*
 * Holds one static method whose empty body has no effect.
 */
package com.quavivik.hybrid;

public class NoOp {
    public static void doNothing() {
    }
}
