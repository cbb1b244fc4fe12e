/*
 * Fetches the module list for one kid through ModuleRepo and hands the outcome to whichever view
 * is attached. attachView must run before getListModule for the progress and result calls to reach
 * a screen. After detachView, later results are dropped, because both callbacks check mView at the
 * moment they fire.
 */
package com.dranonix.brainfitbaby.ui.module

import com.dranonix.brainfitbaby.api.response.modules.Module
import com.dranonix.brainfitbaby.base.BaseView
import com.dranonix.brainfitbaby.model.module.ModuleInterface
import com.dranonix.brainfitbaby.model.module.ModuleRepo

class ModulePresenter : ModuleContract.Presenter {

    private var mView: ModuleContract.View? = null
    private val mModuleRepo = ModuleRepo()

    override fun attachView(view: BaseView) {
        // Views that do not implement ModuleContract.View are ignored, leaving mView as it was.
        if (view is ModuleContract.View) {
            this.mView = view
        }
    }

    override fun detachView() {
        this.mView = null
    }

    override fun getListModule(token: String?, kidId: Int) {
        mView?.showProgress()

        mModuleRepo.getListModule(
            token,
            kidId,
            object : ModuleInterface.ListModuleCallback {
                override fun success(listModule: List<Module>) {
                    if (mView != null) {
                        mView?.hideProgress()
                        mView!!.showListModule(listModule)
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
