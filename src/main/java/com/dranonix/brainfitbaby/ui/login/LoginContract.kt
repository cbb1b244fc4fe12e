/*
 * Pairs the login screen's view with its presenter: the view forwards user actions as presenter
 * calls, and the presenter answers only through View callbacks. Those callbacks carry the
 * keep-sign-in choice forward so it can be saved once the user is known.
 */
package com.dranonix.brainfitbaby.ui.login

import com.dranonix.brainfitbaby.api.response.user.User
import com.dranonix.brainfitbaby.base.BasePresenter
import com.dranonix.brainfitbaby.base.BaseView

interface LoginContract {
    interface Presenter : BasePresenter {
        fun login(username: String?, password: String?, keepSignIn: Boolean)
        fun forgotPassword()
        fun getProfile(token: String?, keepSignIn: Boolean)
        fun submitToken(token: String?, deviceId: String?, deviceToken: String?, deviceType: String?, systemVersion: String?)
    }

    interface View : BaseView {
        fun loginSuccess(user: User?, keepSignIn: Boolean)
        fun moveToMainActivity(user: User?, keepSignIn: Boolean)
        fun showForgotPasswordAlert()
    }
}
