/*
 * Retrofit interface for questions, answered tasks, per-question results and task submission. Each
 * request carries the Authorization and kid headers, which are dropped when null. getListQuestions
 * and submitQuestion are keyed by a task id, getListQuestionResult by a question id, and
 * getListAnsweredTasks by a module id.
 */
package com.dranonix.brainfitbaby.api.service

import com.dranonix.brainfitbaby.api.response.tasks.AnsweredTask
import com.dranonix.brainfitbaby.api.response.tasks.Question
import com.dranonix.brainfitbaby.api.response.tasks.QuestionResult
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface TaskService {


    @GET("v1/questions")
    @Headers("Content-Type: application/json")
    fun getListQuestions(
            @Header("Authorization") token: String?,
            @Header("kid") kidId: Int?,
            @Query("task_id") taskId: Int): Call<List<Question>>

    /**
     * Filters answered tasks by module_id passed as a query parameter.
     */
    @GET("v1/tasks/answered_tasks")
    @Headers("Content-Type: application/json")
    fun getListAnsweredTasks(
            @Header("Authorization") token: String?,
            @Header("kid") kidId: Int?,
            @Query("module_id") moduleId: Int): Call<List<AnsweredTask>>

    /**
     * The question id is substituted into the URL path rather than sent as a query.
     */
    @GET("v1/questions/{question_id}/question_results")
    @Headers("Content-Type: application/json")
    fun getListQuestionResult(
            @Header("Authorization") token: String?,
            @Header("kid") kidId: Int?,
            @Path("question_id") questionID: Int): Call<List<QuestionResult>>

    /**
     * The configured converter serializes the map body as a JSON object of integer values. The
     * Void response means only the HTTP status shows whether the submission succeeded.
     */
    @Headers("Content-Type: application/json")
    @POST("v1/tasks/{task_id}/submit")
    fun submitQuestion(
            @Header("Authorization") token: String?,
            @Header("kid") kidId: Int?,
            @Path("task_id") taskId: Int,
            @Body body: Map<String, Int>): Call<Void>

}
