/*
 * Checks SplashActivity's session check. With a stored session it fetches the profile and then
 * opens main. On 401 it clears the stored user data and opens the introduction. On a network
 * failure or 500 it shows an alert whose OK closes the app. Leaving before the server is settled
 * sends no request. Each test launches the activity, settles the server and then reads the next
 * started intent from the activity's shadow.
 */
package com.dranonix.brainfitbaby

import android.app.AlertDialog
import android.content.Intent
import android.os.Looper
import com.dranonix.brainfitbaby.common.MyApp
import com.dranonix.brainfitbaby.ui.introduction.IntroductionActivity
import com.dranonix.brainfitbaby.ui.login.SplashActivity
import com.dranonix.brainfitbaby.ui.main.MainActivity
import com.dranonix.brainfitbaby.utils.SharedPrefsUtil
import com.dranonix.brainfitbaby.utils.UserUtils
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.SocketPolicy
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

@RunWith(RobolectricTestRunner::class)
class SplashActivityTest {
    @get:Rule
    val server = TestServer()

    @Test
    fun validSessionOpensMainThroughTheManifestsLauncher() {
        // Asserting the application class shows Robolectric built the app from the manifest, so
        // the launcher lookup below uses it too.
        val app = RuntimeEnvironment.getApplication()
        assertEquals(MyApp::class.java, app.javaClass)
        Fixtures.signIn(Fixtures.user("Ann", Fixtures.kid(1, "Leo", 8)))
        server.on("GET v1/profile", body = Fixtures.user("Ann", Fixtures.kid(1, "Leo", 8), token = "tok2"))
        // The launcher intent comes from the manifest, so this proves SplashActivity is the app's
        // entry point.
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        assertEquals(SplashActivity::class.java.name, launch.component!!.className)
        val splash = Robolectric.buildActivity(SplashActivity::class.java, launch).setup().get()
        server.settle()
        // The request carries the stored token "tok", not the "tok2" the answer holds.
        assertEquals("Token token=\"tok\"", server.last("GET v1/profile").getHeader("Authorization"))
        val next: Intent = shadowOf(splash).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component!!.className)
    }

    @Test
    fun expiredSessionIsClearedAndTheIntroductionOpens() {
        // clearUserData sets the first-open flag again, so the introduction (not the login) follows.
        Fixtures.signIn(Fixtures.user("Ann"))
        server.on("GET v1/profile", 401, """{"error":"Token expired"}""")
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        server.settle()
        assertEquals("", UserUtils.getTokenForRequest())
        assertNull(UserUtils.getSelectedKid())
        // The user info entry reads back as "" once cleared.
        assertEquals("", SharedPrefsUtil.getInstance()["COM.BRAINFIT.BABY_SP_USER_INFO_OBJECT", String::class.java])
        val next = shadowOf(splash).nextStartedActivity
        assertEquals(IntroductionActivity::class.java.name, next.component!!.className)
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK, next.flags)
        assertTrue(splash.isFinishing)
    }

    @Test
    fun leavingWithinTheFirstSecondDropsTheSessionCheck() {
        Fixtures.signIn(Fixtures.user("Ann"))
        // The activity is torn down before settling; the empty request list shows the check never
        // went out.
        Robolectric.buildActivity(SplashActivity::class.java).setup().pause().stop().destroy()
        server.settle()
        assertTrue(server.requests.isEmpty())
    }

    @Test
    fun networkOrServerErrorAlertsAndOkClosesTheApp() {
        Fixtures.signIn(Fixtures.user("Ann"))
        // Each failure answer is paired with the message resource its alert must show.
        val cases = mapOf(
            R.string.error_network_connection to MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AFTER_REQUEST),
            R.string.error_server_error to MockResponse().setResponseCode(500))
        for ((message, answer) in cases) {
            // Replacing the route each pass lets one loop serve both failure kinds.
            server.routes["GET v1/profile"] = { answer }
            val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
            server.settle()
            val alert = ShadowAlertDialog.getLatestAlertDialog()
            assertEquals(splash.getString(message), shadowOf(alert).message)
            // The alert alone does not close the screen; only pressing OK finishes it.
            assertFalse(splash.isFinishing)
            alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
            shadowOf(Looper.getMainLooper()).idle()
            assertTrue(splash.isFinishing)
            // Unlike the 401 case, nothing is started and the stored token is kept.
            assertNull(shadowOf(splash).nextStartedActivity)
            assertEquals("Token token=\"tok\"", UserUtils.getTokenForRequest())
        }
    }
}
