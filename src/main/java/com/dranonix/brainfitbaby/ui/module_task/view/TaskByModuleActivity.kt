/*
 * Lists the tasks of one module for the selected kid and lets the user open a task or the
 * answered-task screen. The module comes from the id, title and description extras sent by
 * ModuleFragment; onCreate reads them, then initData builds the presenter and list and fires the
 * first request. Answers come back through showListTask, which appends to mListTask, the list the
 * adapter shows. After TaskDetailActivity returns RESULT_OK, the list is cleared and requested
 * again.
 */
package com.dranonix.brainfitbaby.ui.module_task.view

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.dranonix.brainfitbaby.R
import com.dranonix.brainfitbaby.api.response.tasks.Task
import com.dranonix.brainfitbaby.base.BaseActivity
import com.dranonix.brainfitbaby.common.Constants
import com.dranonix.brainfitbaby.ui.answered_task.view.AnsweredTaskActivity
import com.dranonix.brainfitbaby.ui.module_task.ModuleTaskContract
import com.dranonix.brainfitbaby.ui.module_task.ModuleTaskPresenter
import com.dranonix.brainfitbaby.ui.task_detail.TaskDetailActivity
import com.dranonix.brainfitbaby.ui.today_task.view.ListTaskAdapter
import com.dranonix.brainfitbaby.utils.safe
import com.dranonix.brainfitbaby.utils.safeString
import com.dranonix.brainfitbaby.utils.setPreventDoubleClickListener
import com.dranonix.brainfitbaby.utils.UserUtils

import kotlinx.android.synthetic.main.activity_task_by_module.*

class TaskByModuleActivity : BaseActivity(),
    ModuleTaskContract.View{

    // module data
    private var mModuleId: Int = 0
    // Both strings are only used to build the action-bar title in setEvents.
    private var mModuleTitle: String = ""
    private var mModuleDescription: String = ""

    // View -------------------------------
    private lateinit var mListTaskAdapter: ListTaskAdapter
    private lateinit var mLinearLayoutManager: LinearLayoutManager

    // Presenter
    private var mPresenter: ModuleTaskPresenter? = null

    // param
    private var mListTask = ArrayList<Task>()

    //---------------------------------------------------------------------------
    private val REQUEST_CODE_TASK_DETAIL = 112

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_task_by_module)
        mModuleId = intent.getIntExtra(Constants.EXTRA.MODULE_ID, 0)
        mModuleTitle = safeString(intent.getStringExtra(Constants.EXTRA.MODULE_TITLE))
        mModuleDescription = safeString(intent.getStringExtra(Constants.EXTRA.MODULE_DES))
        // finish() only asks for the activity to close; initData and setEvents below still run
        // with module id 0.
        if(mModuleId == 0)
        {
            finish()
        }
        initData()
        setEvents()
    }

    // ---------------------------------------------------------------------------------------
    override fun showListTask(listTask: List<Task>?) {
        // A null list only makes the list visible. A non-null one is appended, so callers clear
        // mListTask first, as reloadData does.
        rv_module_task.visibility = View.VISIBLE
        listTask?.let {
            mListTask.addAll(it)
            mListTaskAdapter.notifyDataSetChanged()
            // An empty result shows tv_complete_all_task_module in place of the list.
            if(mListTask.isNullOrEmpty())
            {
                rv_module_task.visibility = View.GONE
                tv_complete_all_task_module.visibility = View.VISIBLE
            }
            else
            {
                rv_module_task.visibility = View.VISIBLE
                tv_complete_all_task_module.visibility = View.GONE
            }
        }
    }

    //------------------------------------------------------------------------------
    private fun resetData() {
        // The adapter shares mListTask, so the notify call blanks the list before new data
        // arrives.
        mListTask.clear()
        mListTaskAdapter.notifyDataSetChanged()
    }

    // Clearing first keeps showListTask, which appends, from duplicating tasks on a reload.
    private fun reloadData() {
        resetData()

        // Call API get task by module
        mPresenter?.getListTaskByModule(
            UserUtils.getTokenForRequest(),
            UserUtils.getSelectedKidId(),
            mModuleId
        )
    }

    // ---------------------------------------------------------------------------------------
    private fun initTaskList() {
        // The adapter is given mListTask itself, so edits to it followed by notifyDataSetChanged
        // update the screen. The false argument is passed on unchanged.
        mListTaskAdapter =
            ListTaskAdapter(
                this,
                mListTask,
                false,
                object : ListTaskAdapter.OnItemClickListener {
                    override fun onClick(task: Task?) {
                        // Process task
                        task?.let {

                            // A task already achieved is not opened again; instead an alert is
                            // shown whose button only dismisses it.
                            if(safe(it.achieved))
                            {
                                showErrorAlert(
                                    this@TaskByModuleActivity,
                                    getString(R.string.label_you_already_achieved_this_task),
                                    false,
                                    object : DialogInterface.OnClickListener {
                                        override fun onClick(
                                            dialog: DialogInterface?,
                                            which: Int
                                        ) {
                                            dialog?.dismiss()
                                        }
                                    }
                                )
                            }
                            else
                            {
                                // Go to task detail
                                val intent = Intent(
                                    this@TaskByModuleActivity,
                                    TaskDetailActivity::class.java
                                )
                                // The task object travels as an extra under Constants.EXTRA.TASK,
                                // and the result comes back to onActivityResult under
                                // REQUEST_CODE_TASK_DETAIL.
                                intent.putExtra(Constants.EXTRA.TASK, it)
                                startActivityForResult(intent, REQUEST_CODE_TASK_DETAIL)
                            }
                        }
                    }
                }
            )

        mLinearLayoutManager =
            LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        rv_module_task.setNestedScrollingEnabled(false);
        rv_module_task.setHasFixedSize(false)
        rv_module_task.layoutManager = mLinearLayoutManager
        rv_module_task.adapter = mListTaskAdapter
    }

    //-------------------------------------------------------------------------
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a RESULT_OK from the task detail screen triggers a reload; other results leave the
        // list as it is.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                REQUEST_CODE_TASK_DETAIL -> reloadData()
            }
        }
    }

    //---- initial function ----------------------------------------------------------
    override fun initData() {
        mPresenter = ModuleTaskPresenter()
        // Attached before reloadData so the first request's progress and results reach this
        // activity.
        mPresenter?.attachView(this)
        iv_menu_1.visibility = View.VISIBLE
        iv_menu_1.setImageResource(R.drawable.ic_baseline_playlist_add_check_24)
        // initTaskList must come before reloadData, whose resetData notifies the lateinit adapter.
        initTaskList()
        reloadData()
    }

    override fun setEvents() {
        iv_back.visibility = View.VISIBLE
        iv_back.setPreventDoubleClickListener {
            onBackPressed()
        }

        tv_actionbar_title.visibility = View.VISIBLE
        // Shown as the description, then " - ", then the title.
        tv_actionbar_title.text = (mModuleDescription + " - " + mModuleTitle)
        // Opens the answered-task screen for the same module id.
        iv_menu_1.setPreventDoubleClickListener {
            val intent = Intent(this@TaskByModuleActivity, AnsweredTaskActivity::class.java)
            intent.putExtra(Constants.EXTRA.MODULE_ID, mModuleId)
            startActivity(intent)
        }
    }

    override fun onDestroy() {
        // Detaching makes late responses be dropped, since the presenter callbacks check mView.
        mPresenter?.detachView()
        super.onDestroy()
    }

    //---- show/hide progress dialog ----------------------------------------------------------------------------------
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
        // Passes this activity as the context, along with the message, the code and a true flag,
        // to the base helper.
        showErrorMessageWithCode(this@TaskByModuleActivity, error, errorCode, true)
    }
}
