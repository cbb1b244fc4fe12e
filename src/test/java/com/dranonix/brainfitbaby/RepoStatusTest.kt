/*
 * Runs each repository call against every server answer and checks it reports through its callback
 * exactly once. A report is either a success, written "ok n" with the list size, or a fail,
 * written "code error". check() installs one route at a time, collects what the callback reports
 * and gathers every mismatch, so a single assertion lists them all. For example, "401 json" must
 * make a list call report fail("Token expired", 3). A plain 401 must report "Un authorize" with
 * code 3 instead.
 */
package com.dranonix.brainfitbaby

import com.dranonix.brainfitbaby.api.response.modules.Module
import com.dranonix.brainfitbaby.api.response.tasks.AnsweredTask
import com.dranonix.brainfitbaby.api.response.tasks.Question
import com.dranonix.brainfitbaby.api.response.tasks.QuestionResult
import com.dranonix.brainfitbaby.api.response.tasks.Task
import com.dranonix.brainfitbaby.api.response.topics.Topic
import com.dranonix.brainfitbaby.api.response.topics.TopicReport
import com.dranonix.brainfitbaby.model.module.ModuleInterface
import com.dranonix.brainfitbaby.model.module.ModuleRepo
import com.dranonix.brainfitbaby.model.task.TaskInterface
import com.dranonix.brainfitbaby.model.task.TaskRepo
import com.dranonix.brainfitbaby.model.topic.TopicInterface
import com.dranonix.brainfitbaby.model.topic.TopicRepo
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.SocketPolicy
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** How each repository call turns the server's answer into success or fail(error, code). */
@RunWith(RobolectricTestRunner::class)
class RepoStatusTest {
    @get:Rule
    val server = TestServer()

    /** A repository call on [route]; it reports "ok" (a list with its size) or "<code> <error>". */
    private class Call(val route: String, val single: Boolean = false, val expect: Map<String, String?> = mapOf(),
                       val run: ((String) -> Unit) -> Unit)

    /** The server's answers and what a list call must report; a Call may override (null: not tried, "*": any one report). */
    private val outcomes = linkedMapOf(
        "200" to "ok 1", "200 null body" to "ok 0", "204" to "4 Error.", "400" to "2 Bad request", "404" to "2 Bad request",
        "401 json" to "3 Token expired", "401" to "3 Un authorize", "500" to "4 Error.",
        "network" to "1 Network error", "bad body" to "4 Other error")

    /**
     * A single-object call gets {} and a list call [{}], so a list reports size 1. "bad body"
     * sends a number where an object is expected. "network" drops the connection after the
     * request, so the client gets no response.
     */
    private fun answer(status: String, single: Boolean): MockResponse = when (status) {
        "200" -> server.json(200, if (single) "{}" else "[{}]")
        "200 null body" -> server.json(200, "null")
        "401 json" -> server.json(401, """{"error":"Token expired"}""")
        "network" -> MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AFTER_REQUEST)
        "bad body" -> server.json(200, "[1]")
        else -> MockResponse().setResponseCode(status.toInt())
    }

    private fun check(vararg calls: Call) {
        val wrong = ArrayList<String>()
        for (call in calls) for ((status, default) in outcomes) {
            // Membership is tested before the lookup because a Call may map a status to null,
            // meaning skip it. A plain lookup could not tell that apart from no override.
            val want = (if (status in call.expect) call.expect[status] else default) ?: continue
            // Clearing first keeps the route from the previous call or status from answering this
            // one.
            server.routes.clear()
            server.routes[call.route] = { answer(status, call.single) }
            val got = ArrayList<String>()
            call.run { got.add(it) }
            server.settle(200)
            // "*" needs only a single report of any kind; otherwise the reports must be exactly
            // [want], so a missing, wrong or doubled callback is caught.
            if (if (want == "*") got.size != 1 else got != listOf(want)) wrong.add("${call.route} $status: $got, want $want")
        }
        // Comparing with an empty list makes the failure message print every collected mismatch at
        // once.
        assertEquals(listOf<String>(), wrong)
    }

    /**
     * Turns a success into "ok n" so list sizes can be compared as text.
     */
    private fun <T> ok(report: (String) -> Unit, list: List<T>) = report("ok ${list.size}")
    private fun no(report: (String) -> Unit, error: String, code: Int) = report("$code $error")

    private fun modules(r: (String) -> Unit) = object : ModuleInterface.ListModuleCallback {
        override fun success(list: List<Module>) = ok(r, list)
        override fun fail(error: String, errorCode: Int) = no(r, error, errorCode)
    }

    @Test
    fun moduleRepoMapsEachStatus() = check(
        Call("GET v1/modules") { ModuleRepo().getListModule("tok", 1, modules(it)) },
        Call("GET v1/modules") { ModuleRepo().getListModuleByKid("tok", 1, modules(it)) },
        Call("GET v1/tasks") { r ->
            ModuleRepo().getListTaskByModule("tok", 1, 5, true, object : ModuleInterface.ListTaskCallback {
                override fun success(list: List<Task>) = ok(r, list)
                override fun fail(error: String, errorCode: Int) = no(r, error, errorCode)
            })
        })

    @Test
    fun taskRepoMapsEachStatusAndAcceptsA204OnlyForSubmit() = check(
        Call("GET v1/questions/9/question_results") { r ->
            TaskRepo().getQuestionResult("tok", 1, 9, object : TaskInterface.QuestionResultCallback {
                override fun success(list: List<QuestionResult>) = ok(r, list)
                override fun fail(error: String, errorCode: Int) = no(r, error, errorCode)
            })
        },
        // Its body is never read: 200 and 204 both succeed, whatever the body.
        Call("POST v1/tasks/9/submit", expect = mapOf("200" to "ok", "204" to "ok", "200 null body" to null, "bad body" to null)) { r ->
            TaskRepo().submitQuestion("tok", 1, 9, 4, object : TaskInterface.SubmitQuestionCallback {
                // Submit succeeds with no list, so it reports a bare "ok", matching its overrides.
                override fun success() = r("ok")
                override fun fail(error: String, errorCode: Int) = no(r, error, errorCode)
            })
        },
        Call("GET v1/questions") { r ->
            TaskRepo().getListQuestion("tok", 1, 9, object : TaskInterface.ListQuestionCallback {
                override fun success(list: List<Question>) = ok(r, list)
                override fun fail(error: String, errorCode: Int) = no(r, error, errorCode)
            })
        },
        Call("GET v1/tasks/answered_tasks") { r ->
            TaskRepo().getListAnsweredTask("tok", 1, 5, object : TaskInterface.ListAnsweredTaskCallback {
                override fun success(taskList: List<AnsweredTask>) = ok(r, taskList)
                override fun fail(error: String, errorCode: Int) = no(r, error, errorCode)
            })
        })

    @Test
    fun topicRepoMapsEachStatus() = check(
        Call("GET v1/topics") { r ->
            TopicRepo().getListTopics("tok", 1, object : TopicInterface.ListTopicCallback {
                override fun success(list: List<Topic>) = ok(r, list)
                override fun fail(error: String, errorCode: Int) = no(r, error, errorCode)
            })
        },
        // The report screen counts every report that comes back, so even a 200 without one must answer once.
        Call("GET v1/topics/9/reports", single = true, expect = mapOf("200" to "ok", "200 null body" to "*")) { r ->
            TopicRepo().getTopicReport("tok", 1, 9, object : TopicInterface.TopicReportCallback {
                // The report may be null; it still counts as one "ok".
                override fun success(report: TopicReport?) = r("ok")
                override fun fail(error: String, errorCode: Int) = no(r, error, errorCode)
            })
        })
}
