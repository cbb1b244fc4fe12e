/*
 * Pairs a main-screen view that is told when logout succeeds with a presenter that performs
 * logout.
 */
package com.dranonix.brainfitbaby.ui.main

import com.dranonix.brainfitbaby.base.BasePresenter
import com.dranonix.brainfitbaby.base.BaseView

interface MainContract {
    interface View : BaseView {
        fun logoutSuccess()
    }

    interface Presenter : BasePresenter {
        fun logout(token: String?)
    }
}
