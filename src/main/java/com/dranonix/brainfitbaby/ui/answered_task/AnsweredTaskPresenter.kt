/*
 * Loads answered tasks through a task repository and forwards the outcome to whichever contract
 * view is currently attached. The view reference is the only shared state: attachView sets it,
 * detachView clears it, and each callback reaches it through a null-safe call, so results arriving
 * after detach are dropped.
 */
package com.dranonix.brainfitbaby.ui.answered_task

import com.dranonix.brainfitbaby.api.response.tasks.AnsweredTask
import com.dranonix.brainfitbaby.base.BaseView
import com.dranonix.brainfitbaby.model.task.TaskInterface
import com.dranonix.brainfitbaby.model.task.TaskRepo

class AnsweredTaskPresenter : AnsweredTaskContract.Presenter {
    private var mView: AnsweredTaskContract.View? = null
    private val mTaskRepo: TaskRepo = TaskRepo()

    override fun attachView(view: BaseView) {
        // Views that don't implement the answered-task contract are ignored, leaving any previous
        // view in place.
        if (view is AnsweredTaskContract.View) {
            mView = view
        }
    }

    override fun detachView() {
        mView = null
    }

    override fun getListAnsweredTask(token: String, kidId: Int, moduleId: Int) {
        mView?.showProgress()
        mTaskRepo.getListAnsweredTask(
            token,
            kidId,
            moduleId,
            object : TaskInterface.ListAnsweredTaskCallback {
                override fun success(list: List<AnsweredTask>) {
                    mView?.apply {
                        hideProgress()
                        showListAnsweredTask(list)
                    }
                }

                // Failure also hides progress first, so the progress started at the top of the
                // request ends on both paths.
                override fun fail(error: String, errorCode: Int) {
                    mView?.apply {
                        hideProgress()
                        showErrorMessageWithCode(error, errorCode)
                    }
                }
            })
    }
}
