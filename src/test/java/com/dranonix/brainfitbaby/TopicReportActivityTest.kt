/*
 * Opens the topic report screen for a signed-in user with a selected kid, answering the topics
 * list and each topic's reports route from TestServer, then binds pager pages by hand to read each
 * page's title and pie chart slices. report() turns four counts into a reports JSON under that
 * topic's route, and launch() settles the server so every report call has answered before a page
 * is bound. The slices come in the order achieved, not achieved, not attempted, as percentages of
 * the total.
 */
package com.dranonix.brainfitbaby

import android.content.Intent
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.dranonix.brainfitbaby.ui.topic_result.ListTopicReportAdapter
import com.dranonix.brainfitbaby.ui.topic_result.TopicReportActivity
import com.github.mikephil.charting.charts.PieChart
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class TopicReportActivityTest {
    @get:Rule
    val server = TestServer()

    private fun topic(id: Int, title: String) = """{"id":$id,"title":"$title"}"""

    private fun report(id: Int, achieved: Int, notAchieved: Int, notAttempted: Int, total: Int) =
        server.on("GET v1/topics/$id/reports", body = """{"reports":{"number_of_achieved":$achieved,""" +
            """"number_of_not_achieved":$notAchieved,"number_of_not_attempted":$notAttempted,"total":$total}}""")

    private fun launch(vararg topics: String): TopicReportActivity {
        Fixtures.signIn(Fixtures.user("Ann", Fixtures.kid(1, "Leo", 8)), selectedKid = 1)
        server.on("GET v1/topics", body = Fixtures.list(*topics))
        val intent = Intent(RuntimeEnvironment.getApplication(), TopicReportActivity::class.java)
        return Robolectric.buildActivity(TopicReportActivity::class.java, intent).setup().get().also { server.settle() }
    }

    /** Binds the page at position through the pager's own adapter: its title and chart slices. */
    private fun page(activity: TopicReportActivity, position: Int): Pair<String, List<Float>> {
        val pager = activity.findViewById<ViewPager2>(R.id.vp2_topic_report)
        val adapter = pager.adapter as ListTopicReportAdapter
        // ViewPager2 keeps its pages in an inner RecyclerView at child 0, used here as the parent
        // the adapter inflates into.
        val holder = adapter.createViewHolder(pager.getChildAt(0) as RecyclerView, 0)
        adapter.bindViewHolder(holder, position)
        val chart = holder.itemView.findViewById<PieChart>(R.id.pieChart)
        return holder.itemView.findViewById<TextView>(R.id.tv_topic_name).text.toString() to
            chart.data.dataSet.entries.map { it.value }
    }

    @Test
    fun showsOnePieChartPagePerTopicWithDots() {
        report(1, 2, 1, 1, 4)
        report(2, 1, 3, 0, 4)
        val activity = launch(topic(1, "Motor"), topic(2, "Speech"))
        // Report calls carry the signed-in token in the Token token="..." form.
        assertEquals("Token token=\"tok\"", server.last("GET v1/topics/2/reports").getHeader("Authorization"))
        assertEquals("Leo", activity.findViewById<TextView>(R.id.tv_kid_name).text.toString())
        assertEquals(2, activity.findViewById<ViewPager2>(R.id.vp2_topic_report).adapter!!.itemCount)
        // Motor's counts 2, 1 and 1 out of 4 give 50, 25 and 25 percent.
        assertEquals("Motor" to listOf(50f, 25f, 25f), page(activity, 0))
        // Speech: 1 of 4 is 25, 3 of 4 is 75, and none is left unattempted.
        assertEquals("Speech" to listOf(25f, 75f, 0f), page(activity, 1))
        assertEquals(2, activity.findViewById<LinearLayout>(R.id.layoutDots).childCount)
    }

    @Test
    fun percentagesRoundHalfUpGuardAgainstZeroTotalAndNeverGoNegative() {
        report(1, 3, 2, 3, 8) // 37.5 -> 38, 25, the rest 37
        report(2, 0, 0, 0, 0) // nothing to divide: 0, 0, 100
        report(3, 3, 5, 0, 8) // 38 + 63 = 101: not attempted 0, not achieved 62
        val activity = launch(topic(1, "A"), topic(2, "B"), topic(3, "C"))
        assertEquals(listOf(38f, 25f, 37f), page(activity, 0).second)
        assertEquals(listOf(0f, 0f, 100f), page(activity, 1).second)
        assertEquals(listOf(38f, 62f, 0f), page(activity, 2).second)
    }

    @Test
    fun aFailedReportOrNoTopicAtAllStillEndsTheLoadingAndAPageWithoutReportDrawsNoChart() {
        report(1, 2, 1, 1, 4)
        server.on("GET v1/topics/2/reports", 500)
        val activity = launch(topic(1, "Motor"), topic(2, "Speech"))
        val pager = activity.findViewById<ViewPager2>(R.id.vp2_topic_report)
        val adapter = pager.adapter as ListTopicReportAdapter
        val holder = adapter.createViewHolder(pager.getChildAt(0) as RecyclerView, 0)
        adapter.bindViewHolder(holder, 0)
        adapter.bindViewHolder(holder, 1) // the same holder, recycled for the topic without a report
        assertEquals("Speech", holder.itemView.text(R.id.tv_topic_name))
        // The holder last drew Motor's chart, so null data here shows that binding the page
        // without a report leaves no stale slices.
        assertNull(holder.itemView.findViewById<PieChart>(R.id.pieChart).data)

        // A second launch with an empty topics list gives no pages at all.
        val empty = launch()
        assertEquals(0, empty.findViewById<ViewPager2>(R.id.vp2_topic_report).adapter!!.itemCount)
        // No dialog is left showing, whether a report failed or no topic came back.
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
    }
}
