/*
 * Wraps the fragment_steps layout, whose LinearLayout root holds one WebView with the id wv_steps.
 * Both inflate overloads lead to bind, which looks that WebView up under the root and either
 * builds the binding or throws a NullPointerException carrying the id's resource name.
 */
package com.dranonix.brainfitbaby.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dranonix.brainfitbaby.R;

public final class FragmentStepsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final WebView wvSteps;

  private FragmentStepsBinding(@NonNull LinearLayout rootView, @NonNull WebView wvSteps) {
    this.rootView = rootView;
    this.wvSteps = wvSteps;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentStepsBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attachment, which leaves the returned root
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentStepsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_steps, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentStepsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Only one view is required, so the error path can only ever report wv_steps.
      id = R.id.wv_steps;
      WebView wvSteps = rootView.findViewById(id);
      if (wvSteps == null) {
        break missingId;
      }

      return new FragmentStepsBinding((LinearLayout) rootView, wvSteps);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
