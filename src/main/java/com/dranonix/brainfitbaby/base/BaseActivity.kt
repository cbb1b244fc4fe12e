/*
 * Gives activities that extend it shared user feedback helpers: one replaceable progress dialog,
 * toasts, several alert dialog layouts and an error-code dispatcher. The progressDialog field is
 * the only shared state; showLoadingProgress replaces it and hideLoadingProgress dismisses
 * whatever it holds. showErrorMessageWithCode sends each known code either to a short toast or,
 * for the unauthorized code, to a non-cancelable dialog that can clear user data and restart at
 * LoginActivity. It also pins the override configuration to the base context's values except for
 * uiMode.
 */
package com.dranonix.brainfitbaby.base

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.res.Configuration
import android.text.TextUtils
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.dranonix.brainfitbaby.R
import com.dranonix.brainfitbaby.common.Constants.ERROR_REQUEST
import com.dranonix.brainfitbaby.custom_view.CustomProgressDialog
import com.dranonix.brainfitbaby.ui.login.LoginActivity
import com.dranonix.brainfitbaby.utils.UserUtils

open class BaseActivity : AppCompatActivity() {

    /**
     * Holds the latest progress dialog. It is null until one is shown, or after
     * showLoadingProgress is called with a null message. The reference is kept after dismissal, so
     * hideLoadingProgress can be called more than once because it checks isShowing first.
     */
    protected var progressDialog: CustomProgressDialog? = null

    /**
     * Replaces any visible progress dialog with a new one. For example, specialMessage null
     * dismisses the old dialog and leaves nothing shown, "" shows a dialog without calling
     * setMessage, and "Saving" shows one and sets that text. A null context returns before the
     * current dialog is touched.
     */
    protected open fun showLoadingProgress(
        context: Context? = this, specialMessage: String? = "",
        cancelable: Boolean = false
    ) {
        if (context == null) {
            return
        }
        // Dismisses the old dialog first, so two calls without hideLoadingProgress in between do
        // not leave the earlier dialog on screen.
        progressDialog?.let {
            if (it.isShowing) {
                it.dismiss()
            }
        }
        progressDialog = if (specialMessage == null) {
            null
        } else {
            CustomProgressDialog(context, specialMessage, cancelable)
        }
        // TextUtils.isEmpty is true for both null and "", so setMessage runs only for real text.
        if (!TextUtils.isEmpty(specialMessage)) {
            progressDialog?.setMessage(specialMessage)
        }
        progressDialog?.setCancelable(cancelable)
        progressDialog?.show()
    }

    /**
     * Dismisses the dialog but does not clear the field, so a later showLoadingProgress still
     * finds and checks the same instance.
     */
    protected open fun hideLoadingProgress() {
        progressDialog?.let {
            if (it.isShowing) {
                it.dismiss()
            }
        }
    }

    /**
     * Uses Toast.LENGTH_LONG by default; isShort = true selects LENGTH_SHORT.
     */
    protected open fun showErrorMessageToast(message: String?, isShort: Boolean = false) {
        val toast = if (isShort) {
            Toast.makeText(this, message, Toast.LENGTH_SHORT)
        } else {
            Toast.makeText(this, message, Toast.LENGTH_LONG)
        }
        toast.show()
    }

    /**
     * Shows a single-button alert with the fixed label_alert title. A null context shows nothing.
     */
    protected open fun showErrorAlert(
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

    /**
     * Uses the caller's title and offers only an OK button.
     */
    open fun showAlert(
        context: Context?,
        title: String?, message: String?,
        cancelable: Boolean, onPositiveClickListener: DialogInterface.OnClickListener?
    ) {
        if (context == null) {
            return
        }

        val builder = AlertDialog.Builder(context)
        builder.setTitle(title)
        builder.setMessage(message)
        builder.setCancelable(cancelable)
        builder.setPositiveButton(context.getString(R.string.button_ok), onPositiveClickListener)
        val alertDialog = builder.create()
        alertDialog.show()
    }

    /**
     * Uses the fixed label_alert title with OK and Cancel buttons, whose clicks go to the positive
     * and negative listeners.
     */
    open fun showAlert(
        context: Context?,
        message: String?, cancelable: Boolean,
        onPositiveClickListener: DialogInterface.OnClickListener?,
        onNegativeClickListener: DialogInterface.OnClickListener?
    ) {
        if (context == null) {
            return
        }

        val builder = AlertDialog.Builder(context)
        builder.setTitle(context.getString(R.string.label_alert))
        builder.setMessage(message)
        builder.setCancelable(cancelable)
        builder.setPositiveButton(context.getString(R.string.button_ok), onPositiveClickListener)
        builder.setNegativeButton(context.getString(R.string.button_cancel), onNegativeClickListener)
        val alertDialog = builder.create()
        alertDialog.show()
    }

    /**
     * Works like the two-button form above but takes the title from the caller.
     */
    open fun showAlert(
        context: Context?,
        title: String?,
        message: String?, cancelable: Boolean,
        onPositiveClickListener: DialogInterface.OnClickListener?,
        onNegativeClickListener: DialogInterface.OnClickListener?
    ) {
        if (context == null) {
            return
        }

        val builder = AlertDialog.Builder(context)
        builder.setTitle(title)
        builder.setMessage(message)
        builder.setCancelable(cancelable)
        builder.setPositiveButton(context.getString(R.string.button_ok), onPositiveClickListener)
        builder.setNegativeButton(context.getString(R.string.button_cancel), onNegativeClickListener)
        val alertDialog = builder.create()
        alertDialog.show()
    }

    /**
     * Shows an alert whose OK button can log the user out. When gotoLoginScreen is true, the click
     * clears stored user data, starts LoginActivity and then finishes the context. The context
     * must therefore be an Activity, or the cast throws ClassCastException.
     */
    protected open fun showUnAuthorizeAlertDialog(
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
        builder.setPositiveButton(context.getString(R.string.button_ok)) { dialogInterface, _ ->
            dialogInterface.dismiss()
            if (gotoLoginScreen) {
                UserUtils.clearUserData()
                val intent = Intent(context, LoginActivity::class.java)
                // CLEAR_TASK together with NEW_TASK starts LoginActivity in a fresh task and
                // removes the activities already in it, so Back cannot return to them.
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                context.startActivity(intent)
                (context as Activity).finish()
            }
        }
        val alertDialog = builder.create()
        alertDialog.show()
    }

    // Error codes: 1 network, 2 bad request, 3 unauthorized, 4 server error, 5 incorrect info
    protected open fun showErrorMessageWithCode(
        context: Context = this, error: String?,
        errorCode: Int, unAuthorizeGotoLoginScreen: Boolean
    ) {
        // Codes not matched here show nothing. Every toast is short, and the unauthorized case
        // passes cancelable = false, so the user must press OK.
        when (errorCode) {
            ERROR_REQUEST.NETWORK_ERROR -> {
                showErrorMessageToast(context.getString(R.string.error_network_connection), true)
            }
            ERROR_REQUEST.INCORRECT_INFORMATION -> {
                showErrorMessageToast(context.getString(R.string.error_incorrect_info), true)
            }
            ERROR_REQUEST.SERVER_ERROR -> {
                showErrorMessageToast(context.getString(R.string.error_server_error), true)
            }
            ERROR_REQUEST.BAD_REQUEST -> {
                showErrorMessageToast(context.getString(R.string.error_bad_request), true)
            }
            ERROR_REQUEST.UN_AUTHORIZE -> {
                showUnAuthorizeAlertDialog(
                    context,
                    context.getString(R.string.error_un_authorize), false,
                    unAuthorizeGotoLoginScreen
                )
            }
        }
    }

    /**
     * Copies every configuration field from the base context over the requested override, then
     * restores only the requested uiMode, so the override changes the day/night mode and nothing
     * else. uiMode must be read before setTo, because setTo overwrites it.
     */
    override fun applyOverrideConfiguration(overrideConfiguration: Configuration?) {
        overrideConfiguration?.let {
            val uiMode = it.uiMode
            it.setTo(baseContext.resources.configuration)
            it.uiMode = uiMode
        }
        super.applyOverrideConfiguration(overrideConfiguration)
    }
}
