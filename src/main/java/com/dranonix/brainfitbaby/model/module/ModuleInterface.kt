/*
 * Declares asynchronous loading of a kid's modules and of a module's tasks. Each call reports
 * through a callback with either the list or an error message and a numeric code.
 */
package com.dranonix.brainfitbaby.model.module

import com.dranonix.brainfitbaby.api.response.modules.Module
import com.dranonix.brainfitbaby.api.response.tasks.Task

interface ModuleInterface {
    interface ListModuleCallback {
        fun success(list: List<Module>)
        fun fail(error: String, errorCode: Int)
    }
    interface ListTaskCallback {
        fun success(list: List<Task>)
        fun fail(error: String, errorCode: Int)
    }

    fun getListModule(token: String?, kidId: Int, callback: ListModuleCallback?)
    fun getListModuleByKid(token: String?, kidId: Int, callback: ListModuleCallback?)
    /**
     * bypassAge decides which task endpoint the implementation calls.
     */
    fun getListTaskByModule(token: String?, kidId: Int, moduleId: Int, bypassAge: Boolean, callback: ListTaskCallback?)
}
