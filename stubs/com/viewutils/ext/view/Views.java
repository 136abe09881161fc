// Stand-in for the outside view-helper library com.viewutils (not served): only the member hsutils/view calls.
package com.viewutils.ext.view;

import android.view.View;

public final class Views {
    private Views() {
    }

    public static View findViewById(View view, int id) {
        return view.findViewById(id);
    }
}
