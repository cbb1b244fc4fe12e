/*
 * Pairs a view that receives a kid's modules and per-module task lists with a presenter that
 * requests them using a token and kid id. Each presenter request answers through one of the view
 * callbacks or through the error callback of BaseView.
 */
package com.dranonix.brainfitbaby.ui.today_task

import com.dranonix.brainfitbaby.api.response.modules.Module
import com.dranonix.brainfitbaby.api.response.tasks.Task
import com.dranonix.brainfitbaby.base.BasePresenter
import com.dranonix.brainfitbaby.base.BaseView

interface TodayTaskContract {
    interface View : BaseView {
        fun getListModuleSuccess(listModule: List<Module>?)
        /**
         * Gets null when one module's task request fails, so the view must handle a missing list.
         */
        fun showListTask(taskList: List<Task>?)
    }

    interface Presenter : BasePresenter {
        fun getListModuleByKid(token: String?, kidId: Int)
        fun getListTask(token: String?, kidId: Int, moduleId: Int)
    }
}
