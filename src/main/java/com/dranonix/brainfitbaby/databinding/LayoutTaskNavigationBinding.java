/*
 * Gives typed access to a navigation strip: three LinearLayout containers for back, help and next
 * inside a LinearLayout root. inflate builds the views from the layout resource and delegates to
 * bind, which looks up the containers in back, help, next order. bind throws naming the first
 * container it cannot find; otherwise it returns a binding whose fields stay fixed for the life of
 * the object.
 */
package com.dranonix.brainfitbaby.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dranonix.brainfitbaby.R;

public final class LayoutTaskNavigationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout containerBack;

  @NonNull
  public final LinearLayout containerHelp;

  @NonNull
  public final LinearLayout containerNext;

  private LayoutTaskNavigationBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout containerBack, @NonNull LinearLayout containerHelp,
      @NonNull LinearLayout containerNext) {
    this.rootView = rootView;
    this.containerBack = containerBack;
    this.containerHelp = containerHelp;
    this.containerNext = containerNext;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutTaskNavigationBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the strip stands alone, and the caller adds getRoot() to a container if it
    // needs to show it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutTaskNavigationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is false even when a parent is given, so the parent only shapes the layout
    // parameters; the explicit addView decides attachment.
    View root = inflater.inflate(R.layout.layout_task_navigation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutTaskNavigationBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be named in the exception.
    int id;
    // If container_help is missing, containerBack has already been found, id holds
    // R.id.container_help at the break, and container_next is not searched.
    missingId: {
      id = R.id.container_back;
      LinearLayout containerBack = rootView.findViewById(id);
      if (containerBack == null) {
        break missingId;
      }

      id = R.id.container_help;
      LinearLayout containerHelp = rootView.findViewById(id);
      if (containerHelp == null) {
        break missingId;
      }

      id = R.id.container_next;
      LinearLayout containerNext = rootView.findViewById(id);
      if (containerNext == null) {
        break missingId;
      }

      // Passing the containers in back, help, next order keeps each field on its own view;
      // swapping two same-typed arguments would still compile.
      return new LayoutTaskNavigationBinding((LinearLayout) rootView, containerBack, containerHelp,
          containerNext);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The exception is a NullPointerException, so code that catches it for other null failures
    // will also catch a missing layout id.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
