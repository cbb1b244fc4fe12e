/*
 * Pairs a view that displays answered tasks with a presenter that loads them for a given token,
 * kid id and module id.
 */
package com.dranonix.brainfitbaby.ui.answered_task

import com.dranonix.brainfitbaby.api.response.tasks.AnsweredTask
import com.dranonix.brainfitbaby.base.BasePresenter
import com.dranonix.brainfitbaby.base.BaseView

interface AnsweredTaskContract {
    interface View : BaseView {
        fun showListAnsweredTask(taskList: List<AnsweredTask>?)
    }

    interface Presenter : BasePresenter {
        fun getListAnsweredTask(token: String, kidId: Int, moduleId: Int)
    }
}
