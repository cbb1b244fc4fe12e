/*
 * Inflates or wraps the fragment_video layout and holds its media views: a FrameLayout container,
 * a play-button image, a thumbnail image, a note TextView and an ExoPlayer PlayerView. bind
 * resolves the five ids in order under a LinearLayout root and either returns the binding or
 * throws, naming the first missing id. Both inflate overloads end in bind.
 */
package com.dranonix.brainfitbaby.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.exoplayer2.ui.PlayerView;
import com.dranonix.brainfitbaby.R;

public final class FragmentVideoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout frameMediaContainer;

  @NonNull
  public final ImageView ivPlayButton;

  @NonNull
  public final ImageView ivThumbnail;

  @NonNull
  public final TextView tvNote;

  /**
   * An ExoPlayer PlayerView; the binding only holds the view and does nothing to connect a player
   * to it.
   */
  @NonNull
  public final PlayerView videoView;

  private FragmentVideoBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout frameMediaContainer, @NonNull ImageView ivPlayButton,
      @NonNull ImageView ivThumbnail, @NonNull TextView tvNote, @NonNull PlayerView videoView) {
    this.rootView = rootView;
    this.frameMediaContainer = frameMediaContainer;
    this.ivPlayButton = ivPlayButton;
    this.ivThumbnail = ivThumbnail;
    this.tvNote = tvNote;
    this.videoView = videoView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentVideoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is this layout's root. A non-null parent only
    // contributes layout parameters, and one is required when attachToParent is true, because
    // addView is then called on it.
    View root = inflater.inflate(R.layout.fragment_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentVideoBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.frame_media_container;
      FrameLayout frameMediaContainer = rootView.findViewById(id);
      if (frameMediaContainer == null) {
        break missingId;
      }

      id = R.id.iv_play_button;
      ImageView ivPlayButton = rootView.findViewById(id);
      if (ivPlayButton == null) {
        break missingId;
      }

      id = R.id.iv_thumbnail;
      ImageView ivThumbnail = rootView.findViewById(id);
      if (ivThumbnail == null) {
        break missingId;
      }

      id = R.id.tv_note;
      TextView tvNote = rootView.findViewById(id);
      if (tvNote == null) {
        break missingId;
      }

      id = R.id.video_view;
      // As with the other lookups, a view with this id of another class throws ClassCastException
      // at the assignment instead of reaching the missing-id path.
      PlayerView videoView = rootView.findViewById(id);
      if (videoView == null) {
        break missingId;
      }

      return new FragmentVideoBinding((LinearLayout) rootView, frameMediaContainer, ivPlayButton,
          ivThumbnail, tvNote, videoView);
    }
    // For example, if ivThumbnail is missing, id still holds R.id.iv_thumbnail, and the message
    // ends with its resource name, "<package>:id/iv_thumbnail".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
