package com.dranonix.brainfitbaby.utils

import android.os.SystemClock
import android.view.View
import com.dranonix.brainfitbaby.common.Constants

/**
 * Null-safe defaults: "" for strings, 0 for numbers and false for flags.
 */
fun String?.safeString(): String = this ?: ""

@JvmName("safeStringOf")
fun safeString(value: String?): String = value.safeString()

fun Int?.safe(): Int = this ?: 0

fun Double?.safe(): Double = this ?: 0.0

fun Boolean?.safe(): Boolean = this ?: false

@JvmName("safeOf")
fun safe(value: Boolean?): Boolean = value.safe()

/**
 * A second tap on the same view within Constants.DELAY_DOUBLE_CLICK_TIME ms is ignored.
 */
fun View.setPreventDoubleClickListener(onClick: (View) -> Unit) {
    var lastClickTime: Long? = null
    setOnClickListener { view ->
        val now = SystemClock.elapsedRealtime()
        if (lastClickTime != null && now - lastClickTime!! < Constants.DELAY_DOUBLE_CLICK_TIME) {
            return@setOnClickListener
        }
        lastClickTime = now
        onClick(view)
    }
}
