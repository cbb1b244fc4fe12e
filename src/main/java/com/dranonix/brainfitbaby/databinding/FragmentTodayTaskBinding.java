/*
 * Inflates or wraps the fragment_today_task layout and exposes its seven named children: a
 * container, a circular avatar image, the task list and four text views. Both inflate overloads
 * delegate to bind. bind looks the children up one by one, in the order the constructor takes
 * them, and stops at the first one that is absent, throwing a NullPointerException with its
 * resource name. The root must be a LinearLayout and is reached only through getRoot.
 */
package com.dranonix.brainfitbaby.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.dranonix.brainfitbaby.R;

import de.hdodenhof.circleimageview.CircleImageView;

public final class FragmentTodayTaskBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout containerKidTodayTask;

  /**
   * Typed as CircleImageView from a third-party image library, so the layout must declare this id
   * with that widget class for bind to succeed.
   */
  @NonNull
  public final CircleImageView ivKidAvatar;

  @NonNull
  public final RecyclerView rvTodayTask;

  @NonNull
  public final TextView tvCompleteAllTask;

  @NonNull
  public final TextView tvDontHaveKid;

  @NonNull
  public final TextView tvKidNameAndAge;

  @NonNull
  public final TextView tvTodayYourBabyTask;

  /**
   * Private; its only caller is bind, which first checks every argument against null.
   */
  private FragmentTodayTaskBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout containerKidTodayTask, @NonNull CircleImageView ivKidAvatar,
      @NonNull RecyclerView rvTodayTask, @NonNull TextView tvCompleteAllTask,
      @NonNull TextView tvDontHaveKid, @NonNull TextView tvKidNameAndAge,
      @NonNull TextView tvTodayYourBabyTask) {
    this.rootView = rootView;
    this.containerKidTodayTask = containerKidTodayTask;
    this.ivKidAvatar = ivKidAvatar;
    this.rvTodayTask = rvTodayTask;
    this.tvCompleteAllTask = tvCompleteAllTask;
    this.tvDontHaveKid = tvDontHaveKid;
    this.tvKidNameAndAge = tvKidNameAndAge;
    this.tvTodayYourBabyTask = tvTodayYourBabyTask;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTodayTaskBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate(inflater, null, false): the root is created detached and gets no
    // parent layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTodayTaskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_today_task, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTodayTaskBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run in field order, so when several ids are missing the error names the earliest
      // one; for instance, with both rv_today_task and tv_dont_have_kid absent, only rv_today_task
      // is reported.
      id = R.id.container_kid_today_task;
      LinearLayout containerKidTodayTask = rootView.findViewById(id);
      if (containerKidTodayTask == null) {
        break missingId;
      }

      id = R.id.iv_kid_avatar;
      // findViewById takes its result type from the variable, so a view with this id that is not a
      // CircleImageView throws ClassCastException here rather than breaking to the error path.
      CircleImageView ivKidAvatar = rootView.findViewById(id);
      if (ivKidAvatar == null) {
        break missingId;
      }

      id = R.id.rv_today_task;
      RecyclerView rvTodayTask = rootView.findViewById(id);
      if (rvTodayTask == null) {
        break missingId;
      }

      id = R.id.tv_complete_all_task;
      TextView tvCompleteAllTask = rootView.findViewById(id);
      if (tvCompleteAllTask == null) {
        break missingId;
      }

      id = R.id.tv_dont_have_kid;
      TextView tvDontHaveKid = rootView.findViewById(id);
      if (tvDontHaveKid == null) {
        break missingId;
      }

      id = R.id.tv_kid_name_and_age;
      TextView tvKidNameAndAge = rootView.findViewById(id);
      if (tvKidNameAndAge == null) {
        break missingId;
      }

      id = R.id.tv_today_your_baby_task;
      TextView tvTodayYourBabyTask = rootView.findViewById(id);
      if (tvTodayYourBabyTask == null) {
        break missingId;
      }

      return new FragmentTodayTaskBinding((LinearLayout) rootView, containerKidTodayTask,
          ivKidAvatar, rvTodayTask, tvCompleteAllTask, tvDontHaveKid, tvKidNameAndAge,
          tvTodayYourBabyTask);
    }
    // Runs only after a break; id is always assigned before any break, so it names the failing
    // lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
