/*
 * Looks up a view by resource id on an Activity through ActivityViews and casts it, unchecked, to
 * the requested View type.
 */
package com.quavivik.hsutils.view

import android.app.Activity
import android.view.View
import com.viewutils.ext.activity.ActivityViews

/**
 * 用 `fView<TextView>(resId)` 替换掉原有的 `findViewById(resId)`
 */
@Suppress("UNCHECKED_CAST")
public inline fun <T : View> Activity.fView(resId: Int): T {
    return ActivityViews.findViewById(this, resId) as T
}
