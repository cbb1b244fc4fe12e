/*
 * Presents a topic list and per-topic reports by passing repository results to a view that can
 * attach and detach. The view reference is nullable, and every callback checks it when the result
 * arrives, so results after detach are dropped. getListTopic wraps its request in show/hide
 * progress. getTopicReport writes the requested topicId onto a non-null report before delivering
 * it, and on failure shows the error and then delivers null.
 */
package com.dranonix.brainfitbaby.ui.topic_result

import com.dranonix.brainfitbaby.api.response.topics.Topic
import com.dranonix.brainfitbaby.api.response.topics.TopicReport
import com.dranonix.brainfitbaby.base.BaseView
import com.dranonix.brainfitbaby.model.topic.TopicInterface
import com.dranonix.brainfitbaby.model.topic.TopicRepo

class TopicReportPresenter : TopicReportContract.Presenter {

    private val mRepo = TopicRepo()
    /**
     * Null before attachView and after detachView. Callbacks read it at delivery time, not at
     * request time.
     */
    private var mView: TopicReportContract.View? = null

    override fun attachView(view: BaseView) {
        // A view that does not implement the contract is ignored, and mView keeps whatever it held
        // before.
        if (view is TopicReportContract.View) {
            mView = view
        }
    }

    override fun detachView() {
        mView = null
    }

    override fun getListTopic(token: String, kidId: Int) {
        // Both callbacks below hide this progress indicator, so it never stays up after a reply
        // while the view is attached.
        mView?.showProgress()
        mRepo.getListTopics(token, kidId, object : TopicInterface.ListTopicCallback {
            override fun success(listTopic: List<Topic>) {
                // Checked when the reply arrives, so a screen detached mid-request receives
                // nothing.
                if (mView != null) {
                    mView?.hideProgress()
                    mView!!.showListTopic(listTopic)
                }
            }

            override fun fail(error: String, errorCode: Int) {
                if (mView != null) {
                    mView?.hideProgress()
                    mView!!.showErrorMessageWithCode(error, errorCode)
                }
            }
        })
    }

    override fun getTopicReport(token: String, kidId: Int, topicId: Int) {
        mRepo.getTopicReport(token, kidId, topicId, object : TopicInterface.TopicReportCallback {
            override fun success(report: TopicReport?) {
                if (mView != null) {
                    // Stamps the asked-for topicId onto the report, so the view gets it back with
                    // the report. A null report is passed on as is.
                    if (report != null) {
                        report.topicId = topicId
                    }
                    mView!!.getReportSuccess(report)
                }
            }

            override fun fail(error: String, errorCode: Int) {
                if (mView != null) {
                    // Hides progress and shows the error before the null report below is
                    // delivered.
                    mView?.hideProgress()
                    mView!!.showErrorMessageWithCode(error, errorCode)
                    // A failed report still counts, as a missing one, so the other topics show.
                    mView?.getReportSuccess(null)
                }
            }
        })
    }

}
