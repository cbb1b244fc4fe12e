/*
 * Gives fragments that extend it the same feedback helpers as BaseActivity: one replaceable
 * progress dialog, toasts, alert dialogs and an error-code dispatcher. progressDialog is the state
 * shared by showLoadingProgress and hideLoadingProgress. Toasts use the fragment's own context,
 * while dialogs use the context the caller passes in. Unlike the activity version, only
 * showLoadingProgress and showErrorMessageToast can be overridden, the context parameter has no
 * default, and coded errors show long toasts.
 */
package com.dranonix.brainfitbaby.base

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.text.TextUtils
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.dranonix.brainfitbaby.R
import com.dranonix.brainfitbaby.common.Constants.ERROR_REQUEST
import com.dranonix.brainfitbaby.custom_view.CustomProgressDialog
import com.dranonix.brainfitbaby.ui.login.LoginActivity
import com.dranonix.brainfitbaby.utils.UserUtils

open class BaseFragment : Fragment() {

    protected var progressDialog: CustomProgressDialog? = null

    /**
     * Dismisses any dialog that is showing, then creates a new one unless specialMessage is null.
     * In that case the field becomes null and nothing is shown. A null context returns early and
     * leaves the current dialog as it is.
     */
    protected open fun showLoadingProgress(
        context: Context?, specialMessage: String? = "",
        cancelable: Boolean = false
    ) {

        if (context == null) {
            return
        }
        progressDialog?.let{
            if (it.isShowing) {
                it.dismiss()
            }
        }
        progressDialog = if (specialMessage == null) {
            null
        } else {
            CustomProgressDialog(context, specialMessage, cancelable)
        }
        if (!TextUtils.isEmpty(specialMessage)) {
            progressDialog?.setMessage(specialMessage)
        }
        progressDialog?.setCancelable(cancelable)
        progressDialog?.show()
    }

    /**
     * Reads the fragment's context property, which is null while the fragment is not attached to
     * an activity. The duration defaults to long.
     */
    protected open fun showErrorMessageToast(message: String?, isShort: Boolean = false) {
        val toast = if (isShort) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT)
        } else {
            Toast.makeText(context, message, Toast.LENGTH_LONG)
        }
        toast.show()
    }

    protected fun showErrorAlert(
        context: Context?, error: String?,
        cancelable: Boolean, onPositiveClickListener: DialogInterface.OnClickListener?
    ) {
        if (context == null) {
            return
        }

        val builder = AlertDialog.Builder(context)
        builder.setTitle(context.getString(R.string.label_alert))
        builder.setMessage(error)
        builder.setCancelable(cancelable)
        builder.setPositiveButton(context.getString(R.string.button_ok), onPositiveClickListener)
        val alertDialog = builder.create()
        alertDialog.show()
    }

    protected fun hideLoadingProgress() {
        progressDialog?.let{
            if (it.isShowing) {
                it.dismiss()
            }
        }
    }

    /**
     * When OK is pressed and gotoLoginScreen is true, clears user data and starts LoginActivity in
     * a new, cleared task. The passed context must be an Activity, because it is cast and finished
     * afterwards.
     */
    protected fun showUnAuthorizeAlertDialog(
        context: Context?, error: String?,
        cancelable: Boolean, gotoLoginScreen: Boolean
    ) {
        if (context == null) {
            return
        }

        val builder = AlertDialog.Builder(context)
        builder.setTitle(context.getString(R.string.label_alert))
        builder.setMessage(error)
        builder.setCancelable(cancelable)
        builder.setPositiveButton(context.getString(R.string.button_ok)
        ) { dialogInterface, _ ->
            dialogInterface.dismiss()
            if (gotoLoginScreen) {
                UserUtils.clearUserData()
                val intent = Intent(context, LoginActivity::class.java)
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                context.startActivity(intent)
                (context as Activity).finish()
            }
        }
        val alertDialog = builder.create()
        alertDialog.show()
    }

    // Error codes: 1 network, 2 bad request, 3 unauthorized, 4 server error, 5 incorrect info
    protected fun showErrorMessageWithCode(
        context: Context, error: String?,
        errorCode: Int,
        unAuthorizeGotoLoginScreen: Boolean
    ) {
        // getString here resolves through the fragment and throws IllegalStateException if the
        // fragment is not attached. Toasts use the default long duration, and unknown codes do
        // nothing.
        when (errorCode) {
            ERROR_REQUEST.NETWORK_ERROR -> {
                showErrorMessageToast(getString(R.string.error_network_connection))
            }
            ERROR_REQUEST.INCORRECT_INFORMATION -> {
                showErrorMessageToast(getString(R.string.error_incorrect_info))
            }
            ERROR_REQUEST.SERVER_ERROR -> {
                showErrorMessageToast(getString(R.string.error_server_error))
            }
            ERROR_REQUEST.BAD_REQUEST -> {
                showErrorMessageToast(getString(R.string.error_bad_request))
            }
            ERROR_REQUEST.UN_AUTHORIZE -> {
                showUnAuthorizeAlertDialog(
                    context, context.getString(R.string.error_un_authorize),
                    false, unAuthorizeGotoLoginScreen
                )
            }
        }
    }

    companion object{
        private const val TAG = "BaseFragment"
    }
}
