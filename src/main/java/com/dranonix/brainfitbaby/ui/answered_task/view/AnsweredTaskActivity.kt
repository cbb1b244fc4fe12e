/*
 * Shows the answered tasks of the selected kid for one module passed in by intent extra. onCreate
 * reads the module id, then initData wires the back button, creates and attaches the presenter,
 * builds the list and requests the data; the presenter's callbacks land in showListAnsweredTask or
 * the error display. The adapter shares the activity's own list instance, so refilling that list
 * and notifying the adapter is how new data appears.
 */
package com.dranonix.brainfitbaby.ui.answered_task.view

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.dranonix.brainfitbaby.R
import com.dranonix.brainfitbaby.api.response.tasks.AnsweredTask
import com.dranonix.brainfitbaby.base.BaseActivity
import com.dranonix.brainfitbaby.common.Constants
import com.dranonix.brainfitbaby.ui.answered_task.AnsweredTaskContract
import com.dranonix.brainfitbaby.ui.answered_task.AnsweredTaskPresenter
import com.dranonix.brainfitbaby.utils.UserUtils
import com.dranonix.brainfitbaby.utils.setPreventDoubleClickListener
import kotlinx.android.synthetic.main.activity_answered_task.*

class AnsweredTaskActivity : BaseActivity(), AnsweredTaskContract.View {
    private var mModuleId: Int = 0

    private lateinit var mLinearLayoutManager: LinearLayoutManager
    private val mListAnsweredTask = ArrayList<AnsweredTask>()
    private lateinit var mListAnsweredTaskAdapter: ListAnsweredTaskAdapter

    private var mPresenter: AnsweredTaskPresenter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_answered_task)

        // A missing extra yields the default 0, which is treated as no module and triggers finish.
        mModuleId = intent.getIntExtra(Constants.EXTRA.MODULE_ID, 0)
        if (mModuleId == 0) finish()

        initData()
        setEvents()
    }

    override fun showListAnsweredTask(taskList: List<AnsweredTask>?) {
        // Null or empty results swap the list for the empty-state text and leave the stored list
        // and title untouched.
        if (taskList.isNullOrEmpty()) {
            rv_answered_task.visibility = View.GONE
            tv_empty_answered_task.visibility = View.VISIBLE
        } else {
            rv_answered_task.visibility = View.VISIBLE
            tv_empty_answered_task.visibility = View.GONE

            // The adapter holds this same ArrayList, so it is refilled in place rather than
            // replaced; notifyDataSetChanged then redraws it.
            mListAnsweredTask.clear()
            mListAnsweredTask.addAll(taskList)
            // With three tasks, the title becomes the answered-task label, a space, and the
            // total-task string formatted with 3.
            tv_actionbar_title.text = getString(R.string.label_answered_task) +
                    " " + getString(R.string.label_total_task, mListAnsweredTask.size)
            mListAnsweredTaskAdapter.notifyDataSetChanged()
        }
    }

    private fun initTaskList() {
        mListAnsweredTaskAdapter = ListAnsweredTaskAdapter(this, mListAnsweredTask)
        mLinearLayoutManager = LinearLayoutManager(
            this,
            LinearLayoutManager.VERTICAL,
            false
        )
        rv_answered_task.isNestedScrollingEnabled = false
        rv_answered_task.setHasFixedSize(false)
        rv_answered_task.layoutManager = mLinearLayoutManager
        rv_answered_task.adapter = mListAnsweredTaskAdapter
    }

    override fun initData() {
        iv_back.visibility = View.VISIBLE
        iv_back.setPreventDoubleClickListener { onBackPressed() }
        tv_actionbar_title.text = getString(R.string.label_answered_task)

        mPresenter = AnsweredTaskPresenter()
        mPresenter?.attachView(this)

        // The list and its lateinit adapter must exist before the request, since a callback into
        // showListAnsweredTask uses the adapter.
        initTaskList()
        mPresenter?.getListAnsweredTask(
            UserUtils.getTokenForRequest(),
            UserUtils.getSelectedKidId(),
            mModuleId
        )
    }

    override fun setEvents() {
    }

    override fun onDestroy() {
        // Detaching nulls the presenter's view, so a response arriving after destruction touches
        // no views.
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

    override fun showErrorMessageWithCode(error: String?, errorCode: Int) {
        showErrorMessageWithCode(this, error, errorCode, true)
    }
}
