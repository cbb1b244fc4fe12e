/*
 * Shows the selected kid's tasks that are not yet achieved, and opens a task's detail screen when
 * one is tapped. After the view is created it builds the presenter and the list. If a kid is
 * selected, it shows the kid's name and avatar and asks the presenter for that kid's modules. Each
 * non-null module then starts one task request, and every reply adds its unachieved tasks to a
 * shared list. Two counters let the list and the empty-state views refresh once, after the last
 * reply. A successful return from the detail screen resets that state and runs the same loading
 * again.
 */
package com.dranonix.brainfitbaby.ui.today_task.view

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.dranonix.brainfitbaby.R
import com.dranonix.brainfitbaby.api.response.modules.Module
import com.dranonix.brainfitbaby.api.response.tasks.Task
import com.dranonix.brainfitbaby.api.response.user.Kid
import com.dranonix.brainfitbaby.base.BaseFragment
import com.dranonix.brainfitbaby.common.Constants
import com.dranonix.brainfitbaby.ui.task_detail.TaskDetailActivity
import com.dranonix.brainfitbaby.ui.today_task.TodayTaskContract
import com.dranonix.brainfitbaby.ui.today_task.TodayTaskPresenter
import com.dranonix.brainfitbaby.utils.safe
import com.dranonix.brainfitbaby.utils.safeString
import com.dranonix.brainfitbaby.utils.UserUtils

/**
 * Key under which newInstance stores the kid id in the fragment arguments.
 */
private const val ARG_KID_ID = "ARG_KID_ID"

class TodayTaskFragment : BaseFragment(), TodayTaskContract.View {
    private lateinit var mListTaskAdapter: ListTaskAdapter
    /**
     * This list is passed to the adapter, so every clear or add here is followed by
     * notifyDataSetChanged before the screen shows it.
     */
    private var mListTask = ArrayList<Task?>()
    private var mPresenter: TodayTaskPresenter? = null
    private var mLinearLayoutManager: LinearLayoutManager? = null
    /**
     * Set from the module count and compared with mCountModuleLoaded to find the last task reply.
     * For example, 3 modules means the list refreshes on the third reply.
     */
    private var mTotalModule = 0
    private var mCountModuleLoaded = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments != null) {

        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_today_task, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initData()
        setEvents()
    }

    /**
     * Zeroing both counters before a new round stops counts left over from the last round from
     * firing the final refresh too early or not at all. It uses the lateinit adapter, so it must
     * run only after initTaskList.
     */
    private fun resetData() {
        mTotalModule = 0
        mCountModuleLoaded = 0
        mListTask.clear()
        mListTaskAdapter.notifyDataSetChanged()
    }

    /**
     * Repeats the kid check from initData but keeps the existing presenter and adapter, starting
     * from a cleared list.
     */
    fun reloadData() {
        resetData()
        // A selected kid id of 0 means no kid. In that case the no-kid message with the user's
        // name replaces the task area, and no request is sent.
        if (UserUtils.getSelectedKidId() != 0) {
            requireView().findViewById<TextView>(R.id.tv_dont_have_kid).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.container_kid_today_task).visibility = View.VISIBLE
            showKidInfo()
            mPresenter?.getListModuleByKid(UserUtils.getTokenForRequest(),
                UserUtils.getSelectedKidId()
            )
        } else {
            requireView().findViewById<TextView>(R.id.tv_dont_have_kid).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_dont_have_kid).text =
                getString(R.string.label_you_dont_have_kid, UserUtils.getUserObject().name.safeString())
            requireView().findViewById<LinearLayout>(R.id.container_kid_today_task).visibility = View.GONE
        }
    }

    private fun showKidInfo() {
        var selectedKid: Kid? = null
        // Keeps the last kid whose id matches the selected one. If none matches, the name and
        // avatar views are left as they were.
        for (kid in UserUtils.getUserObject().kids.orEmpty()) {
            if (kid.id == UserUtils.getSelectedKidId()) {
                selectedKid = kid
            }
        }
        if (selectedKid != null) {
            requireView().findViewById<TextView>(R.id.tv_kid_name_and_age).text =
                getString(R.string.label_kid_name_and_age, selectedKid.name, selectedKid.ageInMonthString
                )
            // Glide needs a context, so the avatar is loaded only while the fragment is attached.
            if (context != null) {
                Glide.with(context!!)
                    .load(selectedKid.avatar.safeString())
                    .diskCacheStrategy(DiskCacheStrategy.DATA)
                    .into(requireView().findViewById<ImageView>(R.id.iv_kid_avatar))
            }
        }
    }

    /**
     * A null list only shows a toast. An empty list sets the total to 0, shows no progress and
     * sends no task requests, so showListTask never runs and the list stays cleared.
     */
    override fun getListModuleSuccess(listModule: List<Module>?) {
        if (listModule != null) {
            mTotalModule = listModule.size
            // Progress is shown only when task replies are pending; showListTask hides it after
            // the last one.
            if (mTotalModule > 0) {
                showProgress()
            }

            for (module in listModule) {
                if (module != null) {
                    mPresenter?.getListTask(UserUtils.getTokenForRequest(),
                        UserUtils.getSelectedKidId(),
                        module.id)
                }
            }
        } else {
            showErrorMessageToast("You don't have any module!")
        }
    }

    /**
     * Called once per module request. A null taskList still counts as a reply, so the counter can
     * still reach the total.
     */
    override fun showListTask(taskList: List<Task>?) {

        requireView().findViewById<RecyclerView>(R.id.rv_today_task).visibility = View.VISIBLE
        if (taskList != null) {
            // Keeps only tasks whose achieved value, after safe(), is false, and appends them to
            // tasks from earlier modules.
            mListTask.addAll(taskList.filter { task: Task? -> !task?.achieved.safe() })
        }
        // One task list arrives per module; refresh only after the last one
        mCountModuleLoaded += 1
        // With 3 modules, replies 1 and 2 only append tasks. On reply 3 the count reaches 3, which
        // equals the total, so progress is hidden and the adapter is notified once.
        if (mCountModuleLoaded == mTotalModule) {
            hideProgress()
            mListTaskAdapter.notifyDataSetChanged()
            // An empty list after every module has replied means nothing is left to do, so the
            // completed message replaces the heading and the list.
            if (mListTask.isEmpty()) {
                requireView().findViewById<RecyclerView>(R.id.rv_today_task).setVisibility(View.GONE)
                requireView().findViewById<TextView>(R.id.tv_today_your_baby_task).setVisibility(View.GONE)
                requireView().findViewById<TextView>(R.id.tv_complete_all_task).visibility = View.VISIBLE
            } else {
                requireView().findViewById<RecyclerView>(R.id.rv_today_task).setVisibility(View.VISIBLE)
                requireView().findViewById<TextView>(R.id.tv_today_your_baby_task).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tv_complete_all_task).setVisibility(View.GONE)
            }
        }
    }

    override fun setEvents() {

    }

    /**
     * The presenter is attached before any request is sent. initTaskList runs before loading
     * because resetData and showListTask use the lateinit adapter.
     */
    override fun initData() {
        mPresenter = TodayTaskPresenter()
        mPresenter?.attachView(this)
        initTaskList()

        if (UserUtils.getSelectedKidId() != 0) {
            requireView().findViewById<TextView>(R.id.tv_dont_have_kid).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.container_kid_today_task).visibility = View.VISIBLE
            showKidInfo()
            mPresenter?.getListModuleByKid(UserUtils.getTokenForRequest(),
                UserUtils.getSelectedKidId()
            )
        } else {
            requireView().findViewById<TextView>(R.id.tv_dont_have_kid).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_dont_have_kid).text =
                getString(R.string.label_you_dont_have_kid, UserUtils.getUserObject().name.safeString())
            requireView().findViewById<LinearLayout>(R.id.container_kid_today_task).visibility = View.GONE
        }
    }

    private fun initTaskList() {
        mListTaskAdapter = ListTaskAdapter(
            context!!,
            mListTask,
            true,
            object : ListTaskAdapter.OnItemClickListener {
                override fun onClick(task: Task?) {
                    if (task != null) {
                        // Achieved tasks show a dismiss-only alert instead of opening the detail
                        // screen.
                        if (task.achieved.safe()) {
                            showErrorAlert(context,
                                getString(R.string.label_you_already_achieved_this_task),
                                false
                            ) { dialogInterface: DialogInterface?, i: Int ->
                                dialogInterface?.dismiss()
                            }
                        } else {
                            val intent = Intent(activity, TaskDetailActivity::class.java)
                            intent.putExtra(Constants.EXTRA.TASK, task)
                            // The result comes back to onActivityResult under
                            // REQUEST_CODE_TASK_DETAIL.
                            startActivityForResult(intent, REQUEST_CODE_TASK_DETAIL)
                        }
                    }
                }
            }
        )

        mLinearLayoutManager = LinearLayoutManager(context!!, LinearLayoutManager.VERTICAL, false)
        // setHasFixedSize(false) is used because the item count changes as each module's tasks are
        // appended.
        requireView().findViewById<RecyclerView>(R.id.rv_today_task).isNestedScrollingEnabled = false
        requireView().findViewById<RecyclerView>(R.id.rv_today_task).setHasFixedSize(false)
        requireView().findViewById<RecyclerView>(R.id.rv_today_task).layoutManager = mLinearLayoutManager
        requireView().findViewById<RecyclerView>(R.id.rv_today_task).adapter = mListTaskAdapter
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only RESULT_OK for the task detail request reloads. Any other result leaves the current
        // list and counters as they are.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                REQUEST_CODE_TASK_DETAIL -> {
                    reloadData()
                }
            }
        }
    }

    override fun showProgress() {
        showLoadingProgress(context)
    }

    override fun hideProgress() {
        hideLoadingProgress()
    }

    override fun showErrorMessage(error: String?) {
        showErrorMessageToast(error)
    }

    /**
     * Runs only while attached, since the helper needs a non-null context.
     */
    override fun showErrorMessageWithCode(error: String?, errorCode: Int) {
        if (context != null) {
            showErrorMessageWithCode(context!!, error, errorCode, true)
        }
    }

    override fun onDestroyView() {
        // Replies need the view: the presenter attached in onViewCreated lets go of it here.
        mPresenter?.detachView()
        super.onDestroyView()
    }

    /**
     * Detaches once more and drops the presenter reference, so a later initData builds a fresh
     * one.
     */
    override fun onDestroy() {
        mPresenter?.detachView()
        mPresenter = null
        super.onDestroy()
    }

    companion object {
        const val REQUEST_CODE_TASK_DETAIL = 111
        const val TAG = "TodayTaskFragment"
        /**
         * Stores kidId under ARG_KID_ID in a new arguments Bundle on a new fragment.
         */
        fun newInstance(kidId: Int): TodayTaskFragment {
            val fragment = TodayTaskFragment()
            val args = Bundle()
            args.putInt(ARG_KID_ID, kidId)
            fragment.arguments = args
            return fragment
        }
    }
}
