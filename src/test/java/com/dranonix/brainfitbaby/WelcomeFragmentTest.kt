/*
 * Signs in a parent with two kids, launches the main activity and checks the welcome pager: one
 * page per kid, a dot row whose active dot takes the bg_intro_1 colour, and back and next arrows
 * hidden at the ends. Tapping a kid's page switches to today's tasks for that kid, which the next
 * modules request shows through its kid header.
 */
package com.dranonix.brainfitbaby

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class WelcomeFragmentTest {
    @get:Rule
    val server = TestServer()

    @Test
    fun greetsTheParentWithAPagePerKidAndTappingOneOpensItsTasks() {
        Fixtures.signIn(Fixtures.user("Ann", Fixtures.kid(1, "Leo", 8), Fixtures.kid(2, "Mia", 20)))
        server.on("GET v1/modules", body = "[]")
        val main = launchMain()
        server.settle()
        val welcome = main.fragment("WelcomeFragment").requireView()
        assertEquals("Hi Ann!", welcome.text(R.id.tv_hi_parent))
        val pager = welcome.findViewById<ViewPager2>(R.id.vp2_kid)
        val dots = welcome.findViewById<LinearLayout>(R.id.layoutDots)
        val active = ContextCompat.getColor(main, R.color.bg_intro_1)
        // Looks up the holder by adapter position in the pager's inner RecyclerView; the !! fails
        // if that page isn't laid out.
        fun page(n: Int) = (pager.getChildAt(0) as RecyclerView).findViewHolderForAdapterPosition(n)!!.itemView
        fun activeDots() = (0 until dots.childCount).map { (dots.getChildAt(it) as TextView).currentTextColor == active }
        fun arrows() = listOf(welcome.findViewById<View>(R.id.iv_back).visibility, welcome.findViewById<View>(R.id.iv_next).visibility)

        assertEquals(2, pager.adapter!!.itemCount)
        assertEquals(listOf("Leo", "8 months"), listOf(page(0).text(R.id.tv_kid_name), page(0).text(R.id.tv_kid_age)))
        assertTrue(page(0).findViewById<View>(R.id.iv_kid_avatar).isShown)
        assertEquals(listOf(true, false), activeDots())
        // On the first page only the next arrow shows.
        assertEquals(listOf(View.GONE, View.VISIBLE), arrows())

        // Setting currentItem moves the pager; settling lets the dots and arrows update.
        pager.currentItem = 1
        server.settle()
        assertEquals(listOf("Mia", "20 months"), listOf(page(1).text(R.id.tv_kid_name), page(1).text(R.id.tv_kid_age)))
        assertEquals(listOf(false, true), activeDots())
        assertEquals(listOf(View.VISIBLE, View.GONE), arrows())

        page(1).performClick()
        server.settle()
        assertTrue(main.fragment("TodayTaskFragment").isVisible)
        assertEquals("Mia - 20 months", main.inFragment<TextView>("TodayTaskFragment", R.id.tv_kid_name_and_age).text.toString())
        // The kid header now carries the second kid's id.
        assertEquals("2", server.last("GET v1/modules").getHeader("kid"))
    }
}
