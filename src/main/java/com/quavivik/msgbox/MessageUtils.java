/*
 * Has no members, and the private constructor blocks instantiation.
 */
package com.quavivik.msgbox;

public final class MessageUtils {
	private MessageUtils() {
	}
}
