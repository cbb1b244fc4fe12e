/*
 * Drives a six-page, non-swipeable walkthrough of the task passed in the intent: instruction,
 * parent steps, video, answer, therapist text and suggested activities. TaskDetailPresenter loads
 * the task's questions into showTaskQuestion, which builds the pager. QuestionFragment's answer
 * callback then picks one result and has the presenter submit it, and submitQuestionSuccess fills
 * pages 4 and 5. The next and back buttons move mCurrentPage, which must stay in step with the
 * pager. Once the answer page is passed, back cannot go below page 4.
 */
package com.dranonix.brainfitbaby.ui.task_detail

import android.app.Activity
import android.os.Bundle
import android.util.Log
import android.view.View

import androidx.core.content.ContextCompat

import com.dranonix.brainfitbaby.R
import com.dranonix.brainfitbaby.api.response.tasks.Question
import com.dranonix.brainfitbaby.api.response.tasks.QuestionResult
import com.dranonix.brainfitbaby.api.response.tasks.Task
import com.dranonix.brainfitbaby.base.BaseActivity
import com.dranonix.brainfitbaby.common.Constants
import com.dranonix.brainfitbaby.ui.task_detail.question.view.QuestionFragment
import com.dranonix.brainfitbaby.ui.task_detail.suggested_activities.SuggestedActivitiesFragment
import com.dranonix.brainfitbaby.ui.task_detail.therapist_say.TherapistSayFragment
import com.dranonix.brainfitbaby.ui.task_detail.video.VideoFragment
import com.dranonix.brainfitbaby.utils.safe
import com.dranonix.brainfitbaby.utils.safeString
import com.dranonix.brainfitbaby.utils.setPreventDoubleClickListener
import com.dranonix.brainfitbaby.utils.UserUtils
import kotlinx.android.synthetic.main.activity_task_detail.*

class TaskDetailActivity : BaseActivity(), TaskDetailContract.View,
    QuestionFragment.OnQuestionResultListener {
    // Tab titles filled in setupViewPager; their count also sets how many pages stay loaded.
    private val listTitle = arrayListOf<String>()
    private var mTaskDetailFragmentAdapter: TaskDetailFragmentAdapter? = null
    private var mPresenter: TaskDetailPresenter? = null
    private var mTask: Task? = null
    private var mQuestionResult: QuestionResult? = null
    // Index of the shown page, 0 to 5. Swiping is off, so only nextPage, previousPage and
    // onQuestionResultSuccess change it.
    private var mCurrentPage = 0
    private var mAlreadySubmit = false
    private var mDialogHelp: DialogHelp? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_task_detail)
        mTask = intent.getParcelableExtra(Constants.EXTRA.TASK)
        if (mTask == null) finish()
        initData()
        setEvents()
    }

    // Left empty so the system back key does nothing. The screen closes through iv_back, which
    // sets RESULT_OK, or through the calls that click it.
    override fun onBackPressed() {
    }

    override fun initData() {
        topbar_container.setBackgroundColor(resources.getColor(R.color.colorPrimary))
        tv_actionbar_title.text = getString(R.string.label_task_instruction)
        iv_back.visibility = View.VISIBLE
        // The pager is built only after the question request answers through showTaskQuestion.
        mPresenter = TaskDetailPresenter().apply { attachView(this@TaskDetailActivity) }
        mPresenter?.getTaskQuestion(
            UserUtils.getTokenForRequest(),
            UserUtils.getSelectedKidId(),
            mTask?.id.safe()
        )
    }

    override fun setEvents() {
        iv_back.setPreventDoubleClickListener {
            setResult(Activity.RESULT_OK)
            finish()
        }
        container_help.setPreventDoubleClickListener {
            showHelp()
        }
        container_back.setPreventDoubleClickListener {
            previousPage()
        }
        container_next.setPreventDoubleClickListener { nextPage() }
    }

    // Creates the help dialog once with the task's help text and reuses it afterwards; a tap while
    // it is showing does nothing.
    private fun showHelp() {
        if (mDialogHelp != null) {
            if (mDialogHelp?.isShowing.safe()) return
            mDialogHelp?.show()
        } else {
            mDialogHelp = DialogHelp(this@TaskDetailActivity, mTask?.help.safeString()).apply {
                show()
            }
        }
    }

    // The questions are stored on the task before the adapter is built, because the adapter is
    // handed the task itself.
    override fun showTaskQuestion(list: List<Question>?) {
        mTask?.listQuestion = list
        setupViewPager()
    }

    private fun setupViewPager() {
        listTitle.add(getString(R.string.label_task_instruction))
        listTitle.add(getString(R.string.label_task_step_mom_dad))
        listTitle.add(getString(R.string.label_task_video))
        listTitle.add(getString(R.string.label_task_answer))
        listTitle.add(getString(R.string.label_task_our_therapist_say))
        listTitle.add(getString(R.string.label_task_suggested_activities))
        mTaskDetailFragmentAdapter = TaskDetailFragmentAdapter(supportFragmentManager, listTitle, mTask!!)
        vp_task_detail.adapter = mTaskDetailFragmentAdapter
        // A limit of six keeps every page created, so getRegisteredFragment can still reach the
        // video, therapist and suggestion fragments later.
        vp_task_detail.offscreenPageLimit = listTitle.size
        vp_task_detail.canSwipe(false)
        vp_task_detail.currentItem = 0
    }

    // Page 3 holds the question, so next does nothing there until an answer arrives. For example,
    // from page 2 the video is paused, the page becomes 3 and next turns grey. On page 5, next
    // closes the screen the same way iv_back does.
    private fun nextPage() {
        if (mCurrentPage == 3) return
        if (mCurrentPage == 2) (mTaskDetailFragmentAdapter?.getRegisteredFragment(mCurrentPage) as VideoFragment).pauseVideo()
        if (mCurrentPage == 5) {
            iv_back.performClick()
            return
        }
        mCurrentPage += 1
        vp_task_detail.setCurrentItem(mCurrentPage, true)
        if (mCurrentPage == 3) {
            container_next.background = ContextCompat.getDrawable(this, R.drawable.bg_disable)
        }
        if (mCurrentPage == 5) {
            container_back.background = ContextCompat.getDrawable(this, R.drawable.bg_normal)
        }
        tv_actionbar_title.text = getTitleString()
    }

    // Page 4 is the floor once the answer is in. From page 5, back moves to 4 and greys itself.
    // Lower pages step down toward 0 and re-enable next, for example 3 to 2.
    private fun previousPage() {
        if (mCurrentPage == 4) return
        container_next.background = ContextCompat.getDrawable(this, R.drawable.bg_normal)
        if (mCurrentPage == 2) (mTaskDetailFragmentAdapter?.getRegisteredFragment(mCurrentPage) as VideoFragment).pauseVideo()
        if (mCurrentPage > 0) {
            mCurrentPage -= 1
            vp_task_detail.setCurrentItem(mCurrentPage, true)
        }
        if (mCurrentPage == 4) container_back.background =
            ContextCompat.getDrawable(this, R.drawable.bg_disable)
        tv_actionbar_title.text = getTitleString()
    }

    // Follows the order of listTitle; any other index falls back to the instruction title.
    private fun getTitleString(): String {
        return when (mCurrentPage) {
            0 -> getString(R.string.label_task_instruction)
            1 -> getString(R.string.label_task_step_mom_dad)
            2 -> getString(R.string.label_task_video)
            3 -> getString(R.string.label_task_answer)
            4 -> getString(R.string.label_task_our_therapist_say)
            5 -> getString(R.string.label_task_suggested_activities)
            else -> getString(R.string.label_task_instruction)
        }
    }

    // Pairs with the attachView call in initData.
    override fun onDestroy() {
        mPresenter?.detachView()
        mPresenter = null
        super.onDestroy()
    }

    override fun showErrorMessage(error: String?) {
        showErrorMessageToast(error)
    }

    override fun showErrorMessageWithCode(error: String?, errorCode: Int) {
        showErrorMessageWithCode(this, error, errorCode, true)
    }

    override fun showProgress() {
        showLoadingProgress()
    }

    override fun hideProgress() {
        hideLoadingProgress()
    }

    // QuestionFragment calls this after an answer. A non-null list jumps straight to page 4 with
    // back greyed and next enabled. It then picks one result by age. If the task's range holds the
    // selected kid's age in months, it takes the first result whose within is "Y"; otherwise it
    // takes the first "N". Only a found result is kept in mQuestionResult and submitted, and
    // submitQuestionSuccess reads it later.
    override fun onQuestionResultSuccess(taskId: Int, listQuestionResult: List<QuestionResult?>?) {
        if (listQuestionResult != null) {
            container_back.background = ContextCompat.getDrawable(this@TaskDetailActivity, R.drawable.bg_disable)
            container_next.background = ContextCompat.getDrawable(this@TaskDetailActivity, R.drawable.bg_normal)
            Log.d("question result", listQuestionResult.toString())
            mCurrentPage = 4
            tv_actionbar_title.text = getTitleString()
            vp_task_detail.setCurrentItem(mCurrentPage, true)
            mTask?.let {
                val questionResult = if (it.checkAgeInRange(UserUtils.getSelectedKid()?.ageInMonth.safe()))
                    listQuestionResult.firstOrNull { qsResult -> qsResult?.within == "Y" }
                else
                    listQuestionResult.firstOrNull { qsResult -> qsResult?.within == "N" }
                if (questionResult != null) {
                    mQuestionResult = questionResult
                    mPresenter?.submitQuestion(
                        UserUtils.getTokenForRequest(),
                        UserUtils.getSelectedKidId(),
                        taskId.safe(),
                        questionResult.id.safe()
                    )
                }
            }
        }
    }

    // Runs once the presenter confirms the submission. It fills the therapist and suggestion pages
    // from the result chosen in onQuestionResultSuccess.
    override fun submitQuestionSuccess(questionId: Int) {
        if (mQuestionResult != null) {
            // If either text is empty, the screen closes instead of showing pages 4 and 5. The
            // lookups below name pages 4 and 5, since next may have moved on before this answer.
            if (mQuestionResult?.suggest_activities.isNullOrEmpty()
                || mQuestionResult?.description.isNullOrEmpty()
            ) {
                iv_back.performClick()
                return
            }
            (mTaskDetailFragmentAdapter?.getRegisteredFragment(4) as TherapistSayFragment)
                .setData(mQuestionResult?.description.safeString())
            (mTaskDetailFragmentAdapter?.getRegisteredFragment(5) as SuggestedActivitiesFragment)
                .setData(mQuestionResult?.suggest_activities.safeString())
        }
    }
}
