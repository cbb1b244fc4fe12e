/*
 * Runs the sign-in screen: it checks the typed credentials, passes them to a LoginPresenter that
 * it creates in initData and detaches in onDestroy, and reacts to the presenter's callbacks. A
 * successful login goes through loginSuccess, which saves the user data and then asks the
 * presenter for the profile. The profile result arrives in moveToMainActivity, which saves again
 * and opens MainActivity. SharedPreferences keep the keep-sign-in flag and, when it is set, the
 * credentials used to prefill the fields. The instance-state Bundle keeps whatever is typed across
 * recreation.
 */
package com.dranonix.brainfitbaby.ui.login

import android.app.AlertDialog
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import com.dranonix.brainfitbaby.R
import com.dranonix.brainfitbaby.api.response.user.User
import com.dranonix.brainfitbaby.base.BaseActivity
import com.dranonix.brainfitbaby.common.Constants
import com.dranonix.brainfitbaby.ui.main.MainActivity
import com.dranonix.brainfitbaby.utils.AppUtils
import com.dranonix.brainfitbaby.utils.SharedPrefsUtil
import com.dranonix.brainfitbaby.utils.UserUtils
import com.dranonix.brainfitbaby.utils.safeString
import com.dranonix.brainfitbaby.utils.setPreventDoubleClickListener
import kotlinx.android.synthetic.main.activity_login.*
import android.content.Intent
import android.content.DialogInterface

class LoginActivity : BaseActivity(), LoginContract.View {

    /**
     * Keys for the instance-state Bundle only; the persistent preference keys come from
     * Constants.SP.
     */
    companion object {
        private const val SAVE_KEY_USER_NAME = "username"
        private const val SAVE_KEY_PASSWORD = "password"
        private const val SAVE_KEY_KEEP_SIGN_IN = "keepSignIn"
    }

    /**
     * Created in initData and nulled in onDestroy; the click listeners use !! and rely on it
     * existing between those calls.
     */
    private var mLoginPresenter: LoginPresenter? = null
    /**
     * These hold the values read from preferences, and later the values taken at sign-in;
     * saveUserInfo writes these fields, not the current text of the inputs.
     */
    private var mUsername: String? = null
    private var mPassword: String? = null
    /**
     * Stays 0, and versionName stays "", if the package lookup fails.
     */
    private var versionNumber: Int = 0
    /**
     * The default is always replaced in initData by the stored preference.
     */
    private var mKeepSignIn = true
    private var versionName = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)
        // initData fills the fields from preferences first, so the Bundle values applied below
        // override them with what the user had typed.
        initData()
        setEvents()
        AppUtils.hideKeyBoard(this, edt_user_name)
        savedInstanceState?.let {
            edt_user_name.setText(it.getString(SAVE_KEY_USER_NAME))
            edt_password.setText(it.getString(SAVE_KEY_PASSWORD))
            cb_keep_me.isChecked = it.getBoolean(SAVE_KEY_KEEP_SIGN_IN)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // The typed password goes into the Bundle along with the username.
        outState.putString(SAVE_KEY_USER_NAME, edt_user_name.text.toString())
        outState.putString(SAVE_KEY_PASSWORD, edt_password.text.toString())
        outState.putBoolean(SAVE_KEY_KEEP_SIGN_IN, cb_keep_me.isChecked)
        super.onSaveInstanceState(outState)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        // Sets the same fields that onCreate already filled from the Bundle.
        edt_user_name.setText(savedInstanceState.getString(SAVE_KEY_USER_NAME))
        edt_password.setText(savedInstanceState.getString(SAVE_KEY_PASSWORD))
        cb_keep_me.isChecked = savedInstanceState.getBoolean(SAVE_KEY_KEEP_SIGN_IN)
        super.onRestoreInstanceState(savedInstanceState)
    }

    override fun onDestroy() {
        if (mLoginPresenter != null) {
            mLoginPresenter!!.detachView()
            mLoginPresenter = null
        }
        super.onDestroy()
    }

    override fun initData() {
        mLoginPresenter = LoginPresenter()
        mLoginPresenter!!.attachView(this@LoginActivity)
        mKeepSignIn =
                SharedPrefsUtil.getInstance()[Constants.SP.KEEP_SIGN_IN, Boolean::class.java]
        cb_keep_me.isChecked = mKeepSignIn

        if (mKeepSignIn) {
            mUsername =
                    SharedPrefsUtil.getInstance()[Constants.SP.USER_NAME, String::class.java]
            mPassword = SharedPrefsUtil.getInstance()[Constants.SP.PASSWORD, String::class.java]
            // Prefill happens only when both values are present; a stored username with an empty
            // stored password leaves both fields blank.
            if (!TextUtils.isEmpty(mUsername) && !TextUtils.isEmpty(mPassword)) {
                edt_user_name.setText(mUsername)
                edt_password.setText(mPassword)
            }
        }
        var packageInfo: PackageInfo? = null

        try {
            packageInfo = packageManager.getPackageInfo(packageName, 0)
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }

        if (packageInfo != null) {
            versionNumber = packageInfo.versionCode
            versionName = packageInfo.versionName
        }

        // With versionName "1.2" and versionNumber 15, both values go into the label_version
        // format string.
        tv_version.text = getString(R.string.label_version, versionName, versionNumber)
    }

    override fun setEvents() {
        btn_sign_in.setPreventDoubleClickListener {
            // Only the username is trimmed, so "  ann " becomes "ann" while spaces in the password
            // are kept.
            mUsername = edt_user_name.text.toString().trim()
            mPassword = edt_password.text.toString()

            // The checks run in order and return at the first empty field, so only that field gets
            // an error.
            if (TextUtils.isEmpty(mUsername)) {
                edt_user_name.requestFocus()
                edt_user_name.error = getString(R.string.error_user_name_cannot_be_empty)
                return@setPreventDoubleClickListener
            }

            if (TextUtils.isEmpty(mPassword)) {
                edt_password.requestFocus()
                edt_password.error = getString(R.string.error_password_cannot_be_empty)
                return@setPreventDoubleClickListener
            }

            AppUtils.hideKeyBoard(this@LoginActivity, edt_user_name)
            AppUtils.hideKeyBoard(this@LoginActivity, edt_password)

            // The checkbox state at the moment of the click is passed on and later saved, not the
            // mKeepSignIn value loaded at start.
            mLoginPresenter!!.login(mUsername, mPassword, cb_keep_me.isChecked)
        }

        tv_forgot_password.setPreventDoubleClickListener {
            mLoginPresenter!!.forgotPassword()
        }
    }

    override fun showForgotPasswordAlert() {
        val builder = AlertDialog.Builder(this)
        builder.setTitle(getString(R.string.label_alert))
        builder.setMessage(getString(R.string.label_forgot_password_contact_admin))
        // Not cancelable, so only the OK button closes the alert.
        builder.setCancelable(false)
        builder.setPositiveButton(getString(R.string.button_ok)) { dialogInterface: DialogInterface, _: Int -> dialogInterface.dismiss() }
        builder.create().show()
    }

    override fun loginSuccess(user: User?, keepSignIn: Boolean) {
        // A null user does nothing here; the presenter has already started hiding the progress.
        if (user != null) {
            saveUserInfo(user, keepSignIn)
            SharedPrefsUtil.getInstance().put(Constants.SP.FIRST_TIME_OPEN_APP, false)
            // This runs after saveUserInfo has stored the token preferences; on success the
            // presenter calls moveToMainActivity.
            mLoginPresenter?.getProfile(UserUtils.getTokenForRequest(), keepSignIn)
        }
    }

    override fun moveToMainActivity(user: User?, keepSignIn: Boolean) {
        if (user != null) {
            saveUserInfo(user, keepSignIn)
            val intent = Intent(this@LoginActivity, MainActivity::class.java)
            // CLEAR_TASK together with NEW_TASK drops the login screen and any older activities,
            // so Back from MainActivity does not return here.
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
            startActivity(intent)
            finish()
        }
    }

    override fun showProgress() {
        showLoadingProgress(this, getString(R.string.label_signing_in), false)
    }

    override fun hideProgress() {
        // The loading dialog stays up for 1.5 seconds after the request ends, posted through a
        // Handler bound to the calling thread's looper.
        Handler().postDelayed({ hideLoadingProgress() }, 1500)
    }

    override fun showErrorMessage(error: String?) {
    }

    override fun showErrorMessageWithCode(error: String?, errorCode: Int) {
        showErrorMessageWithCode(this, error, errorCode, false)
    }

    /**
     * Builds text such as "X100 - Android 11 - BFBaby v1.2b15" from the device and the version
     * fields set in initData.
     */
    private val systemVersion: String
        get() = "${Build.MODEL} - Android ${Build.VERSION.RELEASE} - BFBaby v${versionName}b${versionNumber}"

    /**
     * Called on both login success and profile success, so the same keys are written twice with
     * the user from each response.
     */
    private fun saveUserInfo(user: User, keepSignIn: Boolean) {
        SharedPrefsUtil.getInstance().put(Constants.SP.KEEP_SIGN_IN, keepSignIn)
        // Read back by initData to refill the fields next time.
        SharedPrefsUtil.getInstance().put(Constants.SP.USER_NAME, if (keepSignIn) mUsername.safeString() else "")
        SharedPrefsUtil.getInstance().put(Constants.SP.PASSWORD, if (keepSignIn) mPassword.safeString() else "")
        // The token is stored twice: wrapped, for example as Token token="abc", and raw under
        // TOKEN.
        SharedPrefsUtil.getInstance().put(Constants.SP.TOKEN_FOR_REQUEST, "Token token=\"${user.token}\"")
        SharedPrefsUtil.getInstance().put(Constants.SP.TOKEN, user.token)
        SharedPrefsUtil.getInstance().put(Constants.SP.USER_INFO_OBJECT, user)
        SharedPrefsUtil.getInstance().put(Constants.SP.USER_ID, user.id)
    }
}
