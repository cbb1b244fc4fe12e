/*
 * Checks how a 401 is handled on two screens. During logout from main it alerts; after OK it
 * clears the session and opens login as a new task. During the profile fetch after sign-in, OK
 * only closes the alert, and the fresh token stays stored. okOnLatestAlert asserts the newest
 * dialog's message, presses its positive button and idles the main looper so the click's work runs
 * before the next assertion.
 */
package com.dranonix.brainfitbaby

import android.app.AlertDialog
import android.content.Intent
import android.os.Looper
import android.widget.EditText
import android.widget.TextView
import com.dranonix.brainfitbaby.ui.login.LoginActivity
import com.dranonix.brainfitbaby.ui.main.MainActivity
import com.dranonix.brainfitbaby.utils.UserUtils
import com.google.android.material.navigation.NavigationView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

@RunWith(RobolectricTestRunner::class)
class SessionExpiredTest {
    @get:Rule
    val server = TestServer()

    private fun okOnLatestAlert(expected: String): AlertDialog {
        val alert = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals(expected, shadowOf(alert).message)
        alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        return alert
    }

    @Test
    fun unauthorizedOnMainsLogoutAlertsThenClearsTheSessionAndOpensLogin() {
        Fixtures.signIn(Fixtures.user("Ann"))
        server.on("DELETE v1/logout", 401)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The same header lookup the shared drawer helper does, written out here.
        main.findViewById<NavigationView>(R.id.nav_view).getHeaderView(0).findViewById<TextView>(R.id.btn_log_out).performClick()
        okOnLatestAlert(main.getString(R.string.alert_are_you_sure_log_out))
        server.settle()
        // The 401 alone clears nothing; the token goes only once its alert is confirmed below.
        assertEquals("Token token=\"tok\"", UserUtils.getTokenForRequest())
        okOnLatestAlert(main.getString(R.string.error_un_authorize))
        assertEquals("", UserUtils.getTokenForRequest())
        val next = shadowOf(main).nextStartedActivity
        assertEquals(LoginActivity::class.java.name, next.component!!.className)
        // CLEAR_TASK with NEW_TASK means login replaces the whole back stack.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK, next.flags)
        assertTrue(main.isFinishing)
    }

    @Test
    fun unauthorizedProfileOnLoginOnlyClosesTheAlert() {
        server.on("POST v1/login", body = Fixtures.user("Ann", token = "abc"))
        // The sign-in itself succeeds and only the profile fetch that follows gets 401.
        server.on("GET v1/profile", 401)
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.findViewById<EditText>(R.id.edt_user_name).setText("ann")
        login.findViewById<EditText>(R.id.edt_password).setText("secret")
        login.findViewById<TextView>(R.id.btn_sign_in).performClick()
        server.settle()
        val alert = okOnLatestAlert(login.getString(R.string.error_un_authorize))
        assertFalse(alert.isShowing)
        assertFalse(login.isFinishing)
        assertNull(shadowOf(login).nextStartedActivity)
        // The token from the login answer stays stored even though the profile call failed.
        assertEquals("Token token=\"abc\"", UserUtils.getTokenForRequest())
    }
}
