/*
 * Forwards module and task requests to ModuleRepo and relays the results to the attached view.
 * attachView must come before any request, and the view reference is their only shared state.
 * Every callback checks that reference first, so results that arrive after detachView are dropped.
 * Only the module request shows progress, and it hides progress on both success and failure.
 */
package com.dranonix.brainfitbaby.ui.today_task

import com.dranonix.brainfitbaby.api.response.modules.Module
import com.dranonix.brainfitbaby.api.response.tasks.Task
import com.dranonix.brainfitbaby.base.BaseView
import com.dranonix.brainfitbaby.model.module.ModuleInterface
import com.dranonix.brainfitbaby.model.module.ModuleRepo
import com.dranonix.brainfitbaby.model.task.TaskRepo

class TodayTaskPresenter : TodayTaskContract.Presenter {
    private var mView: TodayTaskContract.View? = null
    private val mTaskRepo = TaskRepo()
    private val mModuleRepo = ModuleRepo()

    override fun attachView(view: BaseView) {
        // A view that does not implement the contract is ignored, and any previously attached view
        // stays in place.
        if (view is TodayTaskContract.View) this.mView = view
    }

    override fun detachView() {
        mView = null
    }

    override fun getListModuleByKid(token: String?, kidId: Int) {
        mView?.showProgress()
        mModuleRepo.getListModuleByKid(token, kidId, object : ModuleInterface.ListModuleCallback {
            override fun success(list: List<Module>) {
                // Returning early stops a late network reply from reaching a view that detachView
                // has already cleared.
                if (mView == null) return
                mView?.hideProgress()
                mView?.getListModuleSuccess(list)
            }

            override fun fail(error: String, errorCode: Int) {
                if (mView == null) return
                mView?.hideProgress()
                mView!!.showErrorMessageWithCode(error, errorCode)
            }
        })
    }

    /**
     * Tasks come from the module repository with bypassAge set to false; mTaskRepo is not used
     * here.
     */
    override fun getListTask(token: String?, kidId: Int, moduleId: Int) {
        mModuleRepo.getListTaskByModule(
            token,
            kidId,
            moduleId,
            bypassAge = false,
            callback = object : ModuleInterface.ListTaskCallback {
                // Success leaves the progress indicator alone because this request never shows it;
                // only the failure path hides it.
                override fun success(list: List<Task>) {
                    if (mView == null) return
                    mView!!.showListTask(list)
                }

                override fun fail(error: String, errorCode: Int) {
                    if (mView == null) return
                    mView?.hideProgress()
                    mView!!.showErrorMessageWithCode(error, errorCode)
                    // A failed module still counts as one arrival, so the other modules' tasks show.
                    mView?.showListTask(null)
                }
            })
    }

}
