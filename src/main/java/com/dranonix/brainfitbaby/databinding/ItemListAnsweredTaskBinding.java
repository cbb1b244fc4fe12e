/*
 * Gives typed access to the item_list_answered_task layout: one ImageView and seven TextViews
 * under a LinearLayout root. inflate builds the view tree from that layout, optionally adds it to
 * a parent, and passes the root to bind. bind looks up all eight views by id in a fixed order,
 * stops at the first one that is missing, and throws NullPointerException naming it. The private
 * constructor runs only after every lookup has succeeded, so each public field of a returned
 * instance refers to a view that was found.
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

public final class ItemListAnsweredTaskBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivTaskImage;

  @NonNull
  public final TextView tvChildName;

  @NonNull
  public final TextView tvForKidAge;

  @NonNull
  public final TextView tvLastAttempted;

  @NonNull
  public final TextView tvResponse;

  @NonNull
  public final TextView tvSuggestActivities;

  @NonNull
  public final TextView tvTaskTitle;

  @NonNull
  public final TextView tvTherapistSay;

  private ItemListAnsweredTaskBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivTaskImage, @NonNull TextView tvChildName, @NonNull TextView tvForKidAge,
      @NonNull TextView tvLastAttempted, @NonNull TextView tvResponse,
      @NonNull TextView tvSuggestActivities, @NonNull TextView tvTaskTitle,
      @NonNull TextView tvTherapistSay) {
    this.rootView = rootView;
    this.ivTaskImage = ivTaskImage;
    this.tvChildName = tvChildName;
    this.tvForKidAge = tvForKidAge;
    this.tvLastAttempted = tvLastAttempted;
    this.tvResponse = tvResponse;
    this.tvSuggestActivities = tvSuggestActivities;
    this.tvTaskTitle = tvTaskTitle;
    this.tvTherapistSay = tvTherapistSay;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemListAnsweredTaskBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root gets no container layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemListAnsweredTaskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When a parent is given it only shapes the root's layout params, because attachToRoot is
    // false. With true, the inflater would return the parent and bind would search the wrong view.
    View root = inflater.inflate(R.layout.item_list_answered_task, parent, false);
    if (attachToParent) {
      // attachToParent true with a null parent throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemListAnsweredTaskBinding bind(@NonNull View rootView) {
    // The id of the first missing view is kept for the error message below.
    int id;
    // Each step sets id before its lookup, so a break leaves id holding the id that was not found.
    // For example, if the first four views are present but tv_response is missing, the message
    // names tv_response and the last three ids are never searched.
    missingId: {
      id = R.id.iv_task_image;
      ImageView ivTaskImage = (ImageView) rootView.findViewById(id);
      if (ivTaskImage == null) {
        break missingId;
      }

      id = R.id.tv_child_name;
      TextView tvChildName = (TextView) rootView.findViewById(id);
      if (tvChildName == null) {
        break missingId;
      }

      id = R.id.tv_for_kid_age;
      TextView tvForKidAge = (TextView) rootView.findViewById(id);
      if (tvForKidAge == null) {
        break missingId;
      }

      id = R.id.tv_last_attempted;
      TextView tvLastAttempted = (TextView) rootView.findViewById(id);
      if (tvLastAttempted == null) {
        break missingId;
      }

      id = R.id.tv_response;
      TextView tvResponse = (TextView) rootView.findViewById(id);
      if (tvResponse == null) {
        break missingId;
      }

      id = R.id.tv_suggest_activities;
      TextView tvSuggestActivities = (TextView) rootView.findViewById(id);
      if (tvSuggestActivities == null) {
        break missingId;
      }

      id = R.id.tv_task_title;
      TextView tvTaskTitle = (TextView) rootView.findViewById(id);
      if (tvTaskTitle == null) {
        break missingId;
      }

      id = R.id.tv_therapist_say;
      TextView tvTherapistSay = (TextView) rootView.findViewById(id);
      if (tvTherapistSay == null) {
        break missingId;
      }

      // Casting the root throws ClassCastException if it is not a LinearLayout, and a lookup that
      // finds a view of the wrong type fails the same way.
      return new ItemListAnsweredTaskBinding((LinearLayout) rootView, ivTaskImage, tvChildName,
          tvForKidAge, tvLastAttempted, tvResponse, tvSuggestActivities, tvTaskTitle,
          tvTherapistSay);
    }
    // getResourceName gives the full package:type/entry name of the missing id, used in the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
