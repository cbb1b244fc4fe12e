/*
 * Gives typed access to the item_list_kid layout: a CircleImageView from the de.hdodenhof library
 * and two TextViews under a LinearLayout root. inflate builds the views and can add them to a
 * parent, then calls bind. bind finds the three views in order, or throws NullPointerException
 * naming the first missing id. An instance is created only after all three lookups succeed.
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

import de.hdodenhof.circleimageview.CircleImageView;

public final class ItemListKidBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CircleImageView ivKidAvatar;

  @NonNull
  public final TextView tvKidAge;

  @NonNull
  public final TextView tvKidName;

  private ItemListKidBinding(@NonNull LinearLayout rootView, @NonNull CircleImageView ivKidAvatar,
      @NonNull TextView tvKidAge, @NonNull TextView tvKidName) {
    this.rootView = rootView;
    this.ivKidAvatar = ivKidAvatar;
    this.tvKidAge = tvKidAge;
    this.tvKidName = tvKidName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemListKidBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root is left detached and gets no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemListKidBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, only supplies layout params; addView below attaches it, so bind gets the
    // layout root. A true flag with a null parent throws.
    View root = inflater.inflate(R.layout.item_list_kid, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemListKidBinding bind(@NonNull View rootView) {
    // The id of the first missing view is kept for the error message below.
    int id;
    // Because id is set before each search, a break leaves it naming the missing view; if only
    // tv_kid_name is absent, the message names tv_kid_name.
    missingId: {
      id = R.id.iv_kid_avatar;
      CircleImageView ivKidAvatar = (CircleImageView) rootView.findViewById(id);
      if (ivKidAvatar == null) {
        break missingId;
      }

      id = R.id.tv_kid_age;
      TextView tvKidAge = (TextView) rootView.findViewById(id);
      if (tvKidAge == null) {
        break missingId;
      }

      id = R.id.tv_kid_name;
      TextView tvKidName = (TextView) rootView.findViewById(id);
      if (tvKidName == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout or a found view has another
      // type.
      return new ItemListKidBinding((LinearLayout) rootView, ivKidAvatar, tvKidAge, tvKidName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
