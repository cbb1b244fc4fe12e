/*
 * Loads the selected kid's topics, fetches one report per topic and then shows them as swipeable
 * pie-chart pages with a dot indicator. Control runs in a fixed order: initData attaches the
 * presenter and asks for the topic list, and the presenter answers through showListTopic, which
 * requests a report for each non-null topic. Each reply reaches getReportSuccess, which copies the
 * report into its topic and counts it. When the count equals the list size, the progress hides and
 * iniTopicReportList builds the pager over the shared mListTopic.
 */
package com.dranonix.brainfitbaby.ui.topic_result

import android.os.Bundle
import android.os.Handler
import android.text.Html
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.viewpager2.widget.ViewPager2

import com.dranonix.brainfitbaby.R
import com.dranonix.brainfitbaby.api.response.topics.Topic
import com.dranonix.brainfitbaby.api.response.topics.TopicReport
import com.dranonix.brainfitbaby.base.BaseActivity
import com.dranonix.brainfitbaby.utils.UserUtils
import com.dranonix.brainfitbaby.utils.safe
import com.dranonix.brainfitbaby.utils.safeString
import com.dranonix.brainfitbaby.utils.setPreventDoubleClickListener

import kotlinx.android.synthetic.main.activity_topic_report.*

class TopicReportActivity : BaseActivity(), TopicReportContract.View {
    // ========== DATA ===============
    private var mPresenter: TopicReportPresenter? = null
    private lateinit var mTopicReportAdapter: ListTopicReportAdapter
    // Counts report callbacks, null reports included, and is compared with mListTopic.size to
    // decide when to build the pager.
    private var mCountTopicReport: Int = 0
    // Shared with the adapter, which reads it by position, so reports written into its topics
    // appear on the pages.
    private val mListTopic = ArrayList<Topic?>()
    private lateinit var dots: Array<TextView?>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_topic_report)
        initData()
        setEvents()
    }

    override fun showListTopic(list: List<Topic?>) {
        mListTopic.clear()
        // Copies the given list, so later changes by the caller do not alter mListTopic.
        mListTopic.addAll(ArrayList<Topic?>(list))
        showProgress()
        for (topic in mListTopic) {
            if (topic == null) continue
            mPresenter?.getTopicReport(
                token = UserUtils.getTokenForRequest(),
                kidId = UserUtils.getSelectedKidId(),
                topicId = topic.id.safe()
            )
        }
        // With no topics there is no report to wait for.
        if (mListTopic.isEmpty()) {
            hideProgress()
            iniTopicReportList()
        }
    }

    override fun getReportSuccess(topicReport: TopicReport?) {
        mCountTopicReport += 1
        // A report is matched to its topic by topicId; a null report or an unknown id is still
        // counted but changes no topic.
        topicReport?.let { report ->
            mListTopic.find { topic ->
                topic != null && topic.id == report.topicId
            }?.apply {
                this.report = report.report
            }
        }

        if (mCountTopicReport == mListTopic.size) {
            hideProgress()
            iniTopicReportList()
        }
    }

    private fun iniTopicReportList() {
        mTopicReportAdapter = ListTopicReportAdapter(
            mContext = this@TopicReportActivity,
            mItemList = mListTopic
        )
        vp2_topic_report.orientation = ViewPager2.ORIENTATION_HORIZONTAL
        vp2_topic_report.adapter = mTopicReportAdapter
        vp2_topic_report.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels)
            }

            override fun onPageSelected(position: Int) {
                addBottomDots(position)
                super.onPageSelected(position)
            }

            override fun onPageScrollStateChanged(state: Int) {
                super.onPageScrollStateChanged(state)
            }
        })
        // Draws the dots for page 0 after a 500 ms delay, and only when there are topics; later
        // pages redraw them from onPageSelected.
        Handler().postDelayed({
            if (mListTopic.size > 0) {
                addBottomDots(0)
            }
        }, 500)

    }

    // Rebuilds every dot on each call: one lightblue bullet per topic, then recolors the current
    // page's dot with bg_intro_1. When the list is not empty, currentPage must lie within its
    // size.
    private fun addBottomDots(currentPage: Int) {
        runOnUiThread {
            dots = arrayOfNulls(mListTopic.size)
            layoutDots.removeAllViews()
            for (i in dots.indices) {
                dots[i] = TextView(this)
                dots[i]!!.text = Html.fromHtml("&#8226;")
                dots[i]!!.textSize = 35f
                dots[i]!!.setTextColor(
                    ContextCompat.getColor(
                        this@TopicReportActivity, R.color.lightblue
                    )
                )
                layoutDots.addView(dots[i])
            }
            if (dots.isNotEmpty()) {
                dots[currentPage]!!.setTextColor(
                    ContextCompat.getColor(
                        this@TopicReportActivity, R.color.bg_intro_1
                    )
                )
            }
        }
    }

    override fun initData() {
        mCountTopicReport = 0
        mPresenter = TopicReportPresenter()
        mPresenter?.attachView(this@TopicReportActivity)
        iv_back.visibility = View.VISIBLE
        tv_actionbar_title.text = getString(R.string.label_overall_progress_summary)
        tv_kid_name.text = UserUtils.getSelectedKid()?.name.safeString()
        mPresenter?.getListTopic(
            token = UserUtils.getTokenForRequest(),
            kidId = UserUtils.getSelectedKidId()
        )
    }

    override fun setEvents() {
        iv_back.setPreventDoubleClickListener {
            finish()
        }
        btn_close.setPreventDoubleClickListener {
            finish()
        }
    }

    // Detaches the view before super.onDestroy, and nulls mPresenter so the safe calls through it
    // do nothing afterwards.
    override fun onDestroy() {
        mPresenter?.detachView()
        mPresenter = null
        super.onDestroy()
    }

    override fun showProgress() {
        showLoadingProgress()
    }

    override fun hideProgress() {
        hideLoadingProgress()
    }

    override fun showErrorMessage(error: String?) {
        showErrorMessageToast(error)
    }

    // Passes unAuthorizeGotoLoginScreen = true to the shared handler for unauthorized error codes.
    override fun showErrorMessageWithCode(error: String?, errorCode: Int) {
        showErrorMessageWithCode(
            this@TopicReportActivity,
            error,
            errorCode,
            unAuthorizeGotoLoginScreen = true
        )
    }
}
