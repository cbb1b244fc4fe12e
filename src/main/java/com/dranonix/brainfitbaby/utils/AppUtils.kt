/*
 * Hides the soft keyboard through InputMethodManager; with a null view the activity's decor view
 * supplies the window token, so callers without a focused view can still close it.
 */
package com.dranonix.brainfitbaby.utils

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

object AppUtils {
    /**
     * Hides the soft keyboard that the given view's window shows.
     */
    fun hideKeyBoard(activity: Activity, view: View?) {
        val inputMethodManager = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.hideSoftInputFromWindow((view ?: activity.window.decorView).windowToken, 0)
    }
}
