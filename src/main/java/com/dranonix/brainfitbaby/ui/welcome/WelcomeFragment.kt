/*
 * Greets the user and pages horizontally through their kids, with back/next arrows and a row of
 * page dots. The host activity must implement OnWelcomeFragmentInteractionListener, or onAttach
 * throws. Settling on a page stores that kid's id under SELECTED_KID in shared prefs and reports
 * it through onKidSelectedNotClicked. Tapping a page reports it through onKidSelectedPager. The
 * kid list is fetched from UserUtils on each use, so the pages, arrows and dots all assume it
 * keeps the same size.
 */
package com.dranonix.brainfitbaby.ui.welcome

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.viewpager2.widget.ViewPager2

import com.dranonix.brainfitbaby.R
import com.dranonix.brainfitbaby.api.response.user.Kid
import com.dranonix.brainfitbaby.base.BaseFragment
import com.dranonix.brainfitbaby.common.Constants
import com.dranonix.brainfitbaby.utils.safe
import com.dranonix.brainfitbaby.utils.safeString
import com.dranonix.brainfitbaby.utils.SharedPrefsUtil
import com.dranonix.brainfitbaby.utils.UserUtils

import kotlinx.android.synthetic.main.fragment_welcome.*

class WelcomeFragment : BaseFragment() {

	// Two separate events: a tap on a kid's page, and a page becoming selected by swiping.
	interface OnWelcomeFragmentInteractionListener {
		fun onKidSelectedPager(kidId : Int)
		fun onKidSelectedNotClicked(kidId : Int)
	}

	// Rebuilt on each addBottomDots call, and first assigned there.
	private lateinit var dots : Array<TextView?>
	private lateinit var mListKidAdapter : ListKidPagerAdapter
	// Set in onAttach, where a host without this interface causes a throw instead.
	private var mListener: OnWelcomeFragmentInteractionListener? = null

	override fun onCreateView(
		inflater: LayoutInflater, container: ViewGroup?,
		savedInstanceState: Bundle?
	): View? {
		return inflater.inflate(R.layout.fragment_welcome, container, false)
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)

		tv_hi_parent.text = getString(R.string.label_hi_parent, UserUtils.getUserObject().getName().safeString())

		//Tạo view kid pager
		initKidList()
	}

	private fun initKidList(){
		val kids = UserUtils.getUserObject().getKids()
		// context!! holds here because this runs from onViewCreated, while the fragment is
		// attached.
		mListKidAdapter = ListKidPagerAdapter(context!!, kids, object : ListKidPagerAdapter.OnItemClickListener {
			override fun onClick(kid: Kid) {
				if(kid != null && mListener != null){
					mListener!!.onKidSelectedPager(kid.id)
				}
			}
		})
		vp2_kid.orientation = ViewPager2.ORIENTATION_HORIZONTAL
		vp2_kid.adapter = mListKidAdapter
		vp2_kid.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback(){
			override fun onPageScrolled(
				position: Int,
				positionOffset: Float,
				positionOffsetPixels: Int
			) {
				super.onPageScrolled(position, positionOffset, positionOffsetPixels)
			}

			// Arrows are shown first and then hidden at the ends. With 3 kids, page 0 hides back,
			// page 2 hides next, and page 1 shows both. With one kid, both are hidden.
			override fun onPageSelected(position: Int) {
				super.onPageSelected(position)
				iv_back.visibility = View.VISIBLE
				iv_next.visibility = View.VISIBLE
				if(position == 0){
					iv_back.visibility = View.GONE
				}
				if(position == UserUtils.getUserObject().getKids()?.size.safe() - 1){
					iv_next.visibility = View.GONE
				}
				// The dot row is rebuilt with the selected position highlighted.
				addBottomDots(position)
				//Select kid
				SharedPrefsUtil.getInstance().put(
					Constants.SP.SELECTED_KID,
					UserUtils.getUserObject().getKids()?.get(position)?.id.safe()
				)
				// The kid id is stored and reported even when no tap happened, so the host always
				// knows the page on screen.
				if(mListener != null){
					mListener!!.onKidSelectedNotClicked(
						UserUtils.getUserObject().getKids()?.get(position)?.id.safe()
					)
				}
			}

			override fun onPageScrollStateChanged(state: Int) {
				super.onPageScrollStateChanged(state)
			}
		})

		// After 500 ms, the dots are drawn with the first page highlighted, but only when there is
		// at least one kid.
		Handler().postDelayed({
			if(UserUtils.getUserObject().getKids()?.size.safe() > 0){
				addBottomDots(0)
			}
		}, 500)
	}

	private fun addBottomDots(currentPage: Int) {
		// If the fragment has no activity, the block is never posted and no dots are drawn.
		activity?.runOnUiThread {
			dots = arrayOfNulls(UserUtils.getUserObject().getKids()?.size.safe())

			// Old dots are cleared first. Without this, each page change would append another full
			// row.
			layoutDots.removeAllViews()

			for (index in dots.indices) {
				dots[index] = TextView(activity!!)
				dots[index]!!.text = Html.fromHtml("&#8226;")
				dots[index]!!.textSize = 35f
				dots[index]!!.setTextColor(
					ContextCompat.getColor(
						activity!!,
						R.color.lightblue
					)
				)
				layoutDots.addView(dots[index])
			}

			// The emptiness check avoids indexing an empty array. currentPage must be below the
			// kid count.
			if (dots.isNotEmpty()) {
				dots[currentPage]!!.setTextColor(
					ContextCompat.getColor(
						activity!!,
						R.color.bg_intro_1
					)
				)
			}
		}
	}

	override fun onAttach(context: Context) {
		super.onAttach(context)
		if (context is OnWelcomeFragmentInteractionListener) {
			mListener = context
		} else {
			throw RuntimeException("$context must implement OnWelcomeFragmentInteractionListener")
		}
	}

	fun reloadData(){

	}

	// newInstance takes no arguments and sets no bundle.
	companion object {
		/**
		 * Factory method to create a new instance of this fragment.
		 *
		 * @return A new instance of fragment WelcomeFragment.
		 */
		fun newInstance() = WelcomeFragment()
		const val TAG = "WelcomeFragment"
	}

}
