/*
 * Runs a ViewPager2 through the layouts in mLayouts: the adapter inflates one page per entry, a
 * page-change callback switches the button label, and the click handler either advances one page
 * or leaves for login. isLastPage ties both the label and the click to the last index, so adding a
 * layout to mLayouts adds a page and moves the start button along with it.
 */
package com.dranonix.brainfitbaby.ui.introduction

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Button
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.dranonix.brainfitbaby.R
import com.dranonix.brainfitbaby.base.BaseActivity
import com.dranonix.brainfitbaby.ui.login.LoginActivity

/**
 * Shows the four introduction pages. The button moves to the next page and, on the last page,
 * opens the login screen and closes this one.
 */
class IntroductionActivity : BaseActivity() {

    private val mLayouts =
        intArrayOf(R.layout.intro_1, R.layout.intro_2, R.layout.intro_3, R.layout.intro_4)
    private lateinit var mViewPager: ViewPager2
    private lateinit var mBtnNext: Button

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_introduction)
        mViewPager = findViewById<ViewPager2>(R.id.vp_intro)!!
        mBtnNext = findViewById<Button>(R.id.btn_next)!!
        mViewPager.adapter = IntroAdapter(mLayouts)
        // The label follows the selected page whether it was reached by the button or a swipe;
        // index 3 gets button_start.
        mViewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                mBtnNext.setText(
                    if (isLastPage(position)) R.string.button_start else R.string.button_next
                )
            }
        })
        mBtnNext.setOnClickListener {
            if (isLastPage(mViewPager.currentItem)) {
                startActivity(Intent(this, LoginActivity::class.java))
                finish()
            } else {
                // Moves one page with a smooth scroll; the callback above then updates the label.
                mViewPager.currentItem = mViewPager.currentItem + 1
            }
        }
    }

    /**
     * With four layouts only position 3 counts as last.
     */
    private fun isLastPage(position: Int) = position == mLayouts.size - 1

    /**
     * One page per layout; the layout id doubles as the view type.
     */
    private class IntroAdapter(private val mPageLayouts: IntArray) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        /**
         * Returning the layout id lets onCreateViewHolder inflate straight from viewType, so pages
         * with different layouts never share a holder.
         */
        override fun getItemViewType(position: Int) = mPageLayouts[position]

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            object : RecyclerView.ViewHolder(
                LayoutInflater.from(parent.context).inflate(viewType, parent, false)
            ) {}

        /**
         * Pages are static layouts, so there is nothing to bind.
         */
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {}

        override fun getItemCount() = mPageLayouts.size
    }
}
