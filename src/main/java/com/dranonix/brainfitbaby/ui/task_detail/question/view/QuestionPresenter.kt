/*
 * Fetches a question's results from TaskRepo for the attached view. It shows progress around the
 * request and delivers either the result list or an error message with its code.
 */
package com.dranonix.brainfitbaby.ui.task_detail.question.view

import com.dranonix.brainfitbaby.api.response.tasks.QuestionResult
import com.dranonix.brainfitbaby.base.BaseView
import com.dranonix.brainfitbaby.model.task.TaskInterface
import com.dranonix.brainfitbaby.model.task.TaskRepo
import com.dranonix.brainfitbaby.ui.task_detail.question.QuestionContract

class QuestionPresenter : QuestionContract.Presenter {

    /**
     * Set only when attachView gets a QuestionContract.View; any other BaseView leaves it
     * unchanged.
     */
    private var mView: QuestionContract.View? = null
    private val mTaskRepo: TaskRepo = TaskRepo()

    override fun attachView(view: BaseView) {
        if (view is QuestionContract.View)
            mView = view
    }

    override fun detachView() {
        mView = null
    }

    override fun getQuestionResult(token: String, kidId: Int, questionId: Int) {
        if (mView != null)
            mView?.showProgress()

        mTaskRepo.getQuestionResult(token, kidId, questionId,
            object : TaskInterface.QuestionResultCallback {
                override fun success(result: List<QuestionResult>) {
                    // The view may be detached while the request is pending, so a null view ends
                    // the callback without touching the UI.
                    if (mView == null)
                        return

                    mView?.hideProgress()
                    mView!!.getQuestionResultSuccess(result)
                }

                override fun fail(msg: String, code: Int) {
                    if (mView == null)
                        return

                    mView?.hideProgress()
                    mView!!.showErrorMessageWithCode(msg, code)
                }

            })
    }
}
