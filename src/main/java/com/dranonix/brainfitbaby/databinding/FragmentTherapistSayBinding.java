/*
 * Wraps the fragment_therapist_say layout, a LinearLayout root that must contain one TextView with
 * the id tv_therapist_say. The inflate overloads inflate that layout and delegate to bind.
 * Whichever entry point is used, the caller either gets a binding holding both views or gets no
 * object, because bind has thrown.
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

public final class FragmentTherapistSayBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvTherapistSay;

  private FragmentTherapistSayBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvTherapistSay) {
    this.rootView = rootView;
    this.tvTherapistSay = tvTherapistSay;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTherapistSayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTherapistSayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false so that bind receives the layout's own root rather than the
    // parent; attaching, when requested, is done by the addView that follows.
    View root = inflater.inflate(R.layout.fragment_therapist_say, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTherapistSayBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.tv_therapist_say;
      TextView tvTherapistSay = rootView.findViewById(id);
      if (tvTherapistSay == null) {
        break missingId;
      }

      return new FragmentTherapistSayBinding((LinearLayout) rootView, tvTherapistSay);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
