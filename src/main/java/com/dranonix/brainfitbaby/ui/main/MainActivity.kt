/*
 * Hosts the signed-in parent's main screen: a toolbar, a navigation drawer whose header lists the
 * kids, and one content container holding the welcome, today-task and module fragments. Fragments
 * are switched by showing one and hiding the rest in a single transaction, so an added fragment
 * stays attached. mCurrentFragmentTAG records the one on screen; it drives the drawer items, the
 * toolbar menu icon, and what onSaveInstanceState and initFragments save and restore. The chosen
 * kid is written to SharedPrefsUtil under SELECTED_KID, and the fragments are reloaded and the
 * toolbar title rebuilt after each change. A MainPresenter handles logout and reports back through
 * the MainContract.View methods.
 */
package com.dranonix.brainfitbaby.ui.main

import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.navigation.NavigationView
import com.dranonix.brainfitbaby.R
import com.dranonix.brainfitbaby.api.response.user.Kid
import com.dranonix.brainfitbaby.base.BaseActivity
import com.dranonix.brainfitbaby.common.Constants
import com.dranonix.brainfitbaby.databinding.ActivityMainBinding
import com.dranonix.brainfitbaby.ui.answered_task.view.AnsweredTaskActivity
import com.dranonix.brainfitbaby.ui.login.LoginActivity
import com.dranonix.brainfitbaby.ui.main.view.ListKidAdapter
import com.dranonix.brainfitbaby.ui.module.view.ModuleFragment
import com.dranonix.brainfitbaby.ui.today_task.view.TodayTaskFragment
import com.dranonix.brainfitbaby.ui.topic_result.TopicReportActivity
import com.dranonix.brainfitbaby.ui.welcome.WelcomeFragment
import com.dranonix.brainfitbaby.utils.SharedPrefsUtil
import com.dranonix.brainfitbaby.utils.UserUtils
import com.dranonix.brainfitbaby.utils.safe
import com.dranonix.brainfitbaby.utils.safeString
import com.dranonix.brainfitbaby.utils.setPreventDoubleClickListener
import timber.log.Timber

class MainActivity : BaseActivity(), WelcomeFragment.OnWelcomeFragmentInteractionListener, MainContract.View {

    /**
     * The fragment currently shown. loadFragment sets it to the tag it is given, but only when the
     * fragment is non-null.
     */
    private var mCurrentFragmentTAG: String = TodayTaskFragment.TAG

    /**
     * The same manager that initFragments also reaches through supportFragmentManager.
     */
    private val mFragmentManager = supportFragmentManager

    private lateinit var rvKid: RecyclerView
    private lateinit var tvTodayTasks: TextView
    private lateinit var tvTimelineTasks: TextView
    private lateinit var tvParentName: TextView
    private lateinit var btnAddKid: Button
    private lateinit var btnLogOut: Button
    private lateinit var mLinearLayoutManager: LinearLayoutManager
    private lateinit var mListKidAdapter: ListKidAdapter
    private lateinit var binding: ActivityMainBinding

    /**
     * These are null until initFragments runs. hideOtherFragments skips null ones, and every one
     * except the shown fragment is hidden.
     */
    private var mWelcomeFragment: Fragment? = null
    private var mTodayTaskFragment: Fragment? = null
    private var mModuleFragment: Fragment? = null

    private val KEY_CURRENT_FRAGMENT_TAG = "KEY_CURRENT_FRAGMENT_TAG"

    var mPresenter: MainPresenter? = null

    /**
     * Order matters here. The header views must be bound before initData and setEvents use them,
     * and initData writes SELECTED_KID before initFragments adds any fragment.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMainBinding.inflate(layoutInflater)
        val view = binding.root
        setContentView(view)

        val navigationView: NavigationView = binding.navView
        //bind the header view of NavigationDrawer
        val headerView: View = navigationView.getHeaderView(0)
        // The kid list and drawer buttons live in the NavigationView header, not in the activity
        // layout.
        rvKid = headerView.findViewById(R.id.rv_kid)
        tvTodayTasks = headerView.findViewById(R.id.tv_today_task)
        tvTimelineTasks = headerView.findViewById(R.id.tv_timeline_task)
        tvParentName = headerView.findViewById(R.id.tv_parent_name)
        btnAddKid = headerView.findViewById(R.id.btn_add_kid)
        btnLogOut = headerView.findViewById(R.id.btn_log_out)
        initData()
        setEvents()
        initFragments(savedInstanceState)
        Timber.d("adssadadad main")
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // What initFragments reads back: the tag on screen and each added fragment under its tag.
        outState.putString(KEY_CURRENT_FRAGMENT_TAG, mCurrentFragmentTAG)
        // Only added fragments are put in the bundle, because FragmentManager.putFragment throws
        // for a fragment that the manager does not hold.
        mWelcomeFragment?.takeIf { it.isAdded }?.let { mFragmentManager.putFragment(outState, WelcomeFragment.TAG, it) }
        mTodayTaskFragment?.takeIf { it.isAdded }?.let { mFragmentManager.putFragment(outState, TodayTaskFragment.TAG, it) }
        mModuleFragment?.takeIf { it.isAdded }?.let { mFragmentManager.putFragment(outState, ModuleFragment.TAG, it) }
    }

    /**
     * Back first closes an open drawer and only then falls through to the default behaviour.
     */
    override fun onBackPressed() {
        if (findViewById<DrawerLayout>(R.id.drawer_layout).isDrawerOpen(Gravity.LEFT)) {
            findViewById<DrawerLayout>(R.id.drawer_layout).closeDrawer(Gravity.LEFT)
        } else {
            super.onBackPressed()
        }
    }

    override fun setEvents() {
        findViewById<ImageView>(R.id.iv_drawer).setPreventDoubleClickListener {
            findViewById<DrawerLayout>(R.id.drawer_layout).openDrawer(Gravity.LEFT)
        }
        // Tapping the entry for the fragment already on screen does nothing except close the
        // drawer.
        tvTodayTasks.setPreventDoubleClickListener {
            if (mCurrentFragmentTAG != TodayTaskFragment.TAG) {
                loadFragment(mTodayTaskFragment, TodayTaskFragment.TAG)
                toggleActionBar(false)
            }
            findViewById<DrawerLayout>(R.id.drawer_layout).closeDrawer(Gravity.LEFT)
        }
        tvTimelineTasks.setPreventDoubleClickListener {
            if (mCurrentFragmentTAG != ModuleFragment.TAG) {
                loadFragment(mModuleFragment, ModuleFragment.TAG)
                // The module screen's title shows the kid's age as well as the name.
                toggleActionBar(false, true)
            }
            findViewById<DrawerLayout>(R.id.drawer_layout).closeDrawer(Gravity.LEFT)
        }
        btnAddKid.setPreventDoubleClickListener {
            showErrorMessageToast("Coming soon!")
        }
        // Logging out asks for confirmation first. Only the positive button calls the presenter
        // with the request token, and logoutSuccess below handles the success path.
        btnLogOut.setPreventDoubleClickListener {
            findViewById<DrawerLayout>(R.id.drawer_layout).closeDrawer(Gravity.LEFT)
                showAlert(this, getString(R.string.alert_are_you_sure_log_out), false, { dialog, _ ->
                    dialog?.dismiss()
                    mPresenter?.logout(UserUtils.getTokenForRequest())
                }, { dialog, _ ->
                    dialog?.dismiss()
                })

        }
        // What this icon opens depends on the fragment on screen. On the welcome fragment a tap
        // does nothing, and loadFragment hides the icon there anyway.
        findViewById<ImageView>(R.id.iv_menu_1).setPreventDoubleClickListener {
            if (mCurrentFragmentTAG == TodayTaskFragment.TAG) {
                val intent = Intent(this, TopicReportActivity::class.java)
                startActivity(intent)
            } else if (mCurrentFragmentTAG == ModuleFragment.TAG) {
                val intent = Intent(this, AnsweredTaskActivity::class.java)
                startActivity(intent)
            }
        }

    }

    /**
     * Picks the toolbar style from the kid count. With 0 kids, hasManyKids is false and the list
     * is empty, so the logo shows. With 1 kid, the kid's name shows as the title. With 3 kids, the
     * logo shows. Because this runs on every onCreate, SELECTED_KID is reset to the first kid's id
     * (or to 0 when there are no kids) even when the activity is recreated.
     */
    override fun initData() {
        mPresenter = MainPresenter()
        mPresenter?.attachView(this@MainActivity)

        if (!hasManyKids()) {
            if (!UserUtils.getUserObject().kids.isNullOrEmpty()) {
                toggleActionBar(false)
            } else {
                toggleActionBar(true)
            }
        } else {
            toggleActionBar(true)
        }
        findViewById<ImageView>(R.id.iv_drawer).visibility = View.VISIBLE
        tvParentName.text = UserUtils.getUserObject().name.safeString()
        if (!UserUtils.getUserObject().kids.isNullOrEmpty()) {
            SharedPrefsUtil.getInstance().put(Constants.SP.SELECTED_KID, UserUtils.getUserObject().kids?.get(0)?.id.safe())
        } else {
            SharedPrefsUtil.getInstance().put(Constants.SP.SELECTED_KID, 0)
        }

        initKidList()
    }

    private fun initKidList() {
        // Handles a tap on a kid. It closes the drawer and stores the kid id, then refreshes the
        // content. On the module screen, loadFragment reloads it. From welcome, it switches to
        // today tasks. Otherwise today tasks is reloaded directly, which needs mTodayTaskFragment
        // to be a TodayTaskFragment.
        mListKidAdapter = ListKidAdapter(this, UserUtils.getUserObject().kids, object : ListKidAdapter.OnItemClickListener{
            override fun onClick(kid: Kid?) {
                if (kid != null) {
                    findViewById<DrawerLayout>(R.id.drawer_layout).closeDrawer(Gravity.LEFT)
                    SharedPrefsUtil.getInstance().put(Constants.SP.SELECTED_KID, kid.id)
                    if (mCurrentFragmentTAG == ModuleFragment.TAG) {
                        loadFragment(mModuleFragment, ModuleFragment.TAG)
                    } else if (mCurrentFragmentTAG == WelcomeFragment.TAG) {
                        loadFragment(mTodayTaskFragment, TodayTaskFragment.TAG)
                    } else {
                        if (mTodayTaskFragment != null) {
                            (mTodayTaskFragment as TodayTaskFragment).reloadData()
                        }
                    }
                    // The adapter's rows are redrawn after the stored selection changes. After
                    // that the title is rebuilt, and the age is shown only on the module screen.
                    mListKidAdapter.notifyDataSetChanged()
                    toggleActionBar(false, mCurrentFragmentTAG == ModuleFragment.TAG)
                }
            }

        })
        mLinearLayoutManager = LinearLayoutManager(this@MainActivity, LinearLayoutManager.VERTICAL, false)
        // Turning off nested scrolling keeps the list inside the drawer header from taking part in
        // nested scroll events.
        rvKid.isNestedScrollingEnabled = false
        rvKid.setHasFixedSize(false)
        rvKid.layoutManager = mLinearLayoutManager
        rvKid.adapter = mListKidAdapter
    }

    /**
     * Returns true only for two or more kids. A null or empty list counts as false, not many.
     */
    private fun hasManyKids(): Boolean {
        return if (UserUtils.getUserObject().kids.isNullOrEmpty()) {
            false
        } else {
            UserUtils.getUserObject().kids!!.size > 1
        }
    }

    /**
     * On a fresh start, all three fragments are created but only one is added. Exactly one kid
     * opens today tasks directly; none or several kids open welcome. On recreation, the saved tag
     * is required, because the `!!` throws if the key is missing.
     */
    private fun initFragments(savedInstanceState: Bundle?) {
        if (savedInstanceState == null) {
            mWelcomeFragment = WelcomeFragment()
            mTodayTaskFragment = TodayTaskFragment()
            mModuleFragment = ModuleFragment()
            if (!hasManyKids()) {
                if (!UserUtils.getUserObject().kids.isNullOrEmpty()) {
                    mCurrentFragmentTAG = TodayTaskFragment.TAG
                    loadFragment(mTodayTaskFragment, TodayTaskFragment.TAG)
                    return
                }
            }
            mCurrentFragmentTAG = WelcomeFragment.TAG
            loadFragment(mWelcomeFragment, WelcomeFragment.TAG)
        } else {
            // Reuse fragments
            mCurrentFragmentTAG = savedInstanceState.getString(KEY_CURRENT_FRAGMENT_TAG)!!
            mCurrentFragmentTAG?.also {} ?: run {

                if (hasManyKids()) {
                    mCurrentFragmentTAG = WelcomeFragment.TAG
                } else {
                    mCurrentFragmentTAG = TodayTaskFragment.TAG
                }
            }
            // Each fragment is looked up under its own tag as the bundle key. A key absent from
            // the bundle (a fragment never added) gets a new fragment.
            mWelcomeFragment = WelcomeFragment()
            mTodayTaskFragment = TodayTaskFragment()
            mModuleFragment = ModuleFragment()
            if (supportFragmentManager.getFragment(savedInstanceState, WelcomeFragment.TAG) != null) {
                mWelcomeFragment = mFragmentManager.getFragment(savedInstanceState, WelcomeFragment.TAG)
            }
            if (supportFragmentManager.getFragment(savedInstanceState, TodayTaskFragment.TAG) != null) {
                mTodayTaskFragment = mFragmentManager.getFragment(savedInstanceState, TodayTaskFragment.TAG)
            }
            if (supportFragmentManager.getFragment(savedInstanceState, ModuleFragment.TAG) != null) {
                mModuleFragment = mFragmentManager.getFragment(savedInstanceState, ModuleFragment.TAG)
            }

            // Restored fragments are already added, so loadFragment only shows them. Newly created
            // ones are added. A saved tag that matches none of the three loads nothing.
            when (mCurrentFragmentTAG) {
                ModuleFragment.TAG -> {
                    loadFragment(mModuleFragment, ModuleFragment.TAG)
                }
                WelcomeFragment.TAG -> {
                    loadFragment(mWelcomeFragment, WelcomeFragment.TAG)
                }
                TodayTaskFragment.TAG -> {
                    loadFragment(mTodayTaskFragment, TodayTaskFragment.TAG)
                }
            }
        }
    }

    /**
     * A null fragment makes this a no-op: no transaction is committed and the current tag is
     * unchanged. An added fragment is shown and reloaded if its view exists; a new one is added
     * under its tag. Either way, hideOtherFragments finishes and commits the same transaction.
     */
    private fun loadFragment(fragment: Fragment?, tag: String) {
        val fragmentTransaction = mFragmentManager.beginTransaction()
        if (fragment != null) {
            mCurrentFragmentTAG = tag
            if (fragment.isAdded) {
                fragmentTransaction.show(fragment)
                // A fragment restored with the activity has no view yet: it loads in onViewCreated.
                if (fragment is TodayTaskFragment && fragment.view != null) {
                    fragment.reloadData()
                }
                if (fragment is ModuleFragment && fragment.view != null) {
                    fragment.reloadData()
                }
            } else {
                fragmentTransaction.add(R.id.flContent, fragment, tag)
            }
            // Only today tasks shows iv_menu_1, with the bar-chart icon. iv_menu_2 is hidden in
            // every case.
            if (tag == TodayTaskFragment.TAG) {
                findViewById<ImageView>(R.id.iv_menu_1).setImageResource(R.drawable.ic_baseline_bar_chart_24)
                findViewById<ImageView>(R.id.iv_menu_1).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.iv_menu_2).visibility = View.GONE
            } else if (tag == ModuleFragment.TAG) {
                findViewById<ImageView>(R.id.iv_menu_1).visibility = View.GONE
                findViewById<ImageView>(R.id.iv_menu_1).setImageResource(R.drawable.ic_baseline_playlist_add_check_24)
                findViewById<ImageView>(R.id.iv_menu_2).visibility = View.GONE
            } else {
                findViewById<ImageView>(R.id.iv_menu_1).visibility = View.GONE
                findViewById<ImageView>(R.id.iv_menu_2).visibility = View.GONE
            }
            hideOtherFragments(fragmentTransaction, tag)
        }
    }

    /**
     * Shows the fragment matching tag, hides the other two, and commits. This is the single commit
     * point for loadFragment. Because it uses commit(), it must run before the activity's state is
     * saved, or the fragment manager throws.
     */
    private fun hideOtherFragments(fragmentTransaction: FragmentTransaction, tag: String) {
        if (WelcomeFragment.TAG != tag) {
            mWelcomeFragment?.let {
                fragmentTransaction.hide(it)
            }
        } else {
            mWelcomeFragment?.let {
                fragmentTransaction.show(it)
            }
        }
        if (TodayTaskFragment.TAG != tag) {
            mTodayTaskFragment?.let {
                fragmentTransaction.hide(it)
            }
        } else {
            mTodayTaskFragment?.let {
                fragmentTransaction.show(it)
            }
        }
        if (ModuleFragment.TAG != tag) {
            mModuleFragment?.let {
                fragmentTransaction.hide(it)
            }
        } else {

            mModuleFragment?.let {
                fragmentTransaction.show(it)
            }
        }
        fragmentTransaction.commit()
    }

    /**
     * Acts only when today tasks is not on screen. It stores the kid id, then reloads modules from
     * the module screen or switches to today tasks from welcome. Either way the title is set to
     * the kid name without the age.
     */
    override fun onKidSelectedPager(kidId: Int) {
        if (mCurrentFragmentTAG != TodayTaskFragment.TAG) {
            SharedPrefsUtil.getInstance().put(Constants.SP.SELECTED_KID, kidId)
            when {
                mCurrentFragmentTAG == TodayTaskFragment.TAG -> {
                    loadFragment(mTodayTaskFragment, TodayTaskFragment.TAG)
                }
                mCurrentFragmentTAG == ModuleFragment.TAG -> {
                    loadFragment(mModuleFragment, ModuleFragment.TAG)
                }
                else -> {
                    loadFragment(mTodayTaskFragment, TodayTaskFragment.TAG)
                }
            }
            mListKidAdapter.notifyDataSetChanged()
            toggleActionBar(false)
        }
    }

    /**
     * Only redraws the kid list. The selection stored in SharedPrefsUtil is left as it is.
     */
    override fun onKidSelectedNotClicked(kidId: Int) {
        mListKidAdapter.notifyDataSetChanged()
    }

    /**
     * With no kids, this returns an empty string. When getSelectedKidId is 0, it returns the first
     * kid's name. Otherwise it looks the id up: with kids of ids 5 and 8 and a selected id of 8,
     * the second kid's name is returned. An id with no match gives safeString of null.
     */
    private fun getKidName(): String {
        return if (!UserUtils.getUserObject().kids.isNullOrEmpty()) {
            if (UserUtils.getSelectedKidId() == 0) {
                return UserUtils.getUserObject().kids!!.get(0).name.safeString()
            } else {
                (UserUtils.getUserObject().kids!!.find { it.id == UserUtils.getSelectedKidId() })?.name.safeString()
            }
        } else {
            ""
        }
    }

    /**
     * Logo mode uses a white bar, shows the logo, and tints the drawer icon with the primary
     * colour. Title mode uses a primary-coloured bar, white icon and the kid name. showAge has
     * effect only in title mode, where it formats label_kid_name_and_age with the name and
     * ageInMonthString.
     */
    private fun toggleActionBar(showLogo: Boolean, showAge: Boolean = false) {
        if (showLogo) {
            binding.appBarMain.topBar.topbarContainer.setBackgroundColor(resources.getColor(R.color.white))
            binding.appBarMain.topBar.ivBrainfitLogo.visibility = View.VISIBLE
            binding.appBarMain.topBar.tvActionbarTitle.visibility = View.GONE
            binding.appBarMain.topBar.ivDrawer.setColorFilter(
                ContextCompat.getColor(this, R.color.colorPrimary),
                android.graphics.PorterDuff.Mode.MULTIPLY
            )
        } else {
            binding.appBarMain.topBar.ivBrainfitLogo.visibility = View.GONE
            binding.appBarMain.topBar.tvActionbarTitle.visibility = View.VISIBLE
            binding.appBarMain.topBar.topbarContainer.setBackgroundColor(resources.getColor(R.color.colorPrimary))
            if (showAge) {
                binding.appBarMain.topBar.tvActionbarTitle.text = getString(R.string.label_kid_name_and_age, getKidName(), UserUtils.getSelectedKid()?.ageInMonthString)
            } else {

                binding.appBarMain.topBar.tvActionbarTitle.text = getKidName()
            }
            binding.appBarMain.topBar.ivDrawer.setColorFilter(ContextCompat.getColor(this, R.color.white), android.graphics.PorterDuff.Mode.MULTIPLY)
        }
    }

    /**
     * The presenter is detached before super.onDestroy and set to null, so later mPresenter?.
     * calls do nothing.
     */
    override fun onDestroy() {
        mPresenter?.detachView()
        mPresenter = null
        super.onDestroy()
    }

    /**
     * Clears the stored user data before opening login. CLEAR_TASK with NEW_TASK drops this task's
     * activities, so back cannot return here.
     */
    override fun logoutSuccess() {
        UserUtils.clearUserData()
        val intent = Intent(this, LoginActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
        startActivity(intent)
        finish()
    }

    /**
     * The MainContract.View callbacks below forward to the BaseActivity toast, error and progress
     * helpers.
     */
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

}
