/*
 * Splash screen that waits one second, then asks LoginPresenter for the profile using the saved
 * request token and keep-sign-in flag. The presenter answers through the LoginContract.View
 * callbacks. A returned user is saved to SharedPrefsUtil and the app moves on to MainActivity. A
 * bad-request or unauthorized error clears user data and restarts at introduction or login, while
 * network and server errors show an alert that closes the screen. The progress, message and event
 * callbacks do nothing here.
 */
package com.dranonix.brainfitbaby.ui.login

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import com.dranonix.brainfitbaby.R
import com.dranonix.brainfitbaby.api.response.user.User
import com.dranonix.brainfitbaby.base.BaseActivity
import com.dranonix.brainfitbaby.common.Constants
import com.dranonix.brainfitbaby.ui.introduction.IntroductionActivity
import com.dranonix.brainfitbaby.ui.main.MainActivity
import com.dranonix.brainfitbaby.utils.SharedPrefsUtil
import com.dranonix.brainfitbaby.utils.UserUtils

class SplashActivity : BaseActivity(), LoginContract.View {

    /**
     * Created and attached in initData and nulled in onDestroy, so the `!!` uses rely on that
     * lifetime.
     */
    private var mLoginPresenter: LoginPresenter? = null
    private var handler: Handler? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        initData()
    }

    override fun onDestroy() {
        // Detach before super.onDestroy so the presenter drops its reference to this activity,
        // matching the attach in initData; a profile fetch still waiting to be posted is dropped.
        handler?.removeCallbacksAndMessages(null)
        if (mLoginPresenter != null) {
            mLoginPresenter!!.detachView()
            mLoginPresenter = null
        }
        super.onDestroy()
    }

    override fun initData() {
        mLoginPresenter = LoginPresenter()
        mLoginPresenter!!.attachView(this)
        // Created during onCreate, so this no-argument Handler posts to the main thread's looper.
        handler = Handler()
        // The lambda reads mLoginPresenter only when it fires after 1000 ms. onDestroy removes
        // pending callbacks before nulling the presenter, so this never runs against a null
        // presenter.
        handler!!.postDelayed({ mLoginPresenter!!.getProfile(UserUtils.getTokenForRequest(), SharedPrefsUtil.getInstance().get(Constants.SP.KEEP_SIGN_IN, Boolean::class.java)) }, 1000)
    }

    override fun showProgress() {
    }

    override fun hideProgress() {
    }

    override fun showErrorMessage(error: String?) {
    }

    override fun loginSuccess(user: User?, keepSignIn: Boolean) {

    }

    override fun showForgotPasswordAlert() {

    }

    override fun setEvents() {

    }

    /**
     * Writes the login state read elsewhere through SharedPrefsUtil. The keep-sign-in flag written
     * here is the value read back in initData on the next launch.
     */
    private fun saveUserInfo(user: User, keepSignIn: Boolean) {
        //Save login status
        SharedPrefsUtil.getInstance().put(Constants.SP.KEEP_SIGN_IN, keepSignIn)
        // Stores the token ready for request use: a token abc is saved as `Token token="abc"`, and
        // the raw token is saved separately on the next line.
        SharedPrefsUtil.getInstance().put(Constants.SP.TOKEN_FOR_REQUEST, "Token token=\"" + user.token + "\"")
        SharedPrefsUtil.getInstance().put(Constants.SP.TOKEN, user.token)
        SharedPrefsUtil.getInstance().put(Constants.SP.USER_INFO_OBJECT, user)
        SharedPrefsUtil.getInstance().put(Constants.SP.USER_ID, user.id)
    }

    override fun moveToMainActivity(user: User?, keepSignIn: Boolean) {
        // With a null user nothing is saved and no navigation happens, so the splash screen stays
        // open.
        if (user != null) {
            saveUserInfo(user, keepSignIn)
            val intent = Intent(this@SplashActivity, MainActivity::class.java)
            startActivity(intent)
            finish()
        }
    }

    override fun showErrorMessageWithCode(error: String?, errorCode: Int) {
        // Error codes not listed below fall through with no action, leaving the splash screen
        // showing.
        when (errorCode) {
            Constants.ERROR_REQUEST.NETWORK_ERROR -> showErrorAlert(this, getString(R.string.error_network_connection), false) { dialog: DialogInterface, _: Int ->
                dialog.dismiss()
                finish()
            }
            Constants.ERROR_REQUEST.BAD_REQUEST, Constants.ERROR_REQUEST.UN_AUTHORIZE -> {
                UserUtils.clearUserData()
                // FIRST_TIME_OPEN_APP defaults to true when absent, so a fresh install goes to
                // IntroductionActivity rather than LoginActivity.
                val intent = if (SharedPrefsUtil.getInstance().get(Constants.SP.FIRST_TIME_OPEN_APP, Boolean::class.java, true)) {
                    Intent(this, IntroductionActivity::class.java)
                } else {
                    Intent(this, LoginActivity::class.java)
                }
                // Clearing the task means Back cannot return to this screen or anything opened
                // before it.
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                startActivity(intent)
                finish()
            }
            Constants.ERROR_REQUEST.SERVER_ERROR -> showErrorAlert(this, getString(R.string.error_server_error), false) { dialog: DialogInterface, _: Int ->
                dialog.dismiss()
                finish()
            }
        }
    }
}
