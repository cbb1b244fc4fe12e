/*
 * Opens a task's detail screen, steps to its video page and drives the shared player through
 * ExoPlayerViewManager's singleton, which TestServer clears before each test so every test gets a
 * fresh one. Media links point at TestServer under /api/baby/media/, so the set route serves the
 * generated audio and any other file answers 404. Because the player loads on its own threads,
 * assertions on its state wait through settleUntil, which repeats server.settle until the
 * condition holds.
 */
package com.dranonix.brainfitbaby

import android.content.Intent
import android.view.View
import android.widget.ImageView
import com.dranonix.brainfitbaby.api.response.tasks.Task
import com.dranonix.brainfitbaby.common.MyApp
import com.dranonix.brainfitbaby.custom_view.ExoPlayerViewManager
import com.dranonix.brainfitbaby.custom_view.ExoPlayerViewManager.VolumeState
import com.dranonix.brainfitbaby.ui.task_detail.TaskDetailActivity
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.PlayerView
import okhttp3.mockwebserver.MockResponse
import okio.Buffer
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
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class VideoFragmentTest {
    @get:Rule
    val server = TestServer()

    /**
     * Read on each access, so it reaches the manager's current player rather than holding on to
     * one.
     */
    private val player get() = ExoPlayerViewManager.getInstance(null).getPlayer()

    /** 80 silent MPEG-1 layer III frames (128 kbit/s, 44.1 kHz): about 2 s that the player can load. */
    private fun mp3() = Buffer().apply {
        val frame = ByteArray(417).also { it[0] = 0xFF.toByte(); it[1] = 0xFB.toByte(); it[2] = 0x90.toByte() }
        repeat(80) { write(frame) }
    }

    /**
     * The /api/baby/ prefix is what TestServer strips, so this path matches the route key "GET
     * media/a.mp3".
     */
    private fun url(path: String) = server.server.url("/api/baby/media/$path").toString()

    /** Opens the task and goes to its video page (page 2). */
    private fun launch(media: String?): ActivityController<TaskDetailActivity> {
        Fixtures.signIn(Fixtures.user("Ann", Fixtures.kid(1, "Leo", 8)), selectedKid = 1)
        server.on("GET v1/questions", body = "[]")
        server.routes["GET media/a.mp3"] = { MockResponse().setBody(mp3()) }
        // Parsed with the app's own Gson instance from the fixture JSON, with media as the link or
        // null.
        val task = MyApp.getGSon().fromJson(Fixtures.task(3, "Crawl", media = media), Task::class.java)
        val intent = Intent(RuntimeEnvironment.getApplication(), TaskDetailActivity::class.java).putExtra("TASK", task)
        val controller = Robolectric.buildActivity(TaskDetailActivity::class.java, intent).setup()
        server.settle()
        repeat(2) { controller.get().tap(R.id.container_next) }
        return controller
    }

    private fun TaskDetailActivity.tap(id: Int) {
        findViewById<View>(id).performClick()
        server.settle()
    }

    /** Lets the player's threads and the main looper run until the condition holds (or gives up). */
    private fun settleUntil(condition: () -> Boolean) {
        var rounds = 0
        // At most 20 rounds, each needing 500 ms of quiet on the looper and HTTP client; if the
        // condition still fails, the caller's assertion reports it.
        while (!condition() && rounds++ < 20) server.settle(500)
    }

    /**
     * Compares icons by the resource id the drawable was created from.
     */
    private fun ImageView.resId() = shadowOf(drawable).createdFromResId

    @Test
    fun playButtonPlaysTheMediaLinkAndTheVolumeToggles() {
        val activity = launch(url("a.mp3")).get()
        activity.findViewById<View>(R.id.iv_play_button).performClick()
        assertEquals(url("a.mp3"), player.currentMediaItem!!.playbackProperties!!.uri.toString())
        assertTrue(player.playWhenReady)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.iv_play_button).visibility)
        // Loading runs off the main thread, so the state is polled rather than read once.
        settleUntil { player.playbackState == Player.STATE_READY }
        assertEquals(Player.STATE_READY, player.playbackState)
        val volume = activity.findViewById<PlayerView>(R.id.video_view).findViewById<ImageView>(R.id.exo_volume)
        volume.performClick()
        // Each tap flips the state, muting to 0 and restoring to 1, and swaps the icon to match.
        assertEquals(VolumeState.OFF, ExoPlayerViewManager.getInstance(null).getVolumeState())
        assertEquals(0f, player.volume)
        assertEquals(R.drawable.ic_volume_off_white_24dp, volume.resId())
        volume.performClick()
        assertEquals(VolumeState.ON, ExoPlayerViewManager.getInstance(null).getVolumeState())
        assertEquals(1f, player.volume)
        assertEquals(R.drawable.ic_volume_up_white_24dp, volume.resId())
    }

    @Test
    fun leavingThePagePausesAndComingBackResumesWhereItStopped() {
        val controller = launch(url("a.mp3"))
        val activity = controller.get()
        activity.findViewById<View>(R.id.iv_play_button).performClick()
        settleUntil { player.currentPosition > 0 }
        activity.tap(R.id.container_next)
        // Moving to the next page stops play without resetting the position.
        assertFalse(player.playWhenReady)
        val stoppedAt = player.currentPosition
        assertTrue(stoppedAt > 0)
        activity.tap(R.id.container_back)
        controller.pause().resume() // the app goes away and comes back
        assertTrue(player.playWhenReady)
        // Resuming picks up at the exact position held when the page was left.
        assertEquals(stoppedAt, player.currentPosition)
    }

    @Test
    fun noMediaLinkShowsTheNoVideoToast() {
        val activity = launch(null).get()
        activity.findViewById<View>(R.id.iv_play_button).performClick()
        assertEquals(activity.getString(R.string.toast_no_video_found_please_contact_admin), ShadowToast.getTextOfLatestToast())
        // No link means nothing is handed to the player.
        assertNull(player.currentMediaItem)
    }

    @Test
    fun aSourceErrorShowsItsToastAndBringsThePlayButtonBack() {
        val activity = launch(url("missing.mp4")).get() // unset route: 404
        val play = activity.findViewById<View>(R.id.iv_play_button)
        play.performClick()
        assertEquals(View.GONE, play.visibility)
        settleUntil { ShadowToast.getLatestToast() != null }
        assertEquals(activity.getString(R.string.error_video_source_error), ShadowToast.getTextOfLatestToast())
        // After the error the play button comes back and the player view is hidden.
        assertEquals(View.VISIBLE, play.visibility)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.video_view).visibility)
    }
}
