/*
 * Pairs the topic report screen with its presenter in two steps: getListTopic is answered through
 * showListTopic, then getTopicReport is called once per topic and each reply comes back through
 * getReportSuccess.
 */
package com.dranonix.brainfitbaby.ui.topic_result

import com.dranonix.brainfitbaby.api.response.topics.Topic
import com.dranonix.brainfitbaby.api.response.topics.TopicReport
import com.dranonix.brainfitbaby.base.BasePresenter
import com.dranonix.brainfitbaby.base.BaseView

interface TopicReportContract {
    interface View : BaseView {
        fun showListTopic(list: List<Topic?>)
        fun getReportSuccess(topicReport: TopicReport?)
    }

    interface Presenter : BasePresenter {
        fun getListTopic(token: String, kidId: Int)
        fun getTopicReport(token: String, kidId: Int, topicId: Int)
    }
}
