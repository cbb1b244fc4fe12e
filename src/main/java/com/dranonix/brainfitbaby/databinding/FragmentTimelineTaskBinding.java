/*
 * Wraps the fragment_timeline_task layout, whose root is a ConstraintLayout rather than the
 * LinearLayout used by the other bindings here, and which holds a single TextView with the id
 * text_slideshow. bind looks that TextView up and builds the binding, or throws naming the id when
 * it is absent.
 */
package com.dranonix.brainfitbaby.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dranonix.brainfitbaby.R;

public final class FragmentTimelineTaskBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView textSlideshow;

  private FragmentTimelineTaskBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView textSlideshow) {
    this.rootView = rootView;
    this.textSlideshow = textSlideshow;
  }

  /**
   * Declared with a ConstraintLayout return type, so callers get the root with its concrete type
   * and need no cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTimelineTaskBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTimelineTaskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_timeline_task, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTimelineTaskBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.text_slideshow;
      TextView textSlideshow = rootView.findViewById(id);
      if (textSlideshow == null) {
        break missingId;
      }

      // The cast requires the bound view to be a ConstraintLayout; a view of another type throws
      // ClassCastException even when text_slideshow is present.
      return new FragmentTimelineTaskBinding((ConstraintLayout) rootView, textSlideshow);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
