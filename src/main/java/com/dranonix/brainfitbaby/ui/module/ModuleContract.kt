/*
 * Defines the pair of roles for the module list screen: a presenter that fetches one kid's modules
 * and a view that receives them.
 */
package com.dranonix.brainfitbaby.ui.module

import com.dranonix.brainfitbaby.api.response.modules.Module
import com.dranonix.brainfitbaby.base.BasePresenter
import com.dranonix.brainfitbaby.base.BaseView

interface ModuleContract {

    interface Presenter : BasePresenter {
        fun getListModule(token: String?, kidId: Int)
    }

    interface View : BaseView {
        fun showListModule(listModule: List<Module>?)
    }
}
