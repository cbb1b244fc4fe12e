/*
 * Gives typed access to the item_list_question layout: an inner LinearLayout and two TextViews
 * under a LinearLayout root. inflate builds the view tree and can add it to a parent before
 * calling bind. bind finds question_container, tv_question_content and tv_question_index in that
 * order. If one is missing, it throws NullPointerException naming the first missing id, so a
 * returned instance always has all three views.
 */
package com.dranonix.brainfitbaby.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dranonix.brainfitbaby.R;

public final class ItemListQuestionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout questionContainer;

  @NonNull
  public final TextView tvQuestionContent;

  @NonNull
  public final TextView tvQuestionIndex;

  private ItemListQuestionBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout questionContainer, @NonNull TextView tvQuestionContent,
      @NonNull TextView tvQuestionIndex) {
    this.rootView = rootView;
    this.questionContainer = questionContainer;
    this.tvQuestionContent = tvQuestionContent;
    this.tvQuestionIndex = tvQuestionIndex;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemListQuestionBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is not attached and gets no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemListQuestionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that bind receives this layout's root rather than the parent. A
    // true flag with a null parent throws on addView.
    View root = inflater.inflate(R.layout.item_list_question, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemListQuestionBinding bind(@NonNull View rootView) {
    // The id of the first missing view is kept for the error message below.
    int id;
    // id is updated before each search, so a break reports the view that was missing; if
    // tv_question_content is absent, tv_question_index is never searched.
    missingId: {
      id = R.id.question_container;
      LinearLayout questionContainer = (LinearLayout) rootView.findViewById(id);
      if (questionContainer == null) {
        break missingId;
      }

      id = R.id.tv_question_content;
      TextView tvQuestionContent = (TextView) rootView.findViewById(id);
      if (tvQuestionContent == null) {
        break missingId;
      }

      id = R.id.tv_question_index;
      TextView tvQuestionIndex = (TextView) rootView.findViewById(id);
      if (tvQuestionIndex == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout's root is not a LinearLayout.
      return new ItemListQuestionBinding((LinearLayout) rootView, questionContainer,
          tvQuestionContent, tvQuestionIndex);
    }
    // getResourceName turns the numeric id into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
