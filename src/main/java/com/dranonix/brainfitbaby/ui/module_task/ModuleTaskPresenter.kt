/*
 * Loads the tasks of one module for one kid through ModuleRepo and forwards the progress, the task
 * list or the error to the attached ModuleTaskContract.View. mView is read when each callback
 * fires, so once detachView has run, results are silently dropped.
 */
package com.dranonix.brainfitbaby.ui.module_task

import com.dranonix.brainfitbaby.api.response.tasks.Task
import com.dranonix.brainfitbaby.base.BaseView
import com.dranonix.brainfitbaby.model.module.ModuleInterface
import com.dranonix.brainfitbaby.model.module.ModuleRepo

class ModuleTaskPresenter : ModuleTaskContract.Presenter {
    private var mView: ModuleTaskContract.View? = null
    private val mModuleRepo = ModuleRepo()

    override fun attachView(view: BaseView) {
        // Other view types are ignored, so mView stays unchanged.
        if (view is ModuleTaskContract.View) {
            this.mView = view
        }
    }

    override fun detachView() {
        this.mView = null
    }

    override fun getListTaskByModule(
        token: String?,
        kidId: Int,
        moduleId: Int
    ) {
        mView?.showProgress()

        // The fixed true argument is passed on to the repository as is.
        mModuleRepo.getListTaskByModule(
            token,
            kidId,
            moduleId,
            true,
            object : ModuleInterface.ListTaskCallback {
                override fun success(listTask: List<Task>) {
                    if (mView != null) {
                        mView?.hideProgress()
                        mView!!.showListTask(listTask)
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
