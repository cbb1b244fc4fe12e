/*
 * Declares the asynchronous topic operations for a kid: fetching the topic list and fetching one
 * topic's report. Each operation answers through its own callback with either success or a message
 * and code.
 */
package com.dranonix.brainfitbaby.model.topic

import com.dranonix.brainfitbaby.api.response.topics.Topic
import com.dranonix.brainfitbaby.api.response.topics.TopicReport

interface TopicInterface {

    fun getListTopics(token: String?, kidId: Int, callback: ListTopicCallback?)

    fun getTopicReport(token: String?, kidId: Int, topicId: Int, callback: TopicReportCallback?)

    interface ListTopicCallback {
        fun success(list: List<Topic>)
        fun fail(error: String, errorCode: Int)
    }

    interface TopicReportCallback {
        fun success(report: TopicReport?)
        fun fail(error: String, errorCode: Int)
    }
}
