/*
 * An upload strategy reduced to one int, passed to handleUploadEvent.
 */
package com.quavivik.basejournal.upload;

public interface IUploadStrategy {
    int getValue();
}
