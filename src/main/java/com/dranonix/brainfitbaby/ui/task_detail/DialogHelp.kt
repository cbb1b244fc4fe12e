/*
 * Shows a cancelable, title-less dialog that renders help HTML in a WebView with a close button.
 * show() builds a new Dialog on every call, inflates the layout and binds the views. It then calls
 * initData and setEvents before displaying the dialog. If those two are called before show() has
 * bound the views, their safe calls do nothing.
 */
package com.dranonix.brainfitbaby.ui.task_detail

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.Window
import android.webkit.WebView
import android.widget.Button

import com.dranonix.brainfitbaby.R
import com.dranonix.brainfitbaby.utils.safe
import com.dranonix.brainfitbaby.utils.TypefaceUtil

class DialogHelp(private val mContext: Context, private val data: String) {
    var mDialog: Dialog? = null
    var webView: WebView? = null
    /**
     * Prepended to data so images scale down to fit the WebView width while keeping their aspect
     * ratio.
     */
    val style = "<style> img { display: block; max-width: 100%; height: auto; } </style>"
    var buttonClose: Button? = null

    val isShowing: Boolean get() = mDialog?.isShowing.safe()

    fun show() {
        // Each call replaces mDialog without dismissing a dialog that is already showing.
        mDialog = Dialog(mContext, R.style.Dialog)
        val view = View.inflate(mContext, R.layout.dialog_help, null)
        mDialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        mDialog!!.setContentView(view)
        mDialog!!.setCancelable(true)
        mDialog!!.setCanceledOnTouchOutside(true)
        val window = mDialog!!.window!!
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        webView = view.findViewById(R.id.wv_help)
        buttonClose = view.findViewById(R.id.btn_close)
        initData()
        setEvents()
        mDialog!!.show()
    }

    fun initData() {
        // The asset base URL lets relative links in the HTML resolve against the app's bundled
        // assets.
        webView?.loadDataWithBaseURL("file:///android_asset/", TypefaceUtil.getStyledFont("$style$data"), "text/html; charset=UTF-8", null, "about:blank")
    }

    fun setEvents() {
        buttonClose?.setOnClickListener { mDialog?.dismiss() }
    }

    companion object {
        private const val TAG = "DialogClass"
    }
}
