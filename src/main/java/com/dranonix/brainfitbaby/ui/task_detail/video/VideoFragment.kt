/*
 * Shows one video and a text note, driving playback through the player manager returned by
 * ExoPlayerViewManager.getInstance. onCreate reads the URL and note from the arguments.
 * onViewCreated fills in the note, builds the player event listener, prepares the player,
 * registers the listener and wires the play button. The listener switches the thumbnail, play
 * button and controller according to the playback state, and restores a saved position on the
 * first ready state. The position is saved in currentPlayTimeDuration on pause and on end, and
 * onResume uses it to restart playback.
 */
package com.dranonix.brainfitbaby.ui.task_detail.video

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.PlaybackParameters
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.Timeline
import com.google.android.exoplayer2.source.TrackGroupArray
import com.google.android.exoplayer2.trackselection.TrackSelectionArray
import com.google.android.exoplayer2.ui.PlayerView
import com.dranonix.brainfitbaby.R
import com.dranonix.brainfitbaby.base.BaseFragment
import com.dranonix.brainfitbaby.custom_view.ExoPlayerViewManager
import com.dranonix.brainfitbaby.utils.safeString
import java.net.CookieManager
import java.net.CookiePolicy

/**
 * Bundle keys written by newInstance and read back in onCreate.
 */
private const val ARG_URL = "ARG_URL"
private const val ARG_NOTE = "ARG_NOTE"


class VideoFragment : BaseFragment() {

    private var videoUrl: String? = null
    private var note: String? = null
    private var volumeControl: ImageView? = null
    private var volumeState: ExoPlayerViewManager.VolumeState? = null
    /**
     * Resume position in milliseconds, or C.TIME_UNSET when there is none. saveCurrentPlayData
     * writes it; the STATE_READY branch and onResume read it.
     */
    private var currentPlayTimeDuration: Long = C.TIME_UNSET

    /**
     * Makes sure the first STATE_READY seeks only once for this fragment instance; later ready
     * states leave the position alone.
     */
    private var isDurationWasSet = false
    /**
     * Set to true by onPlayerError and showErrorWhenPlayError, and back to false on STATE_READY.
     */
    private var isPlayError = false


    /**
     * Built in initEventListener and handed to the manager in initVideoPlayer, so it must exist
     * before that call.
     */
    private var eventListener: Player.EventListener? = null
    private var defaultCookieManager: CookieManager? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // When the fragment is created without arguments, both fields stay null and the play
        // button only shows the no-video toast.
        arguments?.let {
            videoUrl = it.getString(ARG_URL)
            note = it.getString(ARG_NOTE)
        }

    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_video, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initData()
        setEvents()

    }

    private fun setEvents() {
        requireView().findViewById<ImageView>(R.id.iv_play_button).setOnClickListener {
            // With no URL (the adapter passes "" for none) the player is not touched and only a
            // toast is shown.
            if (!videoUrl.isNullOrEmpty()) {
                // Marks the manager as playing before the source is prepared in playVideo.
                ExoPlayerViewManager.getInstance(activity).setPlayerPlaying(true)
                playVideo()
            } else {
                showErrorMessageToast(
                    getString(R.string.toast_no_video_found_please_contact_admin)
                )
            }
        }
    }

    private fun playVideo() {
        // A null URL skips everything here; an empty URL gets past this check, so the emptiness
        // test in setEvents is the only guard against it.
        videoUrl?.let {
            if (view?.findViewById<ImageView>(R.id.iv_thumbnail) != null) {
                requireView().findViewById<ImageView>(R.id.iv_thumbnail).visibility = View.GONE
            }

            if (view?.findViewById<ImageView>(R.id.iv_play_button) != null) {
                requireView().findViewById<ImageView>(R.id.iv_play_button).visibility = View.GONE
                requireView().findViewById<ImageView>(R.id.iv_play_button).bringToFront()
            }
            // Always starts from position 0, unlike onResume, which passes the saved position.
            ExoPlayerViewManager.getInstance(activity).prepareDataSourceAndPlay(
                view?.findViewById<PlayerView>(R.id.video_view),
                videoUrl,
                0
            )
        }
    }

    private fun initData() {
        requireView().findViewById<TextView>(R.id.tv_note).text = note.safeString()

        // The listener has to be built before initVideoPlayer registers it; reversing these two
        // calls would register null.
        initEventListener()
        initVideoPlayer()
    }

    private fun initVideoPlayer() {
        ExoPlayerViewManager.getInstance(activity).prepareExoPlayer(activity)

        ExoPlayerViewManager.getInstance(activity).setPlayerEventListener(eventListener)
        // The volume icon lives inside the PlayerView's controller layout, so it is looked up
        // through video_view and not through the fragment root.
        volumeControl = requireView().findViewById<PlayerView>(R.id.video_view)
            .findViewById(R.id.exo_volume)

        volumeControl?.setOnClickListener {
            toggleVolume(volumeControl!!)
        }

        // The icon follows the volume state held by the manager, not a default, so a mute set
        // earlier is shown correctly here.
        volumeState = ExoPlayerViewManager.getInstance(activity).getVolumeState()

        if (volumeState == ExoPlayerViewManager.VolumeState.OFF) {
            volumeControl?.setImageResource(R.drawable.ic_volume_off_white_24dp)
        } else {
            volumeControl?.setImageResource(R.drawable.ic_volume_up_white_24dp)
        }
    }

    /**
     * Flips between ON and OFF in both the local field and the manager. If volumeState is null,
     * neither branch runs and the click does nothing.
     */
    private fun toggleVolume(volumeControl: ImageView) {
        if (volumeState == ExoPlayerViewManager.VolumeState.OFF) {
            volumeState = ExoPlayerViewManager.VolumeState.ON
            ExoPlayerViewManager.getInstance(activity)
                .setVolumeControl(ExoPlayerViewManager.VolumeState.ON)
            volumeControl.setImageResource(R.drawable.ic_volume_up_white_24dp)
        } else if (volumeState == ExoPlayerViewManager.VolumeState.ON) {
            volumeState = ExoPlayerViewManager.VolumeState.OFF
            ExoPlayerViewManager.getInstance(activity)
                .setVolumeControl(ExoPlayerViewManager.VolumeState.OFF)
            volumeControl.setImageResource(R.drawable.ic_volume_off_white_24dp)
        }
    }

    private fun initEventListener() {
        eventListener = object : Player.EventListener {
            override fun onSeekProcessed() {}


            override fun onTracksChanged(
                trackGroups: TrackGroupArray,
                trackSelections: TrackSelectionArray
            ) {
            }

            override fun onLoadingChanged(isLoading: Boolean) {}

            override fun onPlaybackParametersChanged(playbackParameters: PlaybackParameters) {}

            // Ready with playWhenReady sets the manager's playing flag. Any other state with
            // playWhenReady turns the controller on. Without playWhenReady the state is only
            // logged.
            override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
                if (playWhenReady && playbackState == Player.STATE_READY) {

                    ExoPlayerViewManager.getInstance(activity).setPlayerPlaying(true)

                } else if (playWhenReady) {
                    view?.findViewById<PlayerView>(R.id.video_view)?.setUseController(true)
                } else {
                    Log.e("Video", "Pause")
                }


                // Handles each state independently of the branch above; this part mainly decides
                // whether the play button overlay is visible.
                when (playbackState) {

                    Player.STATE_BUFFERING -> {
                        Log.e("Video", "onPlayerStateChanged: Buffering video: ")
                        // The visibility change is posted to the UI thread through the activity;
                        // if the activity is gone, nothing happens.
                        view?.findViewById<ImageView>(R.id.iv_play_button)
                            ?.let { imageView ->
                                activity?.runOnUiThread {
                                    imageView.visibility = View.GONE
                                }
                            }
                    }

                    // Saving at the end stores C.TIME_UNSET, because the position has reached the
                    // duration (for example 60000 of 60000). onResume therefore does not restart a
                    // finished video.
                    Player.STATE_ENDED -> {
                        Log.d("Video", "onPlayerStateChanged: Video ended.")
                        ExoPlayerViewManager.getInstance(activity)
                            .setPlayerPlaying(false)
                        view?.findViewById<PlayerView>(R.id.video_view)?.showController()

                        saveCurrentPlayData()
                    }

                    Player.STATE_IDLE -> {
                        // In the idle state the play button comes back only when playback is not
                        // requested, so an idle state while a new source is being prepared keeps
                        // it hidden.
                        view?.findViewById<ImageView>(R.id.iv_play_button)
                            ?.let { imageView ->
                                if (!playWhenReady) {
                                    activity?.runOnUiThread {
                                        imageView.visibility = View.VISIBLE
                                        imageView.bringToFront()
                                    }
                                }
                            }
                    }
                    Player.STATE_READY -> {
                        // On the first ready state only: a saved position below the duration is
                        // sought to, e.g. 15000 with a duration of 60000 seeks to 15000. Otherwise
                        // the position is reset to C.TIME_UNSET and sought to. Both branches set
                        // isDurationWasSet.
                        if (!isDurationWasSet && currentPlayTimeDuration < ExoPlayerViewManager.getInstance(
                                activity
                            ).getPlayer().duration
                        ) {

                            ExoPlayerViewManager.getInstance(activity).getPlayer()
                                .seekTo(currentPlayTimeDuration)
                            isDurationWasSet = true

                        } else if (!isDurationWasSet) {
                            currentPlayTimeDuration = C.TIME_UNSET

                            ExoPlayerViewManager.getInstance(activity).getPlayer()
                                .seekTo(currentPlayTimeDuration)
                            isDurationWasSet = true
                        }

                        // Each ready state shows the controller, clears the error flag and hides
                        // the play button.
                        view?.findViewById<PlayerView>(R.id.video_view)?.showController()

                        Log.e("Video", "onPlayerStateChanged: Ready to play: ")
                        isPlayError = false
                        view?.findViewById<ImageView>(R.id.iv_play_button)
                            ?.let { imageView ->
                                activity?.runOnUiThread {
                                    imageView.visibility = View.GONE
                                }
                            }
                    }
                    else -> {
                        // Any state not matched above shows the play button and brings it to the
                        // front.
                        view?.findViewById<ImageView>(R.id.iv_play_button)
                            ?.let { imageView ->
                                activity?.runOnUiThread {
                                    imageView.visibility = View.VISIBLE
                                    imageView.bringToFront()
                                }
                            }
                    }
                }
            }

            override fun onPositionDiscontinuity(reason: Int) {}

            override fun onRepeatModeChanged(repeatMode: Int) {}

            override fun onTimelineChanged(
                timeline: Timeline,
                manifest: Any?,
                reason: Int
            ) {
            }

            override fun onPlayerError(error: ExoPlaybackException) {
                // The three listed error types each flag the error, restore the thumbnail and play
                // button, show a toast and log the cause. Other types fall through with no action.
                when (error.type) {

                    ExoPlaybackException.TYPE_SOURCE -> {
                        isPlayError = true
                        showErrorWhenPlayError()
                        Log.e("Video", "TYPE_SOURCE: " + error.sourceException.message)
                    }

                    ExoPlaybackException.TYPE_RENDERER -> {
                        isPlayError = true
                        showErrorWhenPlayError()
                        Log.e("Video", "TYPE_RENDERER: " + error.rendererException.message)
                    }

                    ExoPlaybackException.TYPE_UNEXPECTED -> {
                        isPlayError = true
                        showErrorWhenPlayError()
                        Log.e("Video", "TYPE_UNEXPECTED: " + error.unexpectedException.message)
                    }
                }
            }

            override fun onShuffleModeEnabledChanged(shuffleModeEnabled: Boolean) {}

        }
    }

    /**
     * Public entry point for the host: it saves the position first, so a later onResume can
     * continue from it. Any exception is printed and not rethrown.
     */
    fun pauseVideo() {
        try {
            saveCurrentPlayData()
            ExoPlayerViewManager.getInstance(activity).goToBackground()
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }


    private fun saveCurrentPlayData() {
        try {
            val currentVideoPosition =
                ExoPlayerViewManager.getInstance(activity).getCurrentVideoPosition()
            // A position at or past the duration is stored as C.TIME_UNSET, any other position is
            // kept as is, e.g. 12000 of 60000 stays 12000. If the manager throws, the previous
            // value is left unchanged.
            currentPlayTimeDuration =
                if (currentVideoPosition >= ExoPlayerViewManager.getInstance(activity)
                        .getCurrentVideoDuration()
                ) {
                    C.TIME_UNSET
                } else {
                    currentVideoPosition
                }
        } catch (e: IndexOutOfBoundsException) {
            e.printStackTrace()
        } catch (e: NullPointerException) {
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Returns the view to its pre-play look: the controller is hidden, the thumbnail and play
     * button are shown, and the PlayerView is hidden along with them.
     */
    private fun showErrorWhenPlayError() {
        isPlayError = true

        if (view?.findViewById<PlayerView>(R.id.video_view) != null) {
            requireView().findViewById<PlayerView>(R.id.video_view).hideController()
        }
        if (view?.findViewById<ImageView>(R.id.iv_thumbnail) != null) {
            requireView().findViewById<ImageView>(R.id.iv_thumbnail).visibility = View.VISIBLE
        }
        if (view?.findViewById<ImageView>(R.id.iv_play_button) != null) {
            requireView().findViewById<ImageView>(R.id.iv_play_button).visibility = View.VISIBLE
            requireView().findViewById<ImageView>(R.id.iv_play_button).bringToFront()

            view?.findViewById<PlayerView>(R.id.video_view)?.visibility = View.GONE
        }

        showErrorMessageToast(
            getString(R.string.error_video_source_error)
        )
    }

    override fun onResume() {
        super.onResume()
        // Restarts only for a positive saved position, so C.TIME_UNSET (negative) and 0 skip it.
        // The first resume after creation therefore does not auto-play.
        if (videoUrl != null && currentPlayTimeDuration > 0) {
            ExoPlayerViewManager.getInstance(activity).prepareDataSourceAndPlay(
                view?.findViewById<PlayerView>(R.id.video_view),
                videoUrl,
                currentPlayTimeDuration
            )
            ExoPlayerViewManager.getInstance(activity).goToForeground()
        }

        volumeState = ExoPlayerViewManager.getInstance(activity).getVolumeState()
        if (volumeState == ExoPlayerViewManager.VolumeState.OFF) {
            // The double-bang relies on initVideoPlayer having set volumeControl during
            // onViewCreated, which runs before onResume.
            volumeControl!!.setImageResource(R.drawable.ic_volume_off_white_24dp)
        } else {
            volumeControl!!.setImageResource(R.drawable.ic_volume_up_white_24dp)
        }
    }

    override fun onPause() {
        super.onPause()
        // Saves the position before sending the player to the background, which is the value
        // onResume later reads.
        saveCurrentPlayData()
        ExoPlayerViewManager.getInstance(activity).goToBackground()
    }

    override fun onDestroyView() {
        // The player is released before the view goes away, because the PlayerView passed to the
        // manager belongs to this view.
        ExoPlayerViewManager.getInstance(activity).releaseVideoPlayer()
        super.onDestroyView()
    }


    companion object {
        @JvmStatic
        fun newInstance(param1: String, param2: String) =
            VideoFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_URL, param1)
                    putString(ARG_NOTE, param2)
                }
                defaultCookieManager = CookieManager()
                defaultCookieManager!!.setCookiePolicy(CookiePolicy.ACCEPT_ORIGINAL_SERVER)
            }
    }
}
