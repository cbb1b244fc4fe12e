/*
 * Gives typed access to a task row layout: a LinearLayout root holding a status image, a thumbnail
 * image, an age-range label and a title label. Both inflate overloads build the view tree from the
 * layout resource and hand it to bind, the single place that finds the children and constructs the
 * object. bind can also be called directly on a row view that already exists. Every field is
 * final, so one instance stays tied to one row view.
 */
package com.dranonix.brainfitbaby.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dranonix.brainfitbaby.R;

public final class ItemListTaskBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivTaskStatus;

  @NonNull
  public final ImageView ivTaskThumb;

  @NonNull
  public final TextView tvTaskAgeRange;

  @NonNull
  public final TextView tvTaskTitle;

  private ItemListTaskBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivTaskStatus,
      @NonNull ImageView ivTaskThumb, @NonNull TextView tvTaskAgeRange,
      @NonNull TextView tvTaskTitle) {
    this.rootView = rootView;
    this.ivTaskStatus = ivTaskStatus;
    this.ivTaskThumb = ivTaskThumb;
    this.tvTaskAgeRange = tvTaskAgeRange;
    this.tvTaskTitle = tvTaskTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemListTaskBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the row gets no layout parameters from a container, and the caller adds
    // getRoot() wherever it is needed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemListTaskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false still lets a non-null parent supply layout parameters; attaching
    // is left to the addView below.
    View root = inflater.inflate(R.layout.item_list_task, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemListTaskBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be named in the exception.
    int id;
    // Lookups run in a fixed order and stop at the first view not found: if iv_task_thumb is
    // absent, id still holds R.id.iv_task_thumb at the break, and the two text views are never
    // searched.
    missingId: {
      id = R.id.iv_task_status;
      ImageView ivTaskStatus = rootView.findViewById(id);
      if (ivTaskStatus == null) {
        break missingId;
      }

      id = R.id.iv_task_thumb;
      ImageView ivTaskThumb = rootView.findViewById(id);
      if (ivTaskThumb == null) {
        break missingId;
      }

      id = R.id.tv_task_age_range;
      TextView tvTaskAgeRange = rootView.findViewById(id);
      if (tvTaskAgeRange == null) {
        break missingId;
      }

      id = R.id.tv_task_title;
      TextView tvTaskTitle = rootView.findViewById(id);
      if (tvTaskTitle == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout; any other root type throws
      // ClassCastException here instead of the missing-view exception.
      return new ItemListTaskBinding((LinearLayout) rootView, ivTaskStatus, ivTaskThumb,
          tvTaskAgeRange, tvTaskTitle);
    }
    // getResourceName returns the package:type/entry form, so the message reads like "Missing
    // required view with ID: com.dranonix.brainfitbaby:id/iv_task_thumb".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
