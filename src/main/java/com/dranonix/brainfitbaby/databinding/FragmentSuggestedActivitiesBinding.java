/*
 * Wraps the fragment_suggested_activities layout: a LinearLayout root around one WebView,
 * wv_suggested_activities. Callers inflate it through either overload or pass an existing view to
 * bind. bind checks that the WebView exists under that view before building the binding, and
 * throws a NullPointerException naming the id when it does not.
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

public final class FragmentSuggestedActivitiesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final WebView wvSuggestedActivities;

  private FragmentSuggestedActivitiesBinding(@NonNull LinearLayout rootView,
      @NonNull WebView wvSuggestedActivities) {
    // Both fields are final and assigned only here, so a binding points at the same root and
    // WebView for its whole life.
    this.rootView = rootView;
    this.wvSuggestedActivities = wvSuggestedActivities;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSuggestedActivitiesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSuggestedActivitiesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_suggested_activities, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSuggestedActivitiesBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.wv_suggested_activities;
      WebView wvSuggestedActivities = rootView.findViewById(id);
      if (wvSuggestedActivities == null) {
        break missingId;
      }

      return new FragmentSuggestedActivitiesBinding((LinearLayout) rootView, wvSuggestedActivities);
    }
    // getResourceName yields a full name of the form "<package>:id/wv_suggested_activities" for
    // the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
