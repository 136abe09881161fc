/*
 * Callback for an environment change reported for a given package.
 */
package com.quavivik.framework.mode;

public interface EnvironmentListener {

	void onEnvironmentChanged(String packageName, Environment2 environment);
}
