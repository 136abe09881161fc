/*
 * Marker response type with no fields of its own; all its content is inherited from BasicResponce.
 */
package com.quavivik.account.api.model.resp;

import com.quavivik.account.api.model.base.BasicResponce;

public class SetPasswordResponse extends BasicResponce {
}
