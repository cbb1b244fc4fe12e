/*
 * Shows the modules that suit the selected kid and lets the user switch to one of six fixed age
 * bands instead. On view creation it builds the presenter and the list, then requests modules for
 * the selected kid. ModulePresenter calls back into showListModule, which stores the modules
 * sorted by starting age in mListModule and fills the displayed list with a window around the
 * kid's age. The age buttons replace that window with the modules inside the chosen band, and
 * tapping a row opens TaskByModuleActivity for that module.
 */
package com.dranonix.brainfitbaby.ui.module.view

import android.annotation.SuppressLint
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

import com.dranonix.brainfitbaby.R
import com.dranonix.brainfitbaby.api.response.modules.Module
import com.dranonix.brainfitbaby.base.BaseFragment
import com.dranonix.brainfitbaby.common.Constants
import com.dranonix.brainfitbaby.ui.module.ModuleContract
import com.dranonix.brainfitbaby.ui.module.ModulePresenter
import com.dranonix.brainfitbaby.ui.module_task.view.TaskByModuleActivity
import com.dranonix.brainfitbaby.utils.UserUtils
import com.dranonix.brainfitbaby.utils.safe
import com.dranonix.brainfitbaby.utils.safeString

private const val ARG_KID_ID = "ARG_KID_ID"


/**
 * Fragment acting as ModuleContract.View. Its widgets are looked up through requireView, so its
 * data and event methods may run only while the view exists.
 */
@SuppressLint("NonConstantResourceId")
class ModuleFragment : BaseFragment(), ModuleContract.View {

    companion object {
        const val TAG = "ModuleFragment"

        private const val ARG_KID_ID = "ARG_KID_ID"

        /**
         * Puts kidId into the fragment arguments under ARG_KID_ID.
         */
        fun newInstance(kidId: Int): ModuleFragment {
            val args = Bundle()
            args.putInt(ARG_KID_ID, kidId)
            val fragment = ModuleFragment()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Created in initTaskList. resetData and the filter methods notify it, so they need
     * initTaskList to have run first.
     */
    private lateinit var mListModuleAdapter: ListModuleAdapter
    private lateinit var mLinearLayoutManager: LinearLayoutManager

    /**
     * Created and attached in initData, then detached and cleared in onDestroy.
     */
    private var mPresenter: ModulePresenter? = null

    /**
     * Every module from the last response, in ascending age_from order. It is the source for both
     * the kid window and the age bands.
     */
    private val mListModule  : ArrayList<Module> = ArrayList()

    /**
     * The list the adapter displays, refilled by filterListModuleByKid or setSelectedAgeRange.
     */
    private val mListModuleByKid : ArrayList<Module> = ArrayList()
    /**
     * Holds the chosen age band before it is copied into mListModuleByKid.
     */
    private val mListModuleByAgeRange : ArrayList<Module> = ArrayList()

    /**
     * Number of the selected age band, 1 to 6, or -1 when none has been chosen. The click handlers
     * compare against it to skip re-selecting the current band.
     */
    private var mSelectedAgeRange = -1

    /**
     * ----------------------------------------------------------------------------------
     * FRAGMENT METHOD
     * ----------------------------------------------------------------------------------
     */

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return  inflater.inflate(R.layout.fragment_module, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // initData creates the list and starts the request; setEvents then hooks up the six age
        // buttons.
        initData()
        setEvents()
    }

    /**
     * ----------------------------------------------------------------------------------
     * DATA AREA
     * ----------------------------------------------------------------------------------
     */

    fun resetData(){
        // Clears all three lists. The adapter shares mListModuleByKid, so the notify call empties
        // the visible list.
        mListModule.clear()

        mListModuleByKid.clear()
        mListModuleByAgeRange.clear()
        mListModuleAdapter.notifyDataSetChanged()
    }

    /**
     * Requests the modules again with the current token and selected kid; the answer arrives in
     * showListModule.
     */
    fun reloadData(){
        resetData()
        mPresenter?.getListModule(
            token = UserUtils.getTokenForRequest(),
            kidId = UserUtils.getSelectedKidId()
        )
    }

    override fun showListModule(listModule: List<Module>?) {
        // mListModule is emptied even when listModule is null, and in that case the filter is not
        // rerun.
        mListModule.clear()

        // Sorting uses compareValues on age_from, so modules with a null age_from come first.
        // filterListModuleByKid relies on this ascending order to find neighbouring ages.
        listModule?.let { list ->
            mListModule.addAll(list.sortedWith { ls1, ls2 -> compareValues(ls1?.age_from, ls2?.age_from) })
            filterListModuleByKid()
        }
    }

    override fun initData() {

        // The presenter is attached before any request so that its progress and result calls reach
        // this fragment.
        mPresenter = ModulePresenter()
        mPresenter?.attachView(this)

        // initTaskList must come before resetData, which notifies the adapter that initTaskList
        // creates.
        initTaskList()

        resetData()

        // A selected kid id of 0 is treated as having no kid. No request is made; instead a
        // message naming the user is shown and the age bar and list are hidden.
        if(UserUtils.getSelectedKidId() != 0){
            requireView().findViewById<TextView>(R.id.tv_dont_have_kid).visibility = View.GONE
            mPresenter?.getListModule(
                token = UserUtils.getTokenForRequest(),
                kidId = UserUtils.getSelectedKidId()
            )
        }else{
            requireView().findViewById<TextView>(R.id.tv_dont_have_kid).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_dont_have_kid).text = getString(R.string.label_you_dont_have_kid, UserUtils.getUserObject().name.safeString())
            requireView().findViewById<LinearLayout>(R.id.layout_age).visibility = View.GONE
            requireView().findViewById<RecyclerView>(R.id.rv_module).visibility = View.GONE
        }

    }

    override fun setEvents() {
        // Each of the six band containers selects its own band, and does nothing when that band is
        // already selected.
        requireView().findViewById<LinearLayout>(R.id.container_age_1).setOnClickListener {
            if(mSelectedAgeRange != 1) setSelectedAgeRange(1)
        }
        requireView().findViewById<LinearLayout>(R.id.container_age_2).setOnClickListener {
            if(mSelectedAgeRange != 2) setSelectedAgeRange(2)
        }
        requireView().findViewById<LinearLayout>(R.id.container_age_3).setOnClickListener {
            if(mSelectedAgeRange != 3) setSelectedAgeRange(3)
        }
        requireView().findViewById<LinearLayout>(R.id.container_age_4).setOnClickListener {
            if(mSelectedAgeRange != 4) setSelectedAgeRange(4)
        }
        requireView().findViewById<LinearLayout>(R.id.container_age_5).setOnClickListener {
            if(mSelectedAgeRange != 5) setSelectedAgeRange(5)
        }
        requireView().findViewById<LinearLayout>(R.id.container_age_6).setOnClickListener {
            if(mSelectedAgeRange != 6) setSelectedAgeRange(6)
        }
    }

    // Picks the module matching the selected kid's age and keeps up to 3 modules on each side of it
    fun filterListModuleByKid(){
        // Age is in months. Below 3 the first module is picked and above 72 the last; otherwise it
        // is the first module whose age_from..age_to range contains the age.
        val ageInMonth = UserUtils.getSelectedKid()?.ageInMonth.safe()
        // Stays -1 when no module covers the age, which leaves mListModuleByKid empty.
        var index = -1

        mListModuleByKid.clear()

        when {
            ageInMonth < 3.0 -> {
                index = 0
            }
            ageInMonth > 72.0 -> {
                index = mListModule.size - 1
            }
            else -> {
                if(mListModule.size > 0){
                    var i = 0
                    val size = mListModule.size
                    while (i < size) {
                        if(mListModule[i] != null && mListModule[i].age_from.safe() <= ageInMonth && ageInMonth <= mListModule[i].age_to.safe()) {
                            index = i
                            break
                        }
                        i++
                    }
                }
            }
        }

        // When the next module's range also contains the age, that later module becomes the
        // centre, and only one step is taken. For example, with ranges 0-3, 3-6 and 6-9 and an age
        // of 3.0, index moves from 0 to 1.
        if(index < mListModule.size - 1 && mListModule[index + 1].age_from.safe() <= ageInMonth && ageInMonth <= mListModule[index + 1].age_to.safe()) {
            index++
        }

        if(index != -1) {
            // The window is clamped to the list. With 10 modules and index 5 it covers 2..8, which
            // is seven modules; with index 1 it covers 0..4.
            val startIndex = if(index - 3 < 0) 0 else index - 3
            val endIndex = if(index + 3 >= mListModule.size) mListModule.size - 1 else index + 3

            // With an empty list, index can still be 0 (age under 3), giving endIndex -1, and this
            // check then skips the loop.
            if(startIndex < endIndex + 1){
                for(i in startIndex..endIndex){
                    mListModuleByKid.add(mListModule[i])
                }
            }
        }

        mListModuleAdapter.notifyDataSetChanged()
    }

    /**
     * Marks one of six age bands and shows every module lying wholly inside it, replacing the kid
     * window. Band n covers months 12*(n-1) to 12*n, so band 3 is 24 to 36, and a module spanning
     * 10 to 14 months falls in no band.
     */
    @SuppressLint("NotifyDataSetChanged")
    private fun setSelectedAgeRange(range: Int){
        mSelectedAgeRange = range

        // Each branch shows the check mark of its own band, hides the other five, and fills
        // mListModuleByAgeRange.
        when(range){
            1 -> {
                requireView().findViewById<ImageView>(R.id.iv_select_age_1).visibility = View.VISIBLE
                requireView().findViewById<ImageView>(R.id.iv_select_age_2).visibility = View.INVISIBLE
                requireView().findViewById<ImageView>(R.id.iv_select_age_3).visibility = View.INVISIBLE
                requireView().findViewById<ImageView>(R.id.iv_select_age_4).visibility = View.INVISIBLE
                requireView().findViewById<ImageView>(R.id.iv_select_age_5).visibility = View.INVISIBLE
                requireView().findViewById<ImageView>(R.id.iv_select_age_6).visibility = View.INVISIBLE

                mListModuleByAgeRange.clear()
                mListModuleAdapter.notifyDataSetChanged()
                // Both ends must fall inside the band: age_from at least the lower bound and
                // age_to at most the upper. The sort by age_from keeps the band in ascending
                // order.
                mListModuleByAgeRange.addAll(mListModule.filter { ls -> (ls.age_from.safe() >= 0.0 && ls.age_to.safe() <= 12.0) }.sortedBy { it.age_from })
                mListModuleAdapter.notifyDataSetChanged()
            }
            2 -> {
                requireView().findViewById<ImageView>(R.id.iv_select_age_1).visibility = View.INVISIBLE
                requireView().findViewById<ImageView>(R.id.iv_select_age_2).visibility = View.VISIBLE
                requireView().findViewById<ImageView>(R.id.iv_select_age_3).visibility = View.INVISIBLE
                requireView().findViewById<ImageView>(R.id.iv_select_age_4).visibility = View.INVISIBLE
                requireView().findViewById<ImageView>(R.id.iv_select_age_5).visibility = View.INVISIBLE
                requireView().findViewById<ImageView>(R.id.iv_select_age_6).visibility = View.INVISIBLE

                mListModuleByAgeRange.clear()
                mListModuleAdapter.notifyDataSetChanged()
                mListModuleByAgeRange.addAll(mListModule.filter { ls -> (ls.age_from.safe() >= 12.0 && ls.age_to.safe() <= 24.0) }.sortedBy { it.age_from })
                mListModuleAdapter.notifyDataSetChanged()
            }
            3 -> {
                requireView().findViewById<ImageView>(R.id.iv_select_age_1).visibility = View.INVISIBLE
                requireView().findViewById<ImageView>(R.id.iv_select_age_2).visibility = View.INVISIBLE
                requireView().findViewById<ImageView>(R.id.iv_select_age_3).visibility = View.VISIBLE
                requireView().findViewById<ImageView>(R.id.iv_select_age_4).visibility = View.INVISIBLE
                requireView().findViewById<ImageView>(R.id.iv_select_age_5).visibility = View.INVISIBLE
                requireView().findViewById<ImageView>(R.id.iv_select_age_6).visibility = View.INVISIBLE

                mListModuleByAgeRange.clear()
                mListModuleAdapter.notifyDataSetChanged()
                mListModuleByAgeRange.addAll(mListModule.filter { ls -> (ls.age_from.safe() >= 24.0 && ls.age_to.safe() <= 36.0) }.sortedBy { it.age_from })
                mListModuleAdapter.notifyDataSetChanged()
            }
            4 -> {
                requireView().findViewById<ImageView>(R.id.iv_select_age_1).visibility = View.INVISIBLE
                requireView().findViewById<ImageView>(R.id.iv_select_age_2).visibility = View.INVISIBLE
                requireView().findViewById<ImageView>(R.id.iv_select_age_3).visibility = View.INVISIBLE
                requireView().findViewById<ImageView>(R.id.iv_select_age_4).visibility = View.VISIBLE
                requireView().findViewById<ImageView>(R.id.iv_select_age_5).visibility = View.INVISIBLE
                requireView().findViewById<ImageView>(R.id.iv_select_age_6).visibility = View.INVISIBLE

                mListModuleByAgeRange.clear()
                mListModuleAdapter.notifyDataSetChanged()
                mListModuleByAgeRange.addAll(mListModule.filter { ls -> (ls.age_from.safe() >= 36.0 && ls.age_to.safe() <= 48.0) }.sortedBy { it.age_from })
                mListModuleAdapter.notifyDataSetChanged()
            }
            5 -> {
                requireView().findViewById<ImageView>(R.id.iv_select_age_1).visibility = View.INVISIBLE
                requireView().findViewById<ImageView>(R.id.iv_select_age_2).visibility = View.INVISIBLE
                requireView().findViewById<ImageView>(R.id.iv_select_age_3).visibility = View.INVISIBLE
                requireView().findViewById<ImageView>(R.id.iv_select_age_4).visibility = View.INVISIBLE
                requireView().findViewById<ImageView>(R.id.iv_select_age_5).visibility = View.VISIBLE
                requireView().findViewById<ImageView>(R.id.iv_select_age_6).visibility = View.INVISIBLE

                mListModuleByAgeRange.clear()
                mListModuleAdapter.notifyDataSetChanged()
                // Unlike the other bands, this one is not re-sorted. mListModule is already in
                // age_from order, and filter keeps that order.
                mListModuleByAgeRange.addAll(mListModule.filter { ls -> (ls.age_from.safe() >= 48.0 && ls.age_to.safe() <= 60.0) })
                mListModuleAdapter.notifyDataSetChanged()
            }
            6 -> {
                requireView().findViewById<ImageView>(R.id.iv_select_age_1).visibility = View.INVISIBLE
                requireView().findViewById<ImageView>(R.id.iv_select_age_2).visibility = View.INVISIBLE
                requireView().findViewById<ImageView>(R.id.iv_select_age_3).visibility = View.INVISIBLE
                requireView().findViewById<ImageView>(R.id.iv_select_age_4).visibility = View.INVISIBLE
                requireView().findViewById<ImageView>(R.id.iv_select_age_5).visibility = View.INVISIBLE
                requireView().findViewById<ImageView>(R.id.iv_select_age_6).visibility = View.VISIBLE

                mListModuleByAgeRange.clear()
                mListModuleAdapter.notifyDataSetChanged()
                mListModuleByAgeRange.addAll(mListModule.filter { ls -> (ls.age_from.safe() >= 60.0 && ls.age_to.safe() <= 72.0) }.sortedBy { it.age_from })
                mListModuleAdapter.notifyDataSetChanged()
            }
        }

        // The adapter shows mListModuleByKid, so the chosen range is copied into it.
        mListModuleByKid.clear()
        mListModuleByKid.addAll(mListModuleByAgeRange)
        mListModuleAdapter.notifyDataSetChanged()

        // Scrolls back to the first row so the new band is seen from its start.
        requireView().findViewById<RecyclerView>(R.id.rv_module).smoothScrollToPosition(0)
    }

    /**
     * ----------------------------------------------------------------------------------
     * ADAPTER AREA
     * ----------------------------------------------------------------------------------
     */

    private fun initTaskList() {
        // The adapter receives mListModuleByKid itself, not a copy, which is why the data methods
        // edit that list in place.
        mListModuleAdapter = ListModuleAdapter(requireContext(), mListModuleByKid, mItemClickListener = object : ListModuleAdapter.OnItemClickListener{
            override fun onClick(module: Module?) {
                // The module id, title and description are sent as extras. TaskByModuleActivity
                // calls finish when the id extra is 0.
                module?.let {
                    startActivity(
                        Intent(activity, TaskByModuleActivity::class.java)
                            .putExtra(Constants.EXTRA.MODULE_ID, module.id)
                            .putExtra(Constants.EXTRA.MODULE_TITLE, module.title)
                            .putExtra(Constants.EXTRA.MODULE_DES, module.description)
                    )
                }
            }
        })

        mLinearLayoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)

        requireView().findViewById<RecyclerView>(R.id.rv_module).isNestedScrollingEnabled = false
        // Fixed size is off because the row count changes with every filter or reload.
        requireView().findViewById<RecyclerView>(R.id.rv_module).setHasFixedSize(false)
        requireView().findViewById<RecyclerView>(R.id.rv_module).layoutManager = mLinearLayoutManager
        requireView().findViewById<RecyclerView>(R.id.rv_module).adapter = mListModuleAdapter
    }

    /**
     * ----------------------------------------------------------------------------------
     * CALL BACK AREA
     * ----------------------------------------------------------------------------------
     */

    override fun showProgress() {
        showLoadingProgress(context)
    }

    override fun hideProgress() {
        hideLoadingProgress()
    }

    override fun showErrorMessage(error: String?) {
        showErrorMessageToast(error)
    }

    override fun showErrorMessageWithCode(error: String?, errorCode: Int) {
        // Skipped when the fragment has no context, as happens once it is detached from its
        // activity.
        context?.let {
            showErrorMessageWithCode(it, error, errorCode, true)
        }
    }

    /**
     * ----------------------------------------------------------------------------------
     * OVERRIDE AREA
     * ----------------------------------------------------------------------------------
     */

    override fun onDestroy() {
        // Detaching before super.onDestroy makes ModulePresenter drop any response that arrives
        // later, since its callbacks check for an attached view.
        mPresenter?.detachView()
        mPresenter = null
        super.onDestroy()
    }
}
