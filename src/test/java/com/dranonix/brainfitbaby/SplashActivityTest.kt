package com.dranonix.brainfitbaby

import android.content.Intent
import com.dranonix.brainfitbaby.common.MyApp
import com.dranonix.brainfitbaby.ui.login.SplashActivity
import com.dranonix.brainfitbaby.ui.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SplashActivityTest {
    @get:Rule
    val server = TestServer()

    @Test
    fun validSessionOpensMainThroughTheManifestsLauncher() {
        val app = RuntimeEnvironment.getApplication()
        assertEquals(MyApp::class.java, app.javaClass)
        Fixtures.signIn(Fixtures.user("Ann", Fixtures.kid(1, "Leo", 8)))
        server.on("GET v1/profile", body = Fixtures.user("Ann", Fixtures.kid(1, "Leo", 8), token = "tok2"))
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        assertEquals(SplashActivity::class.java.name, launch.component!!.className)
        val splash = Robolectric.buildActivity(SplashActivity::class.java, launch).setup().get()
        server.settle()
        assertEquals("Token token=\"tok\"", server.last("GET v1/profile").getHeader("Authorization"))
        val next: Intent = shadowOf(splash).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component!!.className)
    }
}
