/*
 * Loads module and task lists from the module service and reports each outcome through the given
 * callback. Every method builds a Retrofit call, enqueues it and applies the same status mapping
 * in onResponse. The OK status gives success with the body or an empty list. Bad request and not
 * found give a bad-request failure. Unauthorized forwards the server's error text, and any other
 * status is a server error. Transport failures in onFailure are split into network and other
 * errors. The callback is used with !! in every branch, so it must be non-null.
 */
package com.dranonix.brainfitbaby.model.module

import com.dranonix.brainfitbaby.api.APIUtils
import com.dranonix.brainfitbaby.api.response.modules.Module
import com.dranonix.brainfitbaby.api.response.tasks.Task
import com.dranonix.brainfitbaby.common.Constants.ERROR_REQUEST
import com.dranonix.brainfitbaby.common.Constants.STATUS_CODE
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.io.IOException

class ModuleRepo: ModuleInterface {
    /**
     * Requests modules for the kid through getListModules. The result arrives later on the
     * callback, not as a return value.
     */
    override fun getListModule(token: String?, kidId: Int, callback: ModuleInterface.ListModuleCallback?) {
        val moduleService = APIUtils.getModuleService()
        val call = moduleService.getListModules(token, kidId)

        // The service must return a call. enqueue runs it asynchronously and then invokes either
        // onResponse or onFailure.
        call!!.enqueue(object: Callback<List<Module>>{
            override fun onResponse(call: Call<List<Module>>, response: Response<List<Module>>) {
                when (response.code()){
                    STATUS_CODE.OK -> {
                        val listModules = response.body()
                        // A null body, as from an OK response with no content, is reported as an
                        // empty list, so success never receives null.
                        if (listModules != null) {
                            callback!!.success(listModules)
                        }
                        else{
                            val list = ArrayList<Module>()
                            callback!!.success(list)
                        }
                    }
                    // Both statuses report the same BAD_REQUEST code and the same fixed text.
                    STATUS_CODE.BAD_REQUEST, STATUS_CODE.NOT_FOUND -> {
                        callback!!.fail("Bad request", ERROR_REQUEST.BAD_REQUEST)
                    }
                    STATUS_CODE.UN_AUTHORIZE -> {
                        try {
                            // Reads the error body as JSON and forwards its "error" field. For a
                            // body {"error":"expired"}, the callback gets fail("expired",
                            // UN_AUTHORIZE).
                            val jObject = JSONObject(response.errorBody()!!.string())
                            callback!!.fail(jObject.getString("error"), ERROR_REQUEST.UN_AUTHORIZE)
                        }
                        catch (e: Exception){
                            callback!!.fail("Un authorize", ERROR_REQUEST.UN_AUTHORIZE)
                        }
                    }
                    else -> {
                        // Any status not matched above is reported as a server error.
                        callback!!.fail("Error.", ERROR_REQUEST.SERVER_ERROR)
                    }
                }
            }

            override fun onFailure(call: Call<List<Module>>, t: Throwable) {
                // IOException covers network-level problems such as no connection or a timeout.
                // Other throwables, such as errors while creating the request or processing the
                // response, get the server-error code.
                if (t is IOException) {
                    callback!!.fail("Network error", ERROR_REQUEST.NETWORK_ERROR)
                }
                else {
                    callback!!.fail("Other error", ERROR_REQUEST.SERVER_ERROR)
                }
            }
        })
    }

    /**
     * Uses the same flow and status mapping as getListModule, but sends the request through
     * getListModulesByKid.
     */
    override fun getListModuleByKid(token: String?, kidId: Int, callback: ModuleInterface.ListModuleCallback?) {
        val moduleService = APIUtils.getModuleService()
        val call = moduleService.getListModulesByKid(token, kidId)

        call!!.enqueue(object: Callback<List<Module>>{
            override fun onResponse(call: Call<List<Module>>, response: Response<List<Module>>) {
                when (response.code()){
                    STATUS_CODE.OK -> {
                        val listModules = response.body()
                        if (listModules != null) {
                            callback!!.success(listModules)
                        }
                        else{
                            val list = ArrayList<Module>()
                            callback!!.success(list)
                        }
                    }
                    STATUS_CODE.BAD_REQUEST, STATUS_CODE.NOT_FOUND -> {
                        callback!!.fail("Bad request", ERROR_REQUEST.BAD_REQUEST)
                    }
                    STATUS_CODE.UN_AUTHORIZE -> {
                        try {
                            val jObject = JSONObject(response.errorBody()!!.string())
                            callback!!.fail(jObject.getString("error"), ERROR_REQUEST.UN_AUTHORIZE)
                        }
                        catch (e: Exception){
                            callback!!.fail("Un authorize", ERROR_REQUEST.UN_AUTHORIZE)
                        }
                    }
                    else -> {
                        callback!!.fail("Error.", ERROR_REQUEST.SERVER_ERROR)
                    }
                }
            }

            override fun onFailure(call: Call<List<Module>>, t: Throwable) {
                if (t is IOException) {
                    callback!!.fail("Network error", ERROR_REQUEST.NETWORK_ERROR)
                }
                else {
                    callback!!.fail("Other error", ERROR_REQUEST.SERVER_ERROR)
                }
            }
        })
    }

    override fun getListTaskByModule(token: String?, kidId: Int, moduleId: Int, bypassAge: Boolean, callback: ModuleInterface.ListTaskCallback?) {
        val moduleService = APIUtils.getModuleService()
        // When bypassAge is true, getListTaskByModule is called; when it is false,
        // getListTaskByModuleByKid is called. Both receive the same token, kid id and module id.
        val call = if (bypassAge) {
            moduleService.getListTaskByModule(token, kidId, moduleId)
        } else {
            moduleService.getListTaskByModuleByKid(token, kidId, moduleId)
        }

        // From here the handling matches the module methods but with Task lists. A null OK body
        // becomes an empty list, and errors map to the same codes.
        call!!.enqueue(object: Callback<List<Task>>{
            override fun onResponse(call: Call<List<Task>>, response: Response<List<Task>>) {
                when (response.code()){
                    STATUS_CODE.OK -> {
                        val listTask = response.body()
                        if (listTask != null) {
                            callback!!.success(listTask)
                        }
                        else{
                            val list = ArrayList<Task>()
                            callback!!.success(list)
                        }
                    }
                    STATUS_CODE.BAD_REQUEST, STATUS_CODE.NOT_FOUND -> {
                        callback!!.fail("Bad request", ERROR_REQUEST.BAD_REQUEST)
                    }
                    STATUS_CODE.UN_AUTHORIZE -> {
                        try {
                            val jObject = JSONObject(response.errorBody()!!.string())
                            callback!!.fail(jObject.getString("error"), ERROR_REQUEST.UN_AUTHORIZE)
                        }
                        catch (e: Exception){
                            callback!!.fail("Un authorize", ERROR_REQUEST.UN_AUTHORIZE)
                        }
                    }
                    else -> {
                        callback!!.fail("Error.", ERROR_REQUEST.SERVER_ERROR)
                    }
                }
            }

            override fun onFailure(call: Call<List<Task>>, t: Throwable) {
                if (t is IOException) {
                    callback!!.fail("Network error", ERROR_REQUEST.NETWORK_ERROR)
                }
                else {
                    callback!!.fail("Other error", ERROR_REQUEST.SERVER_ERROR)
                }
            }
        })
    }
}
