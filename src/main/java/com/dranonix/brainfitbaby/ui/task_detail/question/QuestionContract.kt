/*
 * Pairs a view and a presenter: the presenter requests the results for one question by token, kid
 * id and question id, and the view receives the result list.
 */
package com.dranonix.brainfitbaby.ui.task_detail.question

import com.dranonix.brainfitbaby.api.response.tasks.QuestionResult
import com.dranonix.brainfitbaby.base.BasePresenter
import com.dranonix.brainfitbaby.base.BaseView

interface QuestionContract {
    interface View : BaseView {
        fun getQuestionResultSuccess(list: List<QuestionResult>)
    }

    interface Presenter : BasePresenter {
        fun getQuestionResult(token: String, kidId: Int, questionId: Int)

    }
}
