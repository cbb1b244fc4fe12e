/*
 * Keeps one SimpleExoPlayer behind a lazily made singleton: getInstance stores the application
 * context, prepareExoPlayer builds the player from it on demand, and prepareDataSourceAndPlay
 * binds it to a view and starts a URL. Volume state and the event listener live in this object, so
 * they outlive releaseVideoPlayer and are reapplied to the next player built.
 */
package com.dranonix.brainfitbaby.custom_view

import android.content.Context
import android.net.Uri
import android.view.View
import com.dranonix.brainfitbaby.common.MyApp
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.ui.PlayerView

/**
 * Holds the one video player of the app: it plays a URL in a PlayerView through
 * MyApp.buildDataSourceFactory, and keeps the volume and the playing state while the page is away.
 */
class ExoPlayerViewManager private constructor() {

    enum class VolumeState { ON, OFF }

    private var mContext: Context? = null
    private var mPlayer: SimpleExoPlayer? = null
    private var mEventListener: Player.EventListener? = null
    private var mVolumeState = VolumeState.ON
    private var mIsPlayerPlaying = false

    fun prepareExoPlayer(context: Context?) {
        if (mPlayer == null) {
            // The passed context wins over the stored one; with both null the !! throws, so
            // getInstance must have been given a context first.
            mPlayer = SimpleExoPlayer.Builder((context ?: mContext)!!).build()
            mEventListener?.let { mPlayer!!.addListener(it) }
            setVolumeControl(mVolumeState)
        }
    }

    fun setPlayerEventListener(eventListener: Player.EventListener?) {
        // Only one listener stays registered; with no player yet the new one is just stored and
        // prepareExoPlayer attaches it later.
        mEventListener?.let { mPlayer?.removeListener(it) }
        mEventListener = eventListener
        eventListener?.let { mPlayer?.addListener(it) }
    }

    /**
     * Shows the player in the view and plays the URL from the given position in milliseconds.
     */
    fun prepareDataSourceAndPlay(playerView: PlayerView?, url: String?, position: Long) {
        prepareExoPlayer(mContext)
        val mediaSource = ProgressiveMediaSource.Factory(MyApp.getInstance()!!.buildDataSourceFactory())
            .createMediaSource(MediaItem.fromUri(Uri.parse(url)))
        playerView?.visibility = View.VISIBLE
        playerView?.player = mPlayer
        getPlayer().setMediaSource(mediaSource)
        // Only positive positions seek, so 0 starts at the beginning and 15000 resumes 15 s in.
        if (position > 0) getPlayer().seekTo(position)
        getPlayer().prepare()
        getPlayer().playWhenReady = true
        mIsPlayerPlaying = true
    }

    /**
     * Throws after releaseVideoPlayer until a prepare call builds a new player; the position and
     * duration getters inherit this.
     */
    fun getPlayer(): SimpleExoPlayer = mPlayer!!

    fun setPlayerPlaying(isPlaying: Boolean) {
        mIsPlayerPlaying = isPlaying
    }

    fun getVolumeState(): VolumeState = mVolumeState

    fun setVolumeControl(state: VolumeState) {
        mVolumeState = state
        // OFF gives volume 0 and ON gives 1; with no player the state is only kept for
        // prepareExoPlayer.
        mPlayer?.volume = if (state == VolumeState.OFF) 0f else 1f
    }

    fun getCurrentVideoPosition(): Long = getPlayer().currentPosition

    fun getCurrentVideoDuration(): Long = getPlayer().duration

    // Pauses and remembers whether the video was playing, for goToForeground.
    fun goToBackground() {
        mPlayer?.let {
            // Read before clearing, otherwise the remembered state would always be false.
            mIsPlayerPlaying = it.playWhenReady
            it.playWhenReady = false
        }
    }

    fun goToForeground() {
        mPlayer?.playWhenReady = mIsPlayerPlaying
    }

    fun releaseVideoPlayer() {
        mPlayer?.release()
        mPlayer = null
        mIsPlayerPlaying = false
    }

    companion object {
        private var sInstance: ExoPlayerViewManager? = null

        fun getInstance(context: Context?): ExoPlayerViewManager {
            val instance = sInstance ?: ExoPlayerViewManager().also { sInstance = it }
            // A later non-null context replaces the stored one; the application context is kept,
            // so the singleton holds no activity.
            context?.let { instance.mContext = it.applicationContext }
            return instance
        }
    }
}
