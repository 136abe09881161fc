/*
 * A store strategy reduced to one int, passed unchanged to handleStoreEvent.
 */
package com.quavivik.basejournal.store;

public interface IStoreStrategy {
    int getValue();
}
