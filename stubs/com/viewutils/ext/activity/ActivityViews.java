// Stand-in for the outside view-helper library com.viewutils (not served): only the member hsutils/view calls.
package com.viewutils.ext.activity;

import android.app.Activity;
import android.view.View;

public final class ActivityViews {
    private ActivityViews() {
    }

    public static View findViewById(Activity activity, int id) {
        return activity.findViewById(id);
    }
}
