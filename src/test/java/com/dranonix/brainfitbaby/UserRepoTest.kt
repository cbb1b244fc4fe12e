/*
 * Calls UserRepo's account methods directly against TestServer and records each callback as a
 * short string, so every check compares one outcome per request. call() installs an optional
 * canned answer, runs the request, settles until the HTTP call finishes, and demands exactly one
 * callback. The codes asserted are the numbers the repository passes to fail(), and the same
 * status can map to a different code depending on the method.
 */
package com.dranonix.brainfitbaby

import com.dranonix.brainfitbaby.api.response.user.User
import com.dranonix.brainfitbaby.model.user.UserInterface
import com.dranonix.brainfitbaby.model.user.UserRepo
import java.io.File
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.SocketPolicy
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class UserRepoTest {
    @get:Rule
    val server = TestServer()

    private val repo = UserRepo()
    private val token = "Token token=\"tok\""

    /** Records each callback the repository makes: "ok", "ok <value>" or "fail <code>". */
    private class Outcome : UserInterface.LoginCallback, UserInterface.ProfileCallback,
        UserInterface.LogoutCallback, UserInterface.SubmitTokenCallback,
        UserInterface.UpdatePasswordCallback, UserInterface.UpdateAvatarCallback {
        val calls = ArrayList<String>()
        override fun success(user: User) { calls += "ok ${user.name}" }
        override fun success() { calls += "ok" }
        override fun success(newAvatarUrl: String) { calls += "ok $newAvatarUrl" }
        /**
         * Only the code is kept, so a test pins which code a status maps to, not its message.
         */
        override fun fail(error: String, errorCode: Int) { calls += "fail $errorCode" }
    }

    /** Answers the route with [answer] (if given), makes the request and gives its one outcome. */
    private fun call(route: String, answer: MockResponse?, request: (Outcome) -> Unit): String {
        // The lambda returns this one MockResponse instance for every request on the route; a null
        // answer leaves whatever route the test already set.
        answer?.let { server.routes[route] = { answer } }
        val outcome = Outcome()
        request(outcome)
        server.settle()
        // single() throws if the repository called back zero times or more than once.
        return outcome.calls.single()
    }

    @Test
    fun accountCallsSendTheirRequestsAndReportTheResult() {
        server.on("POST v1/device_tokens")
        assertEquals("ok", call("POST v1/device_tokens", null) { repo.submitToken(token, "d1", "fcm1", "android", "14", it) })
        val device = server.last("POST v1/device_tokens")
        assertEquals(token, device.getHeader("Authorization"))
        // The device token call sends its four values as a JSON body under these field names.
        val fields = JSONObject(device.body.readUtf8())
        assertEquals(listOf("d1", "fcm1", "android", "14"),
            listOf("device_id", "device_token", "device_type", "system_version").map(fields::getString))

        // Answers 200 only when both password fields agree, so the mismatch case below shows the
        // repository sends them as given; the 400 surfaces as code 2.
        server.routes["PUT v1/password"] = { req ->
            val body = JSONObject(req.body.readUtf8())
            server.json(if (body.getString("password") == body.getString("password_confirmation")) 200 else 400, null)
        }
        assertEquals("ok", call("PUT v1/password", null) { repo.updatePassword(token, "new1", "new1", it) })
        assertEquals("fail 2", call("PUT v1/password", null) { repo.updatePassword(token, "new1", "new2", it) })
        assertEquals(token, server.last("PUT v1/password").getHeader("Authorization"))

        val file = File(RuntimeEnvironment.getApplication().cacheDir, "me.png").apply { writeText("png") }
        server.on("POST v1/avatar", body = """{"avatar":"/images/7.png"}""")
        // Success hands back the local file's path, not the avatar path in the server's answer.
        assertEquals("ok ${file.absolutePath}", call("POST v1/avatar", null) { repo.updateAvatar(token, file, it) })
        val upload = server.last("POST v1/avatar")
        assertTrue(upload.getHeader("Content-Type")!!.startsWith("multipart/form-data"))
        assertTrue(upload.body.readUtf8().contains("name=\"avatar\"; filename=\"me.png\""))
    }

    @Test
    fun loginMapsEachAnswerToItsCode() {
        // Answer to expected code: a 200 with a null body and a 401 that is not JSON give 3, a 401
        // with an error body gives 5, a bare 400 gives 2, a 500 or a 200 with a wrongly shaped
        // body gives 4, and a dropped connection gives 1.
        val cases = listOf(
            server.json(200, "null") to "fail 3",
            server.json(400, null) to "fail 2",
            server.json(401, """{"error":"Wrong password"}""") to "fail 5",
            server.json(401, "<html>") to "fail 3",
            server.json(500, null) to "fail 4",
            MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AFTER_REQUEST) to "fail 1",
            server.json(200, "[1]") to "fail 4")
        for ((answer, expected) in cases) {
            assertEquals(expected, call("POST v1/login", answer) { repo.login("ann", "pw", it) })
        }
    }

    @Test
    fun profileLogoutAndSubmitTokenMapSomeStatusesTheirOwnWay() {
        val expired = """{"error":"Token expired"}"""
        // Unlike login, a bare 400 on profile gives 3, the same as the expired-token 401.
        assertEquals("fail 3", call("GET v1/profile", server.json(400, null)) { repo.getProfile(token, it) })
        assertEquals("fail 3", call("GET v1/profile", server.json(401, expired)) { repo.getProfile(token, it) })
        assertEquals("ok", call("DELETE v1/logout", server.json(204, null)) { repo.logout(token, it) })
        assertEquals("fail 2", call("DELETE v1/logout", server.json(400, null)) { repo.logout(token, it) })
        // A 204 counts as success for logout but gives code 4 for submitToken, which earlier
        // succeeded on a 200 without a body.
        assertEquals("fail 4", call("POST v1/device_tokens", server.json(204, null)) {
            repo.submitToken(token, null, null, null, null, it)
        })
    }
}
