/*
 * Drives MainActivity under Robolectric against the TestServer rule, covering the navigation
 * drawer, which fragment shows for zero, one or several kids, the shown page across recreation,
 * and logout. Each test signs a user in through Fixtures, registers server routes and launches the
 * activity. It then calls server.settle() before asserting on views, recorded requests and started
 * intents. The internal helpers at the end are shared with the other screen tests in this package.
 * drawer reads views from the navigation header, fragment and inFragment find fragments by tag,
 * and started reads the next intent the shadow recorded.
 */
package com.dranonix.brainfitbaby

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.dranonix.brainfitbaby.ui.login.LoginActivity
import com.dranonix.brainfitbaby.ui.main.MainActivity
import com.dranonix.brainfitbaby.ui.topic_result.TopicReportActivity
import com.dranonix.brainfitbaby.utils.UserUtils
import com.google.android.material.navigation.NavigationView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast

/**
 * rows() reads only the children a RecyclerView has laid out, so the tall-screen qualifier lets
 * every row of these short lists exist as a child.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1600dp")
class MainActivityTest {
    @get:Rule
    val server = TestServer()

    /**
     * Kid ids 1 and 2 are what the kid header and getSelectedKidId are compared against below.
     */
    private val leo = Fixtures.kid(1, "Leo", 8)
    private val mia = Fixtures.kid(2, "Mia", 20)

    @Test
    fun drawerShowsParentAndKidsAndPickingAKidSwitchesAndReloads() {
        Fixtures.signIn(Fixtures.user("Ann", leo, mia))
        server.on("GET v1/modules", body = "[]")
        val main = launchMain()
        server.settle()
        assertEquals("Ann", main.drawer<TextView>(R.id.tv_parent_name).text.toString())
        val kids = main.drawer<RecyclerView>(R.id.rv_kid)
        assertEquals(listOf("Leo", "Mia"), kids.rows(R.id.tv_kid_name))
        // The bold check below compares typefaces, which only proves anything if the bold and
        // regular fonts resolve to different objects.
        val bold = ResourcesCompat.getFont(main, R.font.titillium_bold)
        assertNotEquals(ResourcesCompat.getFont(main, R.font.titillium_regular), bold)
        // True for each laid-out row whose name uses the bold font, so it marks the selected kid.
        fun boldRows() = (0 until kids.childCount).map { kids.getChildAt(it).findViewById<TextView>(R.id.tv_kid_name).typeface == bold }
        // With two kids the first one starts selected, and the welcome page is shown.
        assertEquals(listOf(true, false), boldRows())
        assertTrue(main.fragment("WelcomeFragment").isVisible)

        // Picking the second row changes the stored kid, swaps welcome for today's tasks and
        // refetches modules for kid 2.
        kids.getChildAt(1).performClick()
        server.settle()
        assertEquals(2, UserUtils.getSelectedKidId())
        assertEquals(listOf(false, true), boldRows())
        assertTrue(main.fragment("TodayTaskFragment").isVisible)
        assertTrue(main.fragment("WelcomeFragment").isHidden)
        assertEquals("2", server.last("GET v1/modules").getHeader("kid"))

        // Switching back shows the kid header follows each pick, and the action bar title follows
        // too.
        kids.getChildAt(0).performClick()
        server.settle()
        assertEquals("1", server.last("GET v1/modules").getHeader("kid"))
        assertEquals("Leo", main.findViewById<TextView>(R.id.tv_actionbar_title).text.toString())
    }

    @Test
    fun oneKidOpensTodaysTasksAndNoKidTheWelcomePage() {
        Fixtures.signIn(Fixtures.user("Ann", leo))
        server.on("GET v1/modules", body = "[]")
        val main = launchMain()
        server.settle()
        assertTrue(main.fragment("TodayTaskFragment").isVisible)
        // With one kid the welcome fragment is never added at all, not merely hidden.
        assertNull(main.supportFragmentManager.findFragmentByTag("WelcomeFragment"))
        main.findViewById<View>(R.id.iv_menu_1).performClick()
        assertEquals(TopicReportActivity::class.java.name, main.started().component!!.className)
        main.drawer<View>(R.id.btn_add_kid).performClick()
        assertEquals("Coming soon!", ShadowToast.getTextOfLatestToast())

        // A second sign-in with no kids, checked on a freshly launched activity in the same test.
        Fixtures.signIn(Fixtures.user("Bob"))
        val noKid = launchMain()
        server.settle()
        assertTrue(noKid.fragment("WelcomeFragment").isVisible)
        assertNull(noKid.supportFragmentManager.findFragmentByTag("TodayTaskFragment"))
    }

    @Test
    fun theShownPageSurvivesRecreationAndEveryPageStaysReachable() {
        Fixtures.signIn(Fixtures.user("Ann", leo))
        server.on("GET v1/modules", body = "[]")
        // The controller is kept so the same activity can be recreated, as on a configuration
        // change.
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        server.settle()
        // recreate() replaces the instance, so get() is read again and the old reference is
        // dropped.
        var main = controller.recreate().get()
        server.settle()
        assertTrue(main.fragment("TodayTaskFragment").isVisible)
        main.drawer<View>(R.id.tv_timeline_task).performClick()
        server.settle()
        assertTrue(main.fragment("ModuleFragment").isVisible)
        main = controller.recreate().get()
        server.settle()
        assertTrue(main.fragment("ModuleFragment").isVisible)
        // After recreation the timeline stays on top and today's tasks come back hidden, not
        // re-shown.
        assertTrue(main.fragment("TodayTaskFragment").isHidden)
    }

    @Test
    fun logoutAfterConfirmTellsTheServerClearsTheSessionAndOpensLogin() {
        Fixtures.signIn(Fixtures.user("Ann", leo, mia), token = "t9")
        server.on("DELETE v1/logout", 200)
        val main = launchMain()
        server.settle()
        main.drawer<View>(R.id.btn_log_out).performClick()
        val alert = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals("Are you sure you want to log out?", shadowOf(alert).message.toString())
        // Settling before confirming shows that the dialog alone sends no DELETE.
        server.settle()
        assertTrue(server.requests.none { it.method == "DELETE" })

        alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        server.settle()
        // The stored token goes out in the Token token="…" form; an empty token and kid id 0 below
        // mean the session was cleared.
        assertEquals("Token token=\"t9\"", server.last("DELETE v1/logout").getHeader("Authorization"))
        assertEquals("", UserUtils.getTokenForRequest())
        assertEquals(0, UserUtils.getSelectedKidId())
        assertEquals(LoginActivity::class.java.name, main.started().component!!.className)
        assertTrue(main.isFinishing)
    }
}

// Helpers the screen tests in this package share.

internal fun launchMain(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

/**
 * Looks only in header 0 of the navigation view; the !! turns a missing id into a failure at the
 * call.
 */
internal fun <T : View> MainActivity.drawer(id: Int): T =
    findViewById<NavigationView>(R.id.nav_view).getHeaderView(0).findViewById<T>(id)!!

internal fun MainActivity.fragment(tag: String): Fragment = supportFragmentManager.findFragmentByTag(tag)!!

/**
 * requireView() throws if the tagged fragment has no view yet.
 */
internal fun <T : View> MainActivity.inFragment(tag: String, id: Int): T = fragment(tag).requireView().findViewById<T>(id)!!

internal fun View.text(id: Int): String = findViewById<TextView>(id).text.toString()

/** The text of view [id] in each row the list shows, top to bottom. */
internal fun RecyclerView.rows(id: Int): List<String> = (0 until childCount).map { getChildAt(it).text(id) }

/**
 * nextStartedActivity removes the intent it returns from the shadow's queue, so each call reads
 * the next started activity.
 */
internal fun Activity.started(): Intent = shadowOf(this).nextStartedActivity
