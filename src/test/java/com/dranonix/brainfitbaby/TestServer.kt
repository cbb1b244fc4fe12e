package com.dranonix.brainfitbaby

import android.os.Looper
import com.dranonix.brainfitbaby.api.RetrofitClient
import com.dranonix.brainfitbaby.api.ServerConfig
import com.dranonix.brainfitbaby.custom_view.ExoPlayerViewManager
import com.dranonix.brainfitbaby.utils.SharedPrefsUtil
import java.time.Duration
import java.util.concurrent.CopyOnWriteArrayList
import okhttp3.OkHttpClient
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.rules.ExternalResource
import org.robolectric.Shadows.shadowOf

/**
 * The app's server for a test: a MockWebServer that the server setting points at, answering each
 * "METHOD path" (path without the query) from the routes a test sets. Unset routes answer 404.
 * It also forgets the app's process-wide singletons, which would otherwise outlive the test's
 * Application.
 */
class TestServer : ExternalResource() {
    val server = MockWebServer()
    val routes = HashMap<String, (RecordedRequest) -> MockResponse>()
    val requests = CopyOnWriteArrayList<RecordedRequest>()

    override fun before() {
        for (type in listOf(SharedPrefsUtil::class.java, ExoPlayerViewManager::class.java)) {
            type.getDeclaredField("sInstance").apply { isAccessible = true }.set(null, null)
        }
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                requests.add(request)
                val key = request.method + " " + request.path.substringBefore('?').removePrefix("/api/baby/")
                return routes[key]?.invoke(request) ?: MockResponse().setResponseCode(404)
            }
        }
        server.start()
        System.setProperty("brainfitbaby.server.url", server.url("/api/baby/").toString())
    }

    override fun after() {
        System.clearProperty("brainfitbaby.server.url")
        server.shutdown()
    }

    /** Answers "METHOD path" with the status and JSON body. */
    fun on(route: String, code: Int = 200, body: String? = null) {
        routes[route] = { json(code, body) }
    }

    fun json(code: Int, body: String?) = MockResponse().setResponseCode(code).apply {
        if (body != null) setHeader("Content-Type", "application/json").setBody(body)
    }

    fun last(route: String): RecordedRequest =
        requests.last { it.method + " " + it.path.substringBefore('?').removePrefix("/api/baby/") == route }

    /** Runs the main looper, moving its clock on, until the app's calls have answered. */
    fun settle(millis: Long = 2000) {
        val looper = shadowOf(Looper.getMainLooper())
        val http = RetrofitClient.getClient(ServerConfig.SERVER_URL)!!.callFactory() as OkHttpClient
        var quiet = 0L
        val deadline = System.currentTimeMillis() + 20_000
        while (quiet < millis && System.currentTimeMillis() < deadline) {
            looper.idleFor(Duration.ofMillis(100))
            Thread.sleep(5)
            quiet = if (http.dispatcher().runningCallsCount() == 0 && looper.isIdle) quiet + 100 else 0
        }
    }
}
