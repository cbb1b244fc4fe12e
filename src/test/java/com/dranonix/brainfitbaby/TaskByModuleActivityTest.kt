/*
 * Opens TaskByModuleActivity with a module's id, title and description as intent extras. It checks
 * the tasks request, the action bar title, each row's status icon, the alert on an achieved task
 * and the menu link to AnsweredTaskActivity.
 */
package com.dranonix.brainfitbaby

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dranonix.brainfitbaby.ui.answered_task.view.AnsweredTaskActivity
import com.dranonix.brainfitbaby.ui.module_task.view.TaskByModuleActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

@RunWith(RobolectricTestRunner::class)
class TaskByModuleActivityTest {
    @get:Rule
    val server = TestServer()

    @Test
    fun listsEveryTaskWithItsStatusAlertsOnAnAchievedOneAndOpensTheAnsweredTasks() {
        // Selecting kid 3 is what the kid header of the tasks request is checked against.
        Fixtures.signIn(Fixtures.user("Ann", Fixtures.kid(3, "Leo", 8)), selectedKid = 3)
        server.on("GET v1/tasks", body = Fixtures.list(Fixtures.task(1, "Roll", achieved = true),
            Fixtures.task(2, "Sit", notAchieved = true), Fixtures.task(3, "Crawl")))
        val intent = Intent(RuntimeEnvironment.getApplication(), TaskByModuleActivity::class.java)
            .putExtra("MODULE_ID", 5).putExtra("MODULE_TITLE", "Level 5").putExtra("MODULE_DES", "Vision")
        val screen = Robolectric.buildActivity(TaskByModuleActivity::class.java, intent).setup().get()
        server.settle()
        val call = server.last("GET v1/tasks")
        // The request carries the selected kid as a header, the module id from the extra and
        // mode=bypass_age.
        assertEquals(listOf("3", "5", "bypass_age"), listOf(call.getHeader("kid"),
            call.requestUrl!!.queryParameter("module_id"), call.requestUrl!!.queryParameter("mode")))
        // The title joins the description and the title as "description - title".
        assertEquals("Vision - Level 5", screen.findViewById<TextView>(R.id.tv_actionbar_title).text.toString())

        val list = screen.findViewById<RecyclerView>(R.id.rv_module_task)
        assertEquals(listOf("Roll", "Sit", "Crawl"), list.rows(R.id.tv_task_title))
        val icons = (0 until list.childCount).map { list.getChildAt(it).findViewById<ImageView>(R.id.iv_task_status) }
        // Achieved and not-achieved tasks show an icon; a task with neither has it GONE.
        assertEquals(listOf(View.VISIBLE, View.VISIBLE, View.GONE), icons.map { it.visibility })
        // createdFromResId tells which drawable each visible icon was loaded from.
        assertEquals(listOf(R.drawable.ic_task_achieve, R.drawable.ic_task_not_achieve),
            icons.take(2).map { shadowOf(it.drawable).createdFromResId })

        // Tapping an achieved task only alerts; no screen is started.
        list.getChildAt(0).performClick()
        assertEquals("You have already achieved this task.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message.toString())
        assertNull(shadowOf(screen).nextStartedActivity)

        screen.findViewById<View>(R.id.iv_menu_1).performClick()
        val next = screen.started()
        assertEquals(AnsweredTaskActivity::class.java.name, next.component!!.className)
        // The menu forwards the same module id to the answered tasks screen.
        assertEquals(5, next.getIntExtra("MODULE_ID", 0))
    }
}
