/*
 * Binds the navigation drawer header: a LinearLayout root with two buttons, an image, a
 * RecyclerView and five text views. Construction always runs through bind, called either directly
 * on an existing header view or from inflate, which first builds the header from its layout
 * resource. bind checks all nine children in declaration order and throws on the first one absent,
 * so a returned binding has every field set. The class only locates views; filling the texts,
 * wiring the buttons and setting up the list are left to whoever holds the binding.
 */
package com.dranonix.brainfitbaby.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.dranonix.brainfitbaby.R;

public final class NavHeaderMainBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnAddKid;

  @NonNull
  public final Button btnLogOut;

  @NonNull
  public final ImageView imageView;

  /**
   * Only located here; this class sets no adapter or layout manager on it.
   */
  @NonNull
  public final RecyclerView rvKid;

  @NonNull
  public final TextView tvKidTask;

  @NonNull
  public final TextView tvParentName;

  @NonNull
  public final TextView tvParentTask;

  @NonNull
  public final TextView tvTimelineTask;

  @NonNull
  public final TextView tvTodayTask;

  private NavHeaderMainBinding(@NonNull LinearLayout rootView, @NonNull Button btnAddKid,
      @NonNull Button btnLogOut, @NonNull ImageView imageView, @NonNull RecyclerView rvKid,
      @NonNull TextView tvKidTask, @NonNull TextView tvParentName, @NonNull TextView tvParentTask,
      @NonNull TextView tvTimelineTask, @NonNull TextView tvTodayTask) {
    this.rootView = rootView;
    this.btnAddKid = btnAddKid;
    this.btnLogOut = btnLogOut;
    this.imageView = imageView;
    this.rvKid = rvKid;
    this.tvKidTask = tvKidTask;
    this.tvParentName = tvParentName;
    this.tvParentTask = tvParentTask;
    this.tvTimelineTask = tvTimelineTask;
    this.tvTodayTask = tvTodayTask;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NavHeaderMainBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the header is inflated detached, and the caller places getRoot() where the
    // header belongs.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NavHeaderMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching lets the parent provide layout parameters, while the addView
    // below attaches only on request.
    View root = inflater.inflate(R.layout.nav_header_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NavHeaderMainBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be named in the exception.
    int id;
    // With nine lookups the checks short-circuit: if tv_parent_task is missing, the six views
    // before it are found, id is set to R.id.tv_parent_task, and tv_timeline_task and
    // tv_today_task are never searched.
    missingId: {
      id = R.id.btn_add_kid;
      Button btnAddKid = rootView.findViewById(id);
      if (btnAddKid == null) {
        break missingId;
      }

      id = R.id.btn_log_out;
      Button btnLogOut = rootView.findViewById(id);
      if (btnLogOut == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = rootView.findViewById(id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.rv_kid;
      RecyclerView rvKid = rootView.findViewById(id);
      if (rvKid == null) {
        break missingId;
      }

      id = R.id.tv_kid_task;
      TextView tvKidTask = rootView.findViewById(id);
      if (tvKidTask == null) {
        break missingId;
      }

      id = R.id.tv_parent_name;
      TextView tvParentName = rootView.findViewById(id);
      if (tvParentName == null) {
        break missingId;
      }

      id = R.id.tv_parent_task;
      TextView tvParentTask = rootView.findViewById(id);
      if (tvParentTask == null) {
        break missingId;
      }

      id = R.id.tv_timeline_task;
      TextView tvTimelineTask = rootView.findViewById(id);
      if (tvTimelineTask == null) {
        break missingId;
      }

      id = R.id.tv_today_task;
      TextView tvTodayTask = rootView.findViewById(id);
      if (tvTodayTask == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order; five are TextViews, so swapping two of
      // them would compile yet put the wrong view in each field.
      return new NavHeaderMainBinding((LinearLayout) rootView, btnAddKid, btnLogOut, imageView,
          rvKid, tvKidTask, tvParentName, tvParentTask, tvTimelineTask, tvTodayTask);
    }
    // The name comes from the id recorded just before the break, giving a message such as "Missing
    // required view with ID: com.dranonix.brainfitbaby:id/tv_parent_task".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
