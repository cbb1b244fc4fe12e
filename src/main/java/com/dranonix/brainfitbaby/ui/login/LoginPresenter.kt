/*
 * Forwards the login screen's requests to a UserRepo and relays each repo callback to the attached
 * view. A login success makes the view call getProfile, and a profile success moves to
 * MainActivity; failures go to showErrorMessageWithCode. The view reference is set by attachView
 * and cleared by detachView, and every callback checks it first, so responses arriving after
 * detach are dropped. keepSignIn is not sent to the repo; the callbacks only carry it back to the
 * view.
 */
package com.dranonix.brainfitbaby.ui.login

import com.dranonix.brainfitbaby.api.response.user.User
import com.dranonix.brainfitbaby.base.BaseView
import com.dranonix.brainfitbaby.model.user.UserInterface
import com.dranonix.brainfitbaby.model.user.UserRepo

class LoginPresenter : LoginContract.Presenter {

    private var mLoginView: LoginContract.View? = null
    private val mUserRepo: UserRepo

    init {
        mUserRepo = UserRepo()
    }

    override fun attachView(view: BaseView) {
        // A view of any other type is ignored, and a previously attached view stays in place.
        if (view is LoginContract.View) {
            mLoginView = view
        }
    }

    override fun detachView() {
        mLoginView = null
    }

    override fun login(username: String?, password: String?, keepSignIn: Boolean) {
        // Progress is shown only when a view is attached; both login callbacks hide it again.
        mLoginView?.showProgress()

        mUserRepo.login(username, password, object : UserInterface.LoginCallback {
            override fun success(user: User) {
                if (mLoginView != null) {
                    mLoginView!!.hideProgress()
                    mLoginView!!.loginSuccess(user, keepSignIn)
                }
            }

            override fun fail(error: String, errorCode: Int) {
                if (mLoginView != null) {
                    mLoginView!!.hideProgress()
                    // Login failures show the fixed text "Login fail" together with the repo's
                    // error code, not the repo's error string.
                    mLoginView!!.showErrorMessageWithCode("Login fail", errorCode)
                }
            }
        })
    }

    override fun forgotPassword() {
        mLoginView?.showForgotPasswordAlert()
    }

    /**
     * Unlike login, this request shows no progress and passes the repo's own error text through.
     */
    override fun getProfile(token: String?, keepSignIn: Boolean){
        mUserRepo.getProfile(token, object : UserInterface.ProfileCallback {
            override fun success(user: User) {
                if (mLoginView != null) {
                    mLoginView!!.moveToMainActivity(user, keepSignIn)
                }
            }

            override fun fail(error: String, errorCode: Int) {
                if (mLoginView != null) {
                    mLoginView!!.showErrorMessageWithCode(error, errorCode)
                }
            }
        })
    }

    override fun submitToken(token: String?, deviceId: String?, deviceToken: String?, deviceType: String?, systemVersion: String?){
        // Sends the token and the device details to the repo as given, without checking them.
        mUserRepo.submitToken(token, deviceId, deviceToken, deviceType, systemVersion, object : UserInterface.SubmitTokenCallback {
            override fun success() {
                if (mLoginView != null) {
                    mLoginView!!.moveToMainActivity(null, false)
                }
            }

            override fun fail(error: String, errorCode: Int) {
                if (mLoginView != null) {
                    mLoginView!!.showErrorMessageWithCode(error, errorCode)
                }
            }
        })
    }
}
