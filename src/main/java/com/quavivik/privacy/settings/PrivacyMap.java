/*
 * A map from string keys to privacy settings, kept sorted by key.
 */
package com.quavivik.privacy.settings;

import java.util.TreeMap;

public class PrivacyMap extends TreeMap<String, PrivacySettings> {
}
