/*
 * Shows a progress dialog with an optional message in its own layout. The message constructor
 * applies a transparent style, centers the window, drops the title and applies the cancelable flag
 * to both back presses and outside touches. setMessage only stores the text, and onCreate puts it
 * into the layout, showing the text view only when that text is non-empty. show and dismiss catch
 * exceptions: a failed show is logged and a failed dismiss is ignored.
 */
package com.dranonix.brainfitbaby.custom_view

import android.app.ProgressDialog
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.Window
import android.widget.TextView
import com.dranonix.brainfitbaby.R
import com.dranonix.brainfitbaby.utils.safeString

class CustomProgressDialog : ProgressDialog {
    constructor(context: Context?, theme: Int) : super(context, theme)

    constructor(context: Context?, message: String, cancelable: Boolean) : super(context, R.style.TransparentProgressDialog) {
        // Requested in the constructor, before onCreate calls setContentView, because window
        // features must be set before content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        val wmlp = window!!.attributes
        wmlp.gravity = Gravity.CENTER
        window!!.attributes = wmlp
        setTitle(null)
        setOnCancelListener(null)
        // Property initializers run before this body, so the empty default of mMessage is set
        // first and then replaced here.
        setMessage(message)
        setCancelable(cancelable)
        setCanceledOnTouchOutside(cancelable)
    }

    private var tvMessage: TextView? = null
    private var mMessage = ""

    /**
     * Stores the text only, so a call made after onCreate does not change the visible text.
     */
    override fun setMessage(message: CharSequence?) {
        mMessage = message.toString()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.custom_progress_dialog_simple)
        tvMessage = findViewById(R.id.tv_progress_message) as TextView
        tvMessage!!.visibility = View.GONE
        if (tvMessage != null) {
            if (!TextUtils.isEmpty(mMessage)) {
                tvMessage!!.visibility = View.VISIBLE
                tvMessage!!.text = mMessage
            } else {
                tvMessage!!.visibility = View.GONE
            }
        }
    }

    override fun show() {
        try {
            super.show()
        } catch (e: Exception) {
            Log.e("Dialog", e.message.safeString())
        }
    }

    override fun dismiss() {
        try {
            super.dismiss()
        } catch (e: Exception) {
        }
    }
}
