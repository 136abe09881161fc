/*
 * A ConfigBase subclass that adds no fields or behaviour.
 */
package com.quavivik.update.model;

public class EmptyConfig extends ConfigBase {
}
