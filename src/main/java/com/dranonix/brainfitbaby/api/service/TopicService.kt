/*
 * Retrofit interface that lists topics and fetches the report for one topic, sending the token and
 * kid as headers that are omitted when null.
 */
package com.dranonix.brainfitbaby.api.service

import com.dranonix.brainfitbaby.api.response.topics.Topic
import com.dranonix.brainfitbaby.api.response.topics.TopicReport
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.Path

interface TopicService {


    @GET("v1/topics")
    @Headers("Content-Type: application/json")
    fun getListTopics(@Header("Authorization") token: String?, @Header("kid") kidId: Int?): Call<List<Topic>>

    /**
     * The response is a single TopicReport object, not a list. This call does not copy the path
     * topicId into TopicReport.topicId.
     */
    @GET("v1/topics/{topic_id}/reports")
    @Headers("Content-Type: application/json")
    fun getTopicReport(@Header("Authorization") token: String?, @Header("kid") kidId: Int?, @Path("topic_id") topicId: Int): Call<TopicReport>

}
