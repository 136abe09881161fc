// Stand-in for the Sina Weibo SDK (no registry serves it): SsoHandler (Weibo sign-in), which never starts an authorization.
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;

public class SsoHandler {
    public SsoHandler(Activity activity) {
    }

    /** Activity result of an authorization; none was started here, so there is nothing to take. */
    public void a(int requestCode, int resultCode, Intent data) {
    }
}
