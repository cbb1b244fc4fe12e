/*
 * Main-screen presenter that runs logout through UserRepo and reports the result to the attached
 * MainContract.View. Progress is shown before the call and hidden on either outcome. If the view
 * is detached before the callback, the result is dropped.
 */
package com.dranonix.brainfitbaby.ui.main

import com.dranonix.brainfitbaby.base.BaseView
import com.dranonix.brainfitbaby.model.user.UserInterface
import com.dranonix.brainfitbaby.model.user.UserRepo

class MainPresenter : MainContract.Presenter {

    private var mView: MainContract.View? = null
    private val mUserRepo = UserRepo()

    /**
     * A view that does not implement MainContract.View is ignored, leaving any previously attached
     * view in place.
     */
    override fun attachView(view: BaseView) {
        if (view is MainContract.View) {
            mView = view
        }
    }

    override fun detachView() {
        mView = null
    }

    override fun logout(token: String?) {
        mView?.showProgress()
        mUserRepo.logout(token, object : UserInterface.LogoutCallback {
            override fun success() {
                // The view is checked when the callback arrives, because it may have been detached
                // while the request was still pending.
                if (mView != null) {
                    mView?.hideProgress()
                    mView!!.logoutSuccess()
                }
            }

            override fun fail(error: String, errorCode: Int) {
                if (mView != null) {
                    mView?.hideProgress()
                    mView!!.showErrorMessageWithCode(error, errorCode)
                }
            }

        })

    }
}
