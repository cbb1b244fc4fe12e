/*
 * Implements the task operations against the task web service: each method asks
 * APIUtils.getTaskService() for a Retrofit Call, enqueues it and turns the reply into exactly one
 * call on the given callback. All four methods share one mapping: OK passes the body on, NOT_FOUND
 * and BAD_REQUEST report BAD_REQUEST, UN_AUTHORIZE reports the server's message, any other status
 * reports SERVER_ERROR, and transport failures report NETWORK_ERROR or SERVER_ERROR. No state is
 * kept between calls, so the methods can be used in any order, and every result arrives
 * asynchronously after the method has returned.
 */
package com.dranonix.brainfitbaby.model.task

import com.dranonix.brainfitbaby.api.APIUtils
import com.dranonix.brainfitbaby.api.response.tasks.AnsweredTask
import com.dranonix.brainfitbaby.api.response.tasks.Question
import com.dranonix.brainfitbaby.api.response.tasks.QuestionResult
import com.dranonix.brainfitbaby.common.Constants.ERROR_REQUEST
import com.dranonix.brainfitbaby.common.Constants.STATUS_CODE
import java.io.IOException
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class TaskRepo : TaskInterface {

    override fun getQuestionResult(
        token: String?,
        kidId: Int,
        questionId: Int,
        callback: TaskInterface.QuestionResultCallback?
    ) {
        // A null Call from the service throws here, synchronously, before anything is enqueued.
        // The callback itself is not checked until a reply arrives, where each !! throws if it is
        // null.
        val listQuestionResult = APIUtils.getTaskService().getListQuestionResult(token, kidId, questionId)!!

        listQuestionResult.enqueue(object : Callback<List<QuestionResult>> {
            override fun onResponse(call: Call<List<QuestionResult>>, response: Response<List<QuestionResult>>) {
                val code = response.code()

                when (code) {
                    // A successful reply with a null body is passed on as an empty ArrayList, so
                    // success always receives a non-null list.
                    STATUS_CODE.OK -> if (response.body() != null) {
                        callback!!.success(response.body()!!)
                    } else {
                        callback!!.success(ArrayList())
                    }
                    // NOT_FOUND is folded into the same failure as BAD_REQUEST, so callers cannot
                    // tell a not-found reply from a malformed one: both arrive as fail("Bad
                    // request", ERROR_REQUEST.BAD_REQUEST).
                    STATUS_CODE.NOT_FOUND, STATUS_CODE.BAD_REQUEST -> callback!!.fail("Bad request", ERROR_REQUEST.BAD_REQUEST)
                    STATUS_CODE.UN_AUTHORIZE -> {
                        try {
                            // The error body is read once as a string and parsed as JSON, and its
                            // "error" field becomes the message. A missing body, non-JSON text or
                            // an absent "error" key throws, and the catch falls back to the fixed
                            // text with the same UN_AUTHORIZE code.
                            val json = JSONObject(response.errorBody()!!.string())
                            callback!!.fail(json.getString("error"), ERROR_REQUEST.UN_AUTHORIZE)
                        } catch (e: Exception) {
                            callback!!.fail("Un authorize", ERROR_REQUEST.UN_AUTHORIZE)
                        }
                    }

                    else -> {
                        // Any status not matched above lands here and is reported as SERVER_ERROR,
                        // whatever its actual value.
                        callback!!.fail("Error.", ERROR_REQUEST.SERVER_ERROR)
                    }
                }
            }

            override fun onFailure(call: Call<List<QuestionResult>>, t: Throwable) {
                // onFailure runs when no HTTP response was obtained. An IOException, such as a
                // lost connection or a timeout, becomes NETWORK_ERROR, and any other throwable
                // becomes SERVER_ERROR.
                if (t is IOException) {
                    callback!!.fail("Network error", ERROR_REQUEST.NETWORK_ERROR)
                } else {
                    callback!!.fail("Other error", ERROR_REQUEST.SERVER_ERROR)
                }
            }
        })
    }

    override fun submitQuestion(
        token: String?,
        kidId: Int,
        taskId: Int,
        questionId: Int,
        callback: TaskInterface.SubmitQuestionCallback?
    ) {
        // The request body is a single-entry map: the value passed as questionId is sent under the
        // key "question_result_id", while kidId and taskId go to the service call separately.
        val map = HashMap<String, Int>()
        map["question_result_id"] = questionId
        val call = APIUtils.getTaskService().submitQuestion(token, kidId, taskId, map)!!
        // Typed as Void because no response body is read; only the status code decides the
        // outcome.
        call.enqueue(object : Callback<Void> {
            override fun onResponse(call: Call<Void>, response: Response<Void>) {
                val code = response.code()

                when (code) {
                    // Either OK or OK_NO_DATA counts as success, and success() carries no data, so
                    // callers must refetch to see the result.
                    STATUS_CODE.OK, STATUS_CODE.OK_NO_DATA -> callback!!.success()
                    STATUS_CODE.NOT_FOUND, STATUS_CODE.BAD_REQUEST -> callback!!.fail("Bad request", ERROR_REQUEST.BAD_REQUEST)
                    STATUS_CODE.UN_AUTHORIZE -> {
                        try {
                            val json = JSONObject(response.errorBody()!!.string())
                            callback!!.fail(json.getString("error"), ERROR_REQUEST.UN_AUTHORIZE)

                        } catch (e: Exception) {
                            callback!!.fail("Un authorize", ERROR_REQUEST.UN_AUTHORIZE)
                        }
                    }

                    else -> {
                        callback!!.fail("Error.", ERROR_REQUEST.SERVER_ERROR)
                    }

                }
            }

            override fun onFailure(call: Call<Void>, t: Throwable) {
                if (t is IOException) {
                    callback!!.fail("Network error", ERROR_REQUEST.NETWORK_ERROR)
                } else {
                    callback!!.fail("Other error", ERROR_REQUEST.SERVER_ERROR)
                }
            }
        })
    }

    override fun getListQuestion(
        token: String?,
        kidId: Int,
        taskId: Int,
        callback: TaskInterface.ListQuestionCallback?
    ) {
        // Uses the same status mapping as getQuestionResult; only the element type and the ids
        // passed to the service differ.
        val listQuestions = APIUtils.getTaskService().getListQuestions(token, kidId, taskId)!!

        listQuestions.enqueue(object : Callback<List<Question>> {
            override fun onResponse(call: Call<List<Question>>, response: Response<List<Question>>) {
                val code = response.code()

                when (code) {
                    STATUS_CODE.OK -> if (response.body() != null) {
                        callback!!.success(response.body()!!)
                    } else {
                        callback!!.success(ArrayList())
                    }
                    STATUS_CODE.NOT_FOUND, STATUS_CODE.BAD_REQUEST -> callback!!.fail("Bad request", ERROR_REQUEST.BAD_REQUEST)
                    STATUS_CODE.UN_AUTHORIZE -> {
                        try {
                            val json = JSONObject(response.errorBody()!!.string())
                            callback!!.fail(json.getString("error"), ERROR_REQUEST.UN_AUTHORIZE)
                        } catch (e: Exception) {
                            callback!!.fail("Un authorize", ERROR_REQUEST.UN_AUTHORIZE)
                        }

                    }

                    else -> {
                        callback!!.fail("Error.", ERROR_REQUEST.SERVER_ERROR)

                    }
                }
            }

            override fun onFailure(call: Call<List<Question>>, t: Throwable) {
                if (t is IOException) {
                    callback!!.fail("Network error", ERROR_REQUEST.NETWORK_ERROR)
                } else {
                    callback!!.fail("Other error", ERROR_REQUEST.SERVER_ERROR)
                }
            }
        })
    }

    override fun getListAnsweredTask(
        token: String?,
        kidId: Int,
        moduleId: Int,
        callback: TaskInterface.ListAnsweredTaskCallback?
    ) {
        // Fetches the answered tasks for the kid within moduleId. Error handling mirrors the other
        // list methods, and a null OK body again becomes an empty list.
        val listAnsweredTasks = APIUtils.getTaskService().getListAnsweredTasks(token, kidId, moduleId)!!
        listAnsweredTasks.enqueue(object : Callback<List<AnsweredTask>> {
            override fun onResponse(call: Call<List<AnsweredTask>>, response: Response<List<AnsweredTask>>) {
                val code = response.code()

                when (code) {
                    STATUS_CODE.OK -> if (response.body() != null) {
                        callback!!.success(response.body()!!)
                    } else {
                        callback!!.success(ArrayList())
                    }
                    STATUS_CODE.NOT_FOUND, STATUS_CODE.BAD_REQUEST -> callback!!.fail("Bad request", ERROR_REQUEST.BAD_REQUEST)
                    STATUS_CODE.UN_AUTHORIZE -> {
                        try {
                            val json = JSONObject(response.errorBody()!!.string())
                            callback!!.fail(json.getString("error"), ERROR_REQUEST.UN_AUTHORIZE)
                        } catch (e: Exception) {
                            callback!!.fail("Un authorize", ERROR_REQUEST.UN_AUTHORIZE)
                        }

                    }

                    else -> {
                        callback!!.fail("Error.", ERROR_REQUEST.SERVER_ERROR)
                    }
                }
            }

            // As in the other methods, only IOException counts as a network problem; every other
            // throwable is reported with the server error code.
            override fun onFailure(call: Call<List<AnsweredTask>>, t: Throwable) {
                if (t is IOException) {
                    callback!!.fail("Network error", ERROR_REQUEST.NETWORK_ERROR)
                } else {
                    callback!!.fail("Other error", ERROR_REQUEST.SERVER_ERROR)
                }
            }
        })
    }


}
