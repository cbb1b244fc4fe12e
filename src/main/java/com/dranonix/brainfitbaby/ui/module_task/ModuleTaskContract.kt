/*
 * Defines the roles for a module's task list: a presenter that loads one kid's tasks for a module
 * and a view that receives them.
 */
package com.dranonix.brainfitbaby.ui.module_task

import com.dranonix.brainfitbaby.api.response.tasks.Task
import com.dranonix.brainfitbaby.base.BasePresenter
import com.dranonix.brainfitbaby.base.BaseView

interface ModuleTaskContract {
    interface Presenter : BasePresenter {
        fun getListTaskByModule(token: String?, kidId: Int, moduleId: Int)
    }

    interface View : BaseView {
        fun showListTask(listTask: List<Task>?)
    }
}
