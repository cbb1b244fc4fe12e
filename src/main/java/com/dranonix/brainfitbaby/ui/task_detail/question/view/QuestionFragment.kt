/*
 * Hosts the question list for one task and reports a tapped question's results to the activity it
 * is attached to. The arguments carry the question list and the task id, and onCreate reads them.
 * Once the view exists, initData creates and attaches a presenter and builds the list. A row tap
 * makes the presenter request results with the stored token and the selected kid id. The success
 * callback forwards those results, together with the task id, to the host listener. The presenter
 * is detached and dropped in onDestroy, so late responses reach no view.
 */
package com.dranonix.brainfitbaby.ui.task_detail.question.view

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.dranonix.brainfitbaby.R
import com.dranonix.brainfitbaby.api.response.tasks.Question
import com.dranonix.brainfitbaby.api.response.tasks.QuestionResult
import com.dranonix.brainfitbaby.base.BaseFragment
import com.dranonix.brainfitbaby.ui.task_detail.question.QuestionContract
import com.dranonix.brainfitbaby.utils.UserUtils
import com.dranonix.brainfitbaby.utils.safe
import kotlinx.android.synthetic.main.fragment_question.*

private const val ARG_QUESTION = "ARG_QUESTION"
private const val ARG_TASK_ID = "ARG_TASK_ID"

class QuestionFragment : BaseFragment(), QuestionContract.View {

    private var mResultListener: OnQuestionResultListener? = null
    private var listQuestion: ArrayList<Question>? = null
    /**
     * Read from the arguments; it stays null only when no arguments were set, and it is passed
     * through safe() before being reported.
     */
    private var taskId: Int? = null
    private var mPresenter: QuestionPresenter? = null
    private lateinit var mListQuestionAdapter: ListQuestionAdapter
    private var mLinearLayoutManager: LinearLayoutManager? = null

    interface OnQuestionResultListener {
        fun onQuestionResultSuccess(taskId: Int, questionResult: List<QuestionResult?>?)
    }

    override fun getQuestionResultSuccess(list: List<QuestionResult>) {
        mResultListener?.onQuestionResultSuccess(taskId.safe(), list)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // Only the first factory stores a list, so with the factory that takes only a task id
            // this is null and the list shows no rows.
            listQuestion = it.getParcelableArrayList(ARG_QUESTION)
            taskId = it.getInt(ARG_TASK_ID)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_question, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initData()
        setEvents()
    }

    override fun setEvents() {
    }

    /**
     * Runs from onViewCreated because initQuestionList touches rv_question, which exists only
     * after onCreateView has inflated the layout.
     */
    override fun initData() {
        mPresenter = QuestionPresenter()
        mPresenter?.attachView(this)
        initQuestionList()
    }

    private fun initQuestionList()  {
        mListQuestionAdapter = ListQuestionAdapter(context!!, listQuestion,
            object : ListQuestionAdapter.OnItemClickListener {
                override fun onClick(question: Question?) {
                    // The token and kid id are read at tap time, not when the list is built, so
                    // each request uses the values stored at that moment.
                    mPresenter?.getQuestionResult(
                        UserUtils.getTokenForRequest(),
                        UserUtils.getSelectedKidId(),
                        question?.id.safe()
                    )
                }
            }
        )
        mLinearLayoutManager = LinearLayoutManager(context!!, LinearLayoutManager.VERTICAL, false)
        rv_question.isNestedScrollingEnabled = false
        rv_question.setHasFixedSize(false)
        rv_question.layoutManager = mLinearLayoutManager
        rv_question.adapter = mListQuestionAdapter
    }

    override fun showProgress() {
        showLoadingProgress(activity)
    }

    override fun hideProgress() {
        hideLoadingProgress()
    }

    override fun showErrorMessage(msg: String?) {
        showErrorMessageToast(msg)
    }

    override fun showErrorMessageWithCode(msg: String?, code: Int) {
        context?.let { showErrorMessageWithCode(it, msg, code, true) }
    }

    /**
     * Detaching before super.onDestroy clears the presenter's view reference, so any pending
     * repository callback returns early instead of updating this fragment.
     */
    override fun onDestroy() {
        mPresenter?.detachView()
        mPresenter = null
        super.onDestroy()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host activity must implement OnQuestionResultListener; any other host makes
        // attaching throw.
        if (context is OnQuestionResultListener) {
            mResultListener = context
        } else {
            throw RuntimeException("$context must implement OnSubmitQuestionListener")
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(listQuestion: ArrayList<Question>?, taskId: Int) =
            QuestionFragment().apply {
                arguments = Bundle().apply {
                    putParcelableArrayList(ARG_QUESTION, listQuestion)
                    putInt(ARG_TASK_ID, taskId)
                }
            }

        @JvmStatic
        fun newInstance(taskId: Int) =
            QuestionFragment().apply {
                arguments = Bundle().apply {
                    putInt(ARG_TASK_ID, taskId)
                }
            }
    }
}
