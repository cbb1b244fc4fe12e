/*
 * Bridges the task detail view and TaskRepo: each request shows progress and calls the repository
 * with a callback. On reply, the callback hides progress and passes either the result or the error
 * message and code to the view. The view is held only between attachView and detachView.
 */
package com.dranonix.brainfitbaby.ui.task_detail

import com.dranonix.brainfitbaby.api.response.tasks.Question
import com.dranonix.brainfitbaby.base.BaseView
import com.dranonix.brainfitbaby.model.task.TaskInterface
import com.dranonix.brainfitbaby.model.task.TaskRepo

class TaskDetailPresenter : TaskDetailContract.Presenter {

    private var mView: TaskDetailContract.View? = null
    private val mTaskRepo = TaskRepo()

    override fun attachView(view: BaseView) {
        // Views that don't implement the task detail contract are ignored, leaving mView
        // unchanged.
        if (view is TaskDetailContract.View) {
            this.mView = view
        }
    }

    override fun detachView() {
        this.mView = null
    }

    override fun getTaskQuestion(token: String, kidId: Int, taskId: Int) {
        this.mView?.showProgress()
        mTaskRepo.getListQuestion(token, kidId, taskId,
                object : TaskInterface.ListQuestionCallback {
                    override fun success(list: List<Question>) {
                        // Replies that arrive after detachView find mView null and are dropped
                        // without touching the view.
                        if (mView != null) {
                            mView?.hideProgress()
                            mView!!.showTaskQuestion(list)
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

    override fun submitQuestion(token: String, kidId: Int, taskId: Int, questionId: Int) {
        this.mView?.showProgress()
        mTaskRepo.submitQuestion(token, kidId, taskId, questionId,
                object: TaskInterface.SubmitQuestionCallback {
                    override fun success() {
                        if (mView != null) {
                            mView?.hideProgress()
                            // Passes back the questionId from the request, since the success
                            // callback carries no data.
                            mView!!.submitQuestionSuccess(questionId)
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
