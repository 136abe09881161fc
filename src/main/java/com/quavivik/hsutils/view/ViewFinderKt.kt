/*
 * Looks up a view by id starting from a View through Views, casting the result unchecked to the
 * requested type.
 */
package com.quavivik.hsutils.view

import android.view.View
import com.viewutils.ext.view.Views

/**
 * 用 `fView<TextView>(id)` 替换掉原有的 `findViewById(id)`
 */
@Suppress("UNCHECKED_CAST")
public inline fun <T : View> View.fView(id: Int): T {
    return Views.findViewById(this, id) as T
}
