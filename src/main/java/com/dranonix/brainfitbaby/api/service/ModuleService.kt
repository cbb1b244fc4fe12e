/*
 * Retrofit interface that fetches module and task lists. Each call sends an Authorization token
 * and a kid header, and Retrofit omits either header when its value is null. Each Call must be
 * executed or enqueued by the caller. The methods come in pairs on the same endpoint: one sends a
 * mode query and the other leaves it out.
 */
package com.dranonix.brainfitbaby.api.service

import com.dranonix.brainfitbaby.api.response.tasks.Task
import com.dranonix.brainfitbaby.api.response.modules.Module
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.Query

interface ModuleService {

    /**
     * When the caller omits byPassAge, Kotlin's default argument sends mode=bypass_age.
     */
    @GET("v1/modules")
    @Headers("Content-Type: application/json")
    fun getListModules(@Header("Authorization") token: String?,
                       @Header("kid") kidId: Int?,
                       @Query("mode") byPassAge: String = "bypass_age"): Call<List<Module>>

    /**
     * Same endpoint without any mode query, so the server applies its own default filtering.
     */
    @GET("v1/modules")
    @Headers("Content-Type: application/json")
    fun getListModulesByKid(@Header("Authorization") token: String?,
                       @Header("kid") kidId: Int?): Call<List<Module>>


    /**
     * module_id is a non-null Int and is always sent. Mode defaults as in getListModules.
     */
    @GET("v1/tasks")
    @Headers("Content-Type: application/json")
    fun getListTaskByModule(
            @Header("Authorization") token: String?,
            @Header("kid") kidId: Int?,
            @Query("module_id") moduleId: Int,
            @Query("mode") byPassAge: String = "bypass_age"): Call<List<Task>>

    /**
     * Task list for one module with no mode query.
     */
    @GET("v1/tasks")
    @Headers("Content-Type: application/json")
    fun getListTaskByModuleByKid(
            @Header("Authorization") token: String?,
            @Header("kid") kidId: Int?,
            @Query("module_id") moduleId: Int): Call<List<Task>>


}
