/*
 * Robolectric tests of the answered-task list: each test registers a canned reply for GET
 * v1/tasks/answered_tasks, signs in a parent with two kids, and launches the activity for module
 * 5. They check the query and kid header sent, the count in the title, whether the list or the
 * empty label is visible, and the text bound into each row.
 */
package com.dranonix.brainfitbaby

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dranonix.brainfitbaby.ui.answered_task.view.AnsweredTaskActivity
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AnsweredTaskActivityTest {
    @get:Rule
    val server = TestServer()

    /**
     * Only id, task name and age range vary, so rows differ just in title and age label.
     */
    private fun answered(id: Int, task: String, from: Double, to: Double) =
        """{"id":$id,"task":"$task","content":"Yes, often","description":"Keep going",""" +
            """"suggest_activities":"<p>Play <b>ball</b></p>","image":null,""" +
            """"created_at":"2021-03-04 10:00:00","age_from":$from,"age_to":$to}"""

    private fun launch(): AnsweredTaskActivity {
        // selectedKid 2 matches Mia's id, and the tests expect that id in the kid header and Mia's
        // name on each row.
        Fixtures.signIn(Fixtures.user("Ann", Fixtures.kid(1, "Leo", 8), Fixtures.kid(2, "Mia", 20)), selectedKid = 2)
        val intent = Intent(RuntimeEnvironment.getApplication(), AnsweredTaskActivity::class.java)
            .putExtra("MODULE_ID", 5)
        // setup runs the activity through resume; settle follows because the asserts need the list
        // already loaded.
        return Robolectric.buildActivity(AnsweredTaskActivity::class.java, intent).setup().get().also { server.settle() }
    }

    private fun AnsweredTaskActivity.text(id: Int) = findViewById<TextView>(id).text.toString()

    /**
     * Scrolling and idling the main looper lays the row out so its holder exists; an unlaid row
     * would give null and fail the !!.
     */
    private fun RecyclerView.text(row: Int, id: Int): String {
        scrollToPosition(row)
        shadowOf(Looper.getMainLooper()).idle()
        return findViewHolderForAdapterPosition(row)!!.itemView.findViewById<TextView>(id).text.toString()
    }

    @Test
    fun listsTheModulesAnsweredTasksForTheSelectedKid() {
        server.on("GET v1/tasks/answered_tasks", body = Fixtures.list(answered(1, "Crawl", 3.0, 6.0), answered(2, "Roll", 3.5, 6.5)))
        val activity = launch()
        val request = server.last("GET v1/tasks/answered_tasks")
        // The MODULE_ID extra travels as the module_id query parameter.
        assertEquals("5", request.requestUrl!!.queryParameter("module_id"))
        assertEquals("2", request.getHeader("kid"))
        // With items the title gets the count in parentheses; the empty test expects the bare
        // label.
        assertEquals(activity.getString(R.string.label_answered_task) + " (2)", activity.text(R.id.tv_actionbar_title))
        val rv = activity.findViewById<RecyclerView>(R.id.rv_answered_task)
        assertEquals(View.VISIBLE, rv.visibility)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.tv_empty_answered_task).visibility)
        assertEquals("Mia", rv.text(0, R.id.tv_child_name))
        assertEquals("Crawl", rv.text(0, R.id.tv_task_title))
        assertEquals("March 04, 2021", rv.text(0, R.id.tv_last_attempted))
        assertEquals("Yes, often", rv.text(0, R.id.tv_response))
        assertEquals("Keep going", rv.text(0, R.id.tv_therapist_say))
        // The HTML suggestion shows as plain text without tags; trim absorbs trailing whitespace
        // from the conversion.
        assertEquals("Play ball", rv.text(0, R.id.tv_suggest_activities).trim())
        // Whole months drop the fraction, fractional ones keep it.
        assertEquals(activity.getString(R.string.label_age_from_to, "3", "6"), rv.text(0, R.id.tv_for_kid_age))
        assertEquals(activity.getString(R.string.label_age_from_to, "3.5", "6.5"), rv.text(1, R.id.tv_for_kid_age))
    }

    @Test
    fun noAnsweredTasksShowsTheEmptyLabel() {
        // An empty JSON array is the no-data case: list hidden, empty label shown, no count in the
        // title.
        server.on("GET v1/tasks/answered_tasks", body = "[]")
        val activity = launch()
        assertEquals(View.GONE, activity.findViewById<View>(R.id.rv_answered_task).visibility)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.tv_empty_answered_task).visibility)
        assertEquals(activity.getString(R.string.label_answered_task), activity.text(R.id.tv_actionbar_title))
    }
}
