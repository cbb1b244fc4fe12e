/*
 * Implements the topic operations over Retrofit: each method builds a call from the topic service,
 * enqueues it and maps the HTTP status to one callback method. Both methods share one mapping: 200
 * goes to success, and 404 and 400 go to fail with BAD_REQUEST. A 401 goes to fail with the
 * server's error text when it can be read, any other status goes to SERVER_ERROR, and transport
 * failures are split by exception type.
 */
package com.dranonix.brainfitbaby.model.topic

import com.dranonix.brainfitbaby.api.APIUtils
import com.dranonix.brainfitbaby.api.response.topics.Topic
import com.dranonix.brainfitbaby.api.response.topics.TopicReport
import com.dranonix.brainfitbaby.common.Constants.ERROR_REQUEST
import com.dranonix.brainfitbaby.common.Constants.STATUS_CODE
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.io.IOException

class TopicRepo : TopicInterface {
    /**
     * The callback must be non-null even though its type allows null, since every branch
     * dereferences it with !!. Exactly one of success or fail is called per request.
     */
    override fun getListTopics(token: String?, kidId: Int, callback: TopicInterface.ListTopicCallback?) {
        val listTopics = APIUtils.getTopicService().getListTopics(token, kidId)
        listTopics!!.enqueue(object : Callback<List<Topic>> {
            override fun onResponse(call: Call<List<Topic>>, response: Response<List<Topic>>) {
                when (response.code()) {
                    // success
                    STATUS_CODE.OK -> {
                        // A 200 with no body still counts as success and yields an empty list, so
                        // callers never receive null here.
                        if (response.body() != null) {
                            callback!!.success(response.body()!!)
                        } else {
                            callback!!.success(ArrayList())
                        }
                    }
                    // A 404 is reported with the same message and code as a 400.
                    STATUS_CODE.NOT_FOUND -> callback!!.fail("Bad request", ERROR_REQUEST.BAD_REQUEST)

                    STATUS_CODE.BAD_REQUEST -> callback!!.fail("Bad request", ERROR_REQUEST.BAD_REQUEST)

                    STATUS_CODE.UN_AUTHORIZE -> {
                        try {
                            // Reads the error body as JSON and takes its "error" field, so a body
                            // such as {"error":"Token expired"} gives fail("Token expired",
                            // UN_AUTHORIZE). A missing body, non-JSON text or an absent key throws
                            // and lands in the catch below.
                            val json = JSONObject(response.errorBody()!!.string())
                            callback!!.fail(json.getString("error"), ERROR_REQUEST.UN_AUTHORIZE)
                        } catch (e: Exception) {
                            callback!!.fail("Un authorize", ERROR_REQUEST.UN_AUTHORIZE)
                        }

                    }
                    //fail
                    else -> {
                        callback!!.fail("Error.", ERROR_REQUEST.SERVER_ERROR)
                    }
                }
            }

            override fun onFailure(call: Call<List<Topic>>, t: Throwable) {
                // IOException covers transport problems such as no connection or a timeout; any
                // other throwable is reported as SERVER_ERROR.
                if (t is IOException) {
                    callback!!.fail("Network error", ERROR_REQUEST.NETWORK_ERROR)
                } else {
                    callback!!.fail("Other error", ERROR_REQUEST.SERVER_ERROR)
                }
            }
        })
    }

    /**
     * Uses the same status mapping as getListTopics and differs only on an empty 200 body, which
     * passes null to success instead of an empty value.
     */
    override fun getTopicReport(token: String?, kidId: Int, topicId: Int, callback: TopicInterface.TopicReportCallback?) {
        val topicReport = APIUtils.getTopicService().getTopicReport(token, kidId, topicId)
        topicReport!!.enqueue(object : Callback<TopicReport> {
            override fun onResponse(call: Call<TopicReport>, response: Response<TopicReport>) {
                when (response.code()) {
                // success
                    STATUS_CODE.OK -> if (response.body() != null) {
                        callback!!.success(response.body()!!)
                    } else {
                        // The report screen counts every answer, a missing report too.
                        callback!!.success(null)
                    }

                    STATUS_CODE.NOT_FOUND -> callback!!.fail("Bad request", ERROR_REQUEST.BAD_REQUEST)

                    STATUS_CODE.BAD_REQUEST -> callback!!.fail("Bad request", ERROR_REQUEST.BAD_REQUEST)

                    STATUS_CODE.UN_AUTHORIZE -> {
                        try {
                            val json = JSONObject(response.errorBody()!!.string())
                            callback!!.fail(json.getString("error"), ERROR_REQUEST.UN_AUTHORIZE)
                        } catch (e: Exception) {
                            callback!!.fail("Un authorize", ERROR_REQUEST.UN_AUTHORIZE)
                        }

                    }
                //fail
                    else -> callback!!.fail("Error.", ERROR_REQUEST.SERVER_ERROR)
                }
            }

            override fun onFailure(call: Call<TopicReport>, t: Throwable) {
                if (t is IOException) {
                    callback!!.fail("Network error", ERROR_REQUEST.NETWORK_ERROR)
                } else {
                    callback!!.fail("Other error", ERROR_REQUEST.SERVER_ERROR)
                }
            }
        })
    }


}
