/*
 * An account user-info result holding only the inherited result code, where 0 means success.
 */
package com.quavivik.account.api.model;

import com.quavivik.http.cache.AbsRequestData;

public class UserInfoResult extends AbsRequestData {
}
