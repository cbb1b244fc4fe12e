/*
 * Contract between the task detail screen and its presenter. The presenter loads a task's
 * questions and submits the chosen answer, and the view receives the question list and the submit
 * confirmation.
 */
package com.dranonix.brainfitbaby.ui.task_detail

import com.dranonix.brainfitbaby.api.response.tasks.Question
import com.dranonix.brainfitbaby.base.BasePresenter
import com.dranonix.brainfitbaby.base.BaseView

interface TaskDetailContract {
    interface View: BaseView {
        fun showTaskQuestion(list: List<Question>?)
        fun submitQuestionSuccess(questionId: Int)
    }

    interface Presenter: BasePresenter {
        fun getTaskQuestion(token: String, kidId: Int, taskId: Int)
        fun submitQuestion(token: String, kidId: Int, taskId: Int, questionId: Int)
    }
}
