/*
 * Steps through TaskDetailActivity's six pages: instruction, steps, video, answer, what the
 * therapist says and suggested activities. It checks titles, help, the submit sent on answering
 * and the next and back rules. launch() serves the task's two answers and the first answer's
 * results, builds the Task through the app's Gson and passes it as the TASK extra. Tapping an
 * answer submits result Y when the kid's age is within the task's from..to range, bounds included,
 * and result N otherwise. It then moves to page 4, or closes with RESULT_OK when the therapist or
 * suggested text is empty.
 */
package com.dranonix.brainfitbaby

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.dranonix.brainfitbaby.api.response.tasks.Task
import com.dranonix.brainfitbaby.common.MyApp
import com.dranonix.brainfitbaby.ui.task_detail.TaskDetailActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class TaskDetailActivityTest {
    @get:Rule
    val server = TestServer()

    /**
     * Index n is the title page n must show, which is how assertPage finds the expected title.
     */
    private val titles = listOf(R.string.label_task_instruction, R.string.label_task_step_mom_dad,
        R.string.label_task_video, R.string.label_task_answer, R.string.label_task_our_therapist_say,
        R.string.label_task_suggested_activities)

    /**
     * Builds one result of question 11 as JSON; within is the "Y" or "N" the age check picks
     * between.
     */
    private fun result(id: Int, within: String, description: String, suggest: String) =
        """{"id":$id,"question_id":11,"within":"$within","description":"$description","suggest_activities":"$suggest"}"""

    /** Signs in with the kid, serves the task's answers and the first answer's results, opens the task. */
    private fun launch(kid: String = Fixtures.kid(1, "Leo", 8), from: Double = 6.0, to: Double = 12.0,
                       results: String = Fixtures.list(result(21, "N", "Try more", "<p>Sing</p>"),
                           result(22, "Y", "Well done", "<p>Dance</p>"))): TaskDetailActivity {
        Fixtures.signIn(Fixtures.user("Ann", kid), selectedKid = 1)
        server.on("GET v1/questions", body = """[{"id":11,"task_id":3,"content":"Often"},{"id":12,"task_id":3,"content":"Rarely"}]""")
        server.on("GET v1/questions/11/question_results", body = results)
        server.on("POST v1/tasks/3/submit", 200)
        // The fixture JSON goes through the app's own Gson, so the Task extra is built the way the
        // app parses one.
        val task = MyApp.getGSon().fromJson(Fixtures.task(3, "Crawl", from, to), Task::class.java)
        val intent = Intent(RuntimeEnvironment.getApplication(), TaskDetailActivity::class.java).putExtra("TASK", task)
        // Settling inside launch lets the questions request finish before the test first looks.
        return Robolectric.buildActivity(TaskDetailActivity::class.java, intent).setup().get().also { server.settle() }
    }

    private fun TaskDetailActivity.tap(id: Int) {
        findViewById<View>(id).performClick()
        server.settle()
    }

    private fun TaskDetailActivity.assertPage(page: Int) {
        assertEquals(page, findViewById<ViewPager>(R.id.vp_task_detail).currentItem)
        assertEquals(getString(titles[page]), findViewById<TextView>(R.id.tv_actionbar_title).text.toString())
    }

    private fun TaskDetailActivity.tapFirstAnswer() {
        // Adapter position 0 is question 11, whose results route is served in launch.
        findViewById<RecyclerView>(R.id.rv_question).findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        server.settle()
    }

    /** From the instruction page to the answer page, then taps the first answer. */
    private fun TaskDetailActivity.answer() {
        // Three nexts go from page 0 to the answer page 3.
        repeat(3) { tap(R.id.container_next) }
        tapFirstAnswer()
    }

    /**
     * readUtf8 drains the recorded body, so each request's body reads as text only once.
     */
    private fun submitted() = server.last("POST v1/tasks/3/submit").body.readUtf8()

    @Test
    fun walksThePagesWithTitlesShowsHelpAndClosesOnlyByTheBackArrow() {
        val activity = launch()
        // The questions request asks for task 3, the task's id.
        assertEquals("3", server.last("GET v1/questions").requestUrl!!.queryParameter("task_id"))
        activity.assertPage(0)
        for (page in 1..3) {
            activity.tap(R.id.container_next)
            activity.assertPage(page)
        }
        activity.tap(R.id.container_help)
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        val help = ShadowDialog.getLatestDialog().findViewById<WebView>(R.id.wv_help)
        assertTrue(shadowOf(help).lastLoadDataWithBaseURL.data.contains("<p>Help Crawl</p>"))
        // A system back press leaves the screen open; only the back arrow closes it.
        activity.onBackPressed()
        assertFalse(activity.isFinishing)
        activity.tap(R.id.iv_back)
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
    }

    @Test
    fun answeringSubmitsTheResultForTheKidsAgeAndFillsTheTherapistPages() {
        val activity = launch()
        activity.answer()
        // Kid 8 months against the default range 6 to 12 is within, so result 22 (Y) is sent.
        assertEquals("""{"question_result_id":22}""", submitted())
        assertEquals("1", server.last("POST v1/tasks/3/submit").getHeader("kid"))
        activity.assertPage(4)
        assertEquals("Well done", activity.findViewById<TextView>(R.id.tv_therapist_say).text.toString())
        val suggested = activity.findViewById<WebView>(R.id.wv_suggested_activities)
        assertTrue(shadowOf(suggested).lastLoadDataWithBaseURL.data.contains("<p>Dance</p>"))
        assertFalse(activity.isFinishing)
    }

    @Test
    fun nextTappedBeforeTheSubmitAnswersStillFillsTheTherapistPages() {
        val activity = launch()
        // The submit answer is held 500 ms so the next tap below lands before it arrives.
        server.routes["POST v1/tasks/3/submit"] = { server.json(200, null).setHeadersDelay(500, TimeUnit.MILLISECONDS) }
        repeat(3) { activity.tap(R.id.container_next) }
        activity.findViewById<RecyclerView>(R.id.rv_question).findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        // The answer arrives off the main thread, so the loop advances the looper in 10 ms steps
        // with a short sleep until page 4 shows or 5 seconds pass.
        val deadline = System.currentTimeMillis() + 5_000
        while (activity.findViewById<ViewPager>(R.id.vp_task_detail).currentItem != 4 && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
            Thread.sleep(2)
        }
        activity.tap(R.id.container_next) // the submit is still on its way
        activity.assertPage(5)
        assertEquals("Well done", activity.findViewById<TextView>(R.id.tv_therapist_say).text.toString())
    }

    @Test
    fun anEmptyTherapistOrSuggestedTextClosesTheScreen() {
        // Each pair empties one of the two texts while keeping the other.
        for ((description, suggest) in listOf("" to "<p>Dance</p>", "Well done" to "")) {
            val activity = launch(results = Fixtures.list(result(22, "Y", description, suggest)))
            activity.answer()
            assertTrue(activity.isFinishing)
            assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        }
    }

    @Test
    fun theResultIsYWithinTheTasksAgeRangeBoundsIncludedAndNOutsideIt() {
        val leo = Fixtures.kid(1, "Leo", 8) // 8 months and 10 days
        val newborn = """{"id":1,"name":"Bo","dob":null}""" // no birth date: age exactly 0
        // 8 months 10 days is over 0-6 and under 12-24, so both give 21 (N). Age 0 against 0 to 0
        // sits on the bounds, so it gives 22 (Y).
        for ((kid, range, expected) in listOf(Triple(leo, 0.0 to 6.0, 21), Triple(leo, 12.0 to 24.0, 21),
                Triple(newborn, 0.0 to 0.0, 22))) {
            launch(kid, range.first, range.second).answer()
            assertEquals("""{"question_result_id":$expected}""", submitted())
        }
    }

    @Test
    fun nextAndBackFollowThePageRules() {
        val activity = launch()
        activity.tap(R.id.container_back) // nothing before the first page
        activity.assertPage(0)
        repeat(3) { activity.tap(R.id.container_next) }
        activity.tap(R.id.container_next) // the answer page only moves on by an answer
        activity.assertPage(3)
        // Back from the answer page returns to page 2 before any answer is given.
        activity.tap(R.id.container_back)
        activity.assertPage(2)
        activity.tap(R.id.container_next)
        activity.tapFirstAnswer()
        activity.assertPage(4)
        activity.tap(R.id.container_back) // no way back to the answer
        activity.assertPage(4)
        activity.tap(R.id.container_next)
        activity.assertPage(5)
        // From the suggestions page, back returns to the therapist page, which is as far back as
        // it goes.
        activity.tap(R.id.container_back)
        activity.assertPage(4)
        activity.tap(R.id.container_next)
        assertFalse(activity.isFinishing)
        activity.tap(R.id.container_next) // next on the last page closes
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
    }
}
