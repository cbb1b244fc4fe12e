/*
 * Drives the today's-task screen of the launched main activity against TestServer: a modules
 * answer fans out into one tasks request per module, each tagged with the kid header, and the list
 * keeps only tasks not yet achieved. The tasks route is a lambda keyed on the module_id query
 * parameter, so a test can swap it before a reload, fail one module, or delay the answer past the
 * view's life; server.settle() lets queued calls answer before each assertion.
 */
package com.dranonix.brainfitbaby

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dranonix.brainfitbaby.api.response.tasks.Task
import com.dranonix.brainfitbaby.ui.task_detail.TaskDetailActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration
import java.util.concurrent.TimeUnit

/**
 * The tall screen height lets the list lay out its rows as child views, which the getChildAt click
 * below depends on.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1600dp")
class TodayTaskFragmentTest {
    @get:Rule
    val server = TestServer()

    /** Module 10 has Roll and the achieved Sit, module 11 has Crawl; [allDone] marks every task achieved. */
    private fun tasks(allDone: Boolean) {
        // Assigning the route again replaces the lambda, so calling tasks(allDone = true) before a
        // reload changes what the second round of requests sees.
        server.routes["GET v1/tasks"] = { request ->
            server.json(200, when (request.requestUrl!!.queryParameter("module_id")) {
                "10" -> Fixtures.list(Fixtures.task(100, "Roll", achieved = allDone), Fixtures.task(101, "Sit", achieved = true))
                else -> Fixtures.list(Fixtures.task(110, "Crawl", achieved = allDone, notAchieved = !allDone))
            })
        }
    }

    @Test
    fun listsTheTasksNotYetAchievedOfEachModuleAndReloadsAfterTheDetail() {
        Fixtures.signIn(Fixtures.user("Ann", Fixtures.kid(1, "Leo", 8)))
        server.on("GET v1/modules", body = Fixtures.list(Fixtures.module(10, 6, 9), Fixtures.module(11, 6, 12)))
        tasks(allDone = false)
        val main = launchMain()
        server.settle()
        val modules = server.last("GET v1/modules")
        // The modules call carries the signed-in kid's id in the kid header and sends no mode
        // parameter.
        assertEquals(listOf("1", null), listOf(modules.getHeader("kid"), modules.requestUrl!!.queryParameter("mode")))
        val taskCalls = server.requests.filter { it.path!!.startsWith("/api/baby/v1/tasks?") }
        // One tasks request per module: the ids 10 and 11 from the modules answer come back as
        // module_id values.
        assertEquals(setOf("10", "11"), taskCalls.map { it.requestUrl!!.queryParameter("module_id") }.toSet())
        assertTrue(taskCalls.all { it.getHeader("kid") == "1" && it.requestUrl!!.queryParameter("mode") == null })

        val list = main.inFragment<RecyclerView>("TodayTaskFragment", R.id.rv_today_task)
        val allComplete = main.inFragment<TextView>("TodayTaskFragment", R.id.tv_complete_all_task)
        // Sit arrives already achieved, so only Roll from module 10 and Crawl from module 11 make
        // rows.
        assertEquals(setOf("Roll", "Crawl"), list.rows(R.id.tv_task_title).toSet())
        assertEquals(View.GONE, allComplete.visibility)

        list.getChildAt(list.rows(R.id.tv_task_title).indexOf("Roll")).performClick()
        val detail = shadowOf(main).nextStartedActivityForResult
        assertEquals(TaskDetailActivity::class.java.name, detail.intent.component!!.className)
        assertEquals(100, detail.intent.getParcelableExtra("TASK", Task::class.java)!!.id)

        // Swapped before the result comes back so the reload sees every task achieved.
        tasks(allDone = true)
        shadowOf(main).receiveResult(detail.intent, Activity.RESULT_OK, Intent())
        server.settle()
        // Two calls from the first load plus two from the reload after the detail returns
        // RESULT_OK.
        assertEquals(4, server.requests.count { it.path!!.startsWith("/api/baby/v1/tasks?") })
        // With nothing left to do, the all-complete text shows and the empty list is hidden.
        assertEquals(View.VISIBLE, allComplete.visibility)
        assertEquals(View.GONE, list.visibility)
    }

    @Test
    fun aModuleWhoseTasksFailStillLetsTheOthersShow() {
        Fixtures.signIn(Fixtures.user("Ann", Fixtures.kid(1, "Leo", 8)))
        server.on("GET v1/modules", body = Fixtures.list(Fixtures.module(10, 6, 9), Fixtures.module(11, 6, 12)))
        server.routes["GET v1/tasks"] = { request ->
            if (request.requestUrl!!.queryParameter("module_id") == "10") server.json(500, null)
            else server.json(200, Fixtures.list(Fixtures.task(110, "Crawl")))
        }
        val main = launchMain()
        server.settle()
        // Module 10's 500 yields no rows, yet module 11's Crawl still appears.
        assertEquals(listOf("Crawl"), main.inFragment<RecyclerView>("TodayTaskFragment", R.id.rv_today_task).rows(R.id.tv_task_title))
    }

    @Test
    fun tasksAnsweringAfterTheViewIsGoneAreDropped() {
        Fixtures.signIn(Fixtures.user("Ann", Fixtures.kid(1, "Leo", 8)))
        server.on("GET v1/modules", body = Fixtures.list(Fixtures.module(10, 6, 9)))
        server.routes["GET v1/tasks"] = { server.json(200, Fixtures.list(Fixtures.task(100, "Roll"))).setHeadersDelay(500, TimeUnit.MILLISECONDS) }
        val main = launchMain()
        val deadline = System.currentTimeMillis() + 5_000
        // Steps the main looper only until the tasks request reaches the server, so its delayed
        // answer is still in flight when the view goes; the deadline stops a hang if it never
        // arrives.
        while (server.requests.none { it.path!!.startsWith("/api/baby/v1/tasks?") } && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
            Thread.sleep(2)
        }
        val fragment = main.fragment("TodayTaskFragment")
        main.supportFragmentManager.beginTransaction().detach(fragment).commitNow() // its view goes, it stays
        server.settle()
        // The late answer is handled during settle; the test holds as long as that throws nothing
        // and brings no view back.
        assertNull(fragment.view)
    }

    @Test
    fun withoutAKidTodaysTasksSayThereIsNone() {
        Fixtures.signIn(Fixtures.user("Ann"))
        val main = launchMain()
        main.drawer<View>(R.id.tv_today_task).performClick()
        server.settle()
        assertEquals("Hi Ann, you don't have a kid profile yet.", main.fragment("TodayTaskFragment").requireView().text(R.id.tv_dont_have_kid))
        assertEquals(View.GONE, main.inFragment<View>("TodayTaskFragment", R.id.container_kid_today_task).visibility)
        // Without a kid, no modules or tasks call is made at all.
        assertTrue(server.requests.isEmpty())
    }
}
