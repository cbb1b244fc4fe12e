/*
 * Binds the top bar: a RelativeLayout root with back, logo, drawer and two menu icons, plus a
 * title text. inflate builds the bar from its layout resource and delegates to bind, which looks
 * up the six child views in order and throws naming the first missing one. topbarContainer is not
 * searched for: it is the root view itself, so the field and getRoot() return the same object.
 */
package com.dranonix.brainfitbaby.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dranonix.brainfitbaby.R;

public final class TopbarBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivBrainfitLogo;

  @NonNull
  public final ImageView ivDrawer;

  @NonNull
  public final ImageView ivMenu1;

  @NonNull
  public final ImageView ivMenu2;

  /**
   * Holds the same object as rootView, not a separate child view.
   */
  @NonNull
  public final RelativeLayout topbarContainer;

  @NonNull
  public final TextView tvActionbarTitle;

  private TopbarBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivBack,
      @NonNull ImageView ivBrainfitLogo, @NonNull ImageView ivDrawer, @NonNull ImageView ivMenu1,
      @NonNull ImageView ivMenu2, @NonNull RelativeLayout topbarContainer,
      @NonNull TextView tvActionbarTitle) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.ivBrainfitLogo = ivBrainfitLogo;
    this.ivDrawer = ivDrawer;
    this.ivMenu1 = ivMenu1;
    this.ivMenu2 = ivMenu2;
    this.topbarContainer = topbarContainer;
    this.tvActionbarTitle = tvActionbarTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TopbarBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the bar is inflated detached, and the caller adds getRoot() to its screen
    // layout.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TopbarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attach false lets a given parent supply layout parameters; whether the bar is added depends
    // only on attachToParent.
    View root = inflater.inflate(R.layout.topbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TopbarBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be named in the exception.
    int id;
    // Five image lookups come first; if iv_drawer is missing, id holds R.id.iv_drawer at the
    // break, and the menu icons and title are not searched.
    missingId: {
      id = R.id.iv_back;
      ImageView ivBack = rootView.findViewById(id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_brainfit_logo;
      ImageView ivBrainfitLogo = rootView.findViewById(id);
      if (ivBrainfitLogo == null) {
        break missingId;
      }

      id = R.id.iv_drawer;
      ImageView ivDrawer = rootView.findViewById(id);
      if (ivDrawer == null) {
        break missingId;
      }

      id = R.id.iv_menu_1;
      ImageView ivMenu1 = rootView.findViewById(id);
      if (ivMenu1 == null) {
        break missingId;
      }

      id = R.id.iv_menu_2;
      ImageView ivMenu2 = rootView.findViewById(id);
      if (ivMenu2 == null) {
        break missingId;
      }

      // The root is reused instead of searched, so this step records no id; if the root is not a
      // RelativeLayout, ClassCastException is thrown here, before tv_actionbar_title is checked.
      RelativeLayout topbarContainer = (RelativeLayout) rootView;

      id = R.id.tv_actionbar_title;
      TextView tvActionbarTitle = rootView.findViewById(id);
      if (tvActionbarTitle == null) {
        break missingId;
      }

      // rootView is passed a second time as topbarContainer, so both constructor slots get the
      // same view.
      return new TopbarBinding((RelativeLayout) rootView, ivBack, ivBrainfitLogo, ivDrawer, ivMenu1,
          ivMenu2, topbarContainer, tvActionbarTitle);
    }
    // id holds the last lookup attempted, which is the one that returned null, so the message
    // names exactly that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
