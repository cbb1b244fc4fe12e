/*
 * Covers the module timeline reached from the drawer: which modules it shows for a kid's age, how
 * the age buttons filter them, and what a tapped module hands to TaskByModuleActivity. timeline()
 * answers modules only to requests with mode=bypass_age and sends an empty list to any other. That
 * way today's tasks, which load first, get nothing, and the drawer tap opens ModuleFragment.
 * Expected rows are written as "Level n" lists built by levels().
 */
package com.dranonix.brainfitbaby

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.dranonix.brainfitbaby.ui.main.MainActivity
import com.dranonix.brainfitbaby.ui.module_task.view.TaskByModuleActivity
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1600dp")
class ModuleFragmentTest {
    @get:Rule
    val server = TestServer()

    /** "Level n" spans the months below; sorted by age, Level n is at index n - 1. Sent shuffled. */
    private val modules = Fixtures.list(
        Fixtures.module(7, 24, 36), Fixtures.module(2, 3, 6), Fixtures.module(10, 62, 72), Fixtures.module(4, 9, 13),
        Fixtures.module(1, 2, 3), Fixtures.module(9, 48, 58), Fixtures.module(5, 12, 18), Fixtures.module(3, 6, 9),
        Fixtures.module(8, 36, 48), Fixtures.module(6, 18, 24))

    private fun levels(ids: IntRange) = ids.map { "Level $it" }

    /** Signs in with [kids] and opens the timeline from the drawer (today's tasks get no modules). */
    private fun timeline(vararg kids: String): MainActivity {
        Fixtures.signIn(Fixtures.user("Ann", *kids))
        // The route is a lambda so each request is answered by its query: only mode=bypass_age
        // gets the ten modules.
        server.routes["GET v1/modules"] = { request ->
            server.json(200, if (request.requestUrl!!.queryParameter("mode") == "bypass_age") modules else "[]")
        }
        val main = launchMain()
        main.drawer<View>(R.id.tv_timeline_task).performClick()
        server.settle()
        return main
    }

    private fun MainActivity.moduleList() = inFragment<RecyclerView>("ModuleFragment", R.id.rv_module)

    @Test
    fun timelineShowsModulesAroundTheKidsAgeFiltersByAgeRangeAndOpensAModule() {
        // 30 months falls in 24-36, which is Level 7. Three modules each side give Levels 4 to 10.
        val main = timeline(Fixtures.kid(1, "Leo", 30))
        assertEquals("1", server.last("GET v1/modules").getHeader("kid"))
        assertEquals("bypass_age", server.last("GET v1/modules").requestUrl!!.queryParameter("mode"))
        assertEquals(levels(4..10), main.moduleList().rows(R.id.tv_module_title))

        // Each age button is paired with the levels it must leave. For example, button 2 keeps
        // Levels 5 and 6 (12-18 and 18-24).
        val ranges = listOf(R.id.container_age_1 to 1..3, R.id.container_age_2 to 5..6, R.id.container_age_3 to 7..7,
            R.id.container_age_4 to 8..8, R.id.container_age_5 to 9..9, R.id.container_age_6 to 10..10)
        for ((button, ids) in ranges) {
            main.inFragment<View>("ModuleFragment", button).performClick()
            server.settle()
            assertEquals(levels(ids), main.moduleList().rows(R.id.tv_module_title))
        }

        // After the last filter only Level 10 remains, so row 0 carries id 10 and its title in the
        // intent.
        main.moduleList().getChildAt(0).performClick()
        val next = main.started()
        assertEquals(TaskByModuleActivity::class.java.name, next.component!!.className)
        assertEquals(10, next.getIntExtra("MODULE_ID", 0))
        assertEquals(listOf("Level 10", "Moves"), listOf(next.getStringExtra("MODULE_TITLE"), next.getStringExtra("MODULE_DES")))
    }

    @Test
    fun theWindowKeepsUpToThreeModulesEachSideOfTheOneFittingTheAge() {
        // The kids are tapped below in drawer order, so row n of the kid list is the nth kid here.
        val main = timeline(Fixtures.kid(1, "Baby", 1), Fixtures.kid(2, "Tom", 12), Fixtures.kid(3, "Big", 80), Fixtures.kid(4, "Gap", 59))
        val kids = main.drawer<RecyclerView>(R.id.rv_kid)
        val windows = listOf(
            levels(1..4),  // 1 month: under 3 pins to the first, window clamped at the start
            levels(2..8),  // 12 months: on 9-13 and 12-18, the later one; full window
            levels(7..10), // 80 months: over 72 pins to the last, window clamped at the end
            listOf())      // 59 months: between 48-58 and 62-72, no module fits
        for ((row, window) in windows.withIndex()) {
            kids.getChildAt(row).performClick()
            server.settle()
            // The message names the row so a failure shows which age broke.
            assertEquals("kid row $row", window, main.moduleList().rows(R.id.tv_module_title))
        }
    }
}
