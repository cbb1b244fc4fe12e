/*
 * Walks the intro pager with the Next button, checking each page title, the button label and that
 * nothing starts until the last tap.
 */
package com.dranonix.brainfitbaby

import android.os.Looper
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.dranonix.brainfitbaby.ui.introduction.IntroductionActivity
import com.dranonix.brainfitbaby.ui.login.LoginActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class IntroductionActivityTest {
    @Test
    fun fourPagesThenStartOpensLogin() {
        val intro = Robolectric.buildActivity(IntroductionActivity::class.java).setup().get()
        val pager = intro.findViewById<ViewPager2>(R.id.vp_intro)
        val next = intro.findViewById<Button>(R.id.btn_next)
        val titles = listOf("Welcome to BrainFit Baby", "Do a few short tasks with your baby every day",
            "Watch the videos and follow the steps", "Follow your baby's progress")
        // The first pass only checks page 0; later passes click Next before checking.
        for ((page, title) in titles.withIndex()) {
            if (page > 0) next.performClick()
            shadowOf(Looper.getMainLooper()).idle()
            // Idling lets the pager settle after the click; ViewPager2's first child is its
            // internal RecyclerView, which gives the holder at the current page.
            val shown = (pager.getChildAt(0) as RecyclerView).findViewHolderForAdapterPosition(pager.currentItem)!!
            assertEquals(title, shown.itemView.findViewById<TextView>(R.id.tv_title).text.toString())
            // Only index 3 shows the start label.
            assertEquals(intro.getString(if (page == 3) R.string.button_start else R.string.button_next), next.text.toString())
            assertNull(shadowOf(intro).nextStartedActivity)
        }
        // One more tap on the last page starts LoginActivity and finishes the intro.
        assertFalse(intro.isFinishing)
        next.performClick()
        assertEquals(LoginActivity::class.java.name, shadowOf(intro).nextStartedActivity.component!!.className)
        assertTrue(intro.isFinishing)
    }
}
