/*
 * Robolectric tests of the login screen against a TestServer rule: the signIn helper fills the
 * fields, optionally sets keep-me-signed-in, taps sign-in and settles the server. They cover
 * empty-field checks, a login that stores the token and profile then opens MainActivity, a
 * rejected login, remembered credentials across launches, the version label and the
 * forgot-password alert.
 */
package com.dranonix.brainfitbaby

import android.app.AlertDialog
import android.content.Intent
import android.os.Looper
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import com.dranonix.brainfitbaby.ui.login.LoginActivity
import com.dranonix.brainfitbaby.ui.main.MainActivity
import com.dranonix.brainfitbaby.utils.UserUtils
import org.json.JSONObject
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
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class LoginActivityTest {
    @get:Rule
    val server = TestServer()

    private fun launch() = Robolectric.buildActivity(LoginActivity::class.java).setup().get()

    private fun LoginActivity.field(id: Int) = findViewById<EditText>(id)

    /**
     * A null keep leaves the checkbox as the activity set it.
     */
    private fun LoginActivity.signIn(user: String, password: String, keep: Boolean? = null) {
        field(R.id.edt_user_name).setText(user)
        field(R.id.edt_password).setText(password)
        keep?.let { findViewById<CheckBox>(R.id.cb_keep_me).isChecked = it }
        findViewById<TextView>(R.id.btn_sign_in).performClick()
        server.settle()
    }

    @Test
    fun emptyUserNameOrPasswordShowsItsErrorAndSendsNothing() {
        val login = launch()
        // Whitespace-only counts as empty, so the user name is trimmed before the check; the later
        // login test shows " ann " sent as "ann".
        login.signIn("  ", "secret")
        assertEquals(login.getString(R.string.error_user_name_cannot_be_empty), login.field(R.id.edt_user_name).error)
        login.signIn("ann", "")
        assertEquals(login.getString(R.string.error_password_cannot_be_empty), login.field(R.id.edt_password).error)
        // Neither failed check reaches the network.
        assertTrue(server.requests.isEmpty())
    }

    @Test
    fun goodCredentialsSaveTheTokenFetchTheProfileAndOpenMain() {
        // The login reply has no kids and the profile reply has Leo, so finding Leo on the stored
        // user proves the profile response is what gets saved.
        server.on("POST v1/login", body = Fixtures.user("Ann", token = "abc"))
        server.on("GET v1/profile", body = Fixtures.user("Ann", Fixtures.kid(1, "Leo", 8), token = "abc"))
        val login = launch()
        login.signIn(" ann ", "secret")
        val sent = JSONObject(server.last("POST v1/login").body.readUtf8())
        assertEquals("ann", sent.getString("username"))
        assertEquals("secret", sent.getString("password"))
        // The profile request already carries the new token, so login's token is stored before
        // profile is requested.
        assertEquals("Token token=\"abc\"", server.last("GET v1/profile").getHeader("Authorization"))
        assertEquals("Token token=\"abc\"", UserUtils.getTokenForRequest())
        assertEquals("Leo", UserUtils.getUserObject().kids[0].name)
        val next = shadowOf(login).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component!!.className)
        // Both flags clear the back stack, so back does not return to login.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK, next.flags)
    }

    @Test
    fun wrongCredentialsShowTheIncorrectInfoToast() {
        // A 401 with an error body must show the generic incorrect-info toast and store no token.
        server.on("POST v1/login", 401, """{"error":"Invalid username or password"}""")
        val login = launch()
        login.signIn("ann", "nope")
        assertEquals(login.getString(R.string.error_incorrect_info), ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(login).nextStartedActivity)
        assertEquals("", UserUtils.getTokenForRequest())
    }

    @Test
    fun keepMeSignedInRefillsTheFieldsNextTimeOnlyWhenChecked() {
        server.on("POST v1/login", body = Fixtures.user("Ann"))
        server.on("GET v1/profile", body = Fixtures.user("Ann"))
        // Checked keep stores the credentials and the next launch refills them; an unchecked login
        // later clears them for the third launch.
        launch().signIn("ann", "secret", keep = true)
        val again = launch()
        assertEquals("ann", again.field(R.id.edt_user_name).text.toString())
        assertEquals("secret", again.field(R.id.edt_password).text.toString())
        assertTrue(again.findViewById<CheckBox>(R.id.cb_keep_me).isChecked)
        again.signIn("ann", "secret", keep = false)
        val third = launch()
        assertEquals("", third.field(R.id.edt_user_name).text.toString())
        assertEquals("", third.field(R.id.edt_password).text.toString())
        assertFalse(third.findViewById<CheckBox>(R.id.cb_keep_me).isChecked)
    }

    @Test
    fun versionLabelShowsTheManifestVersionAndForgotPasswordShowsItsAlert() {
        val login = launch()
        // The label joins the app's version name and version code.
        assertEquals("Version 1.0 (1)", login.findViewById<TextView>(R.id.tv_version).text.toString())
        login.findViewById<TextView>(R.id.tv_forgot_password).performClick()
        val alert = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals(login.getString(R.string.label_forgot_password_contact_admin), shadowOf(alert).message)
        // The positive button dismisses the alert once the looper runs.
        alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(alert.isShowing)
    }
}
