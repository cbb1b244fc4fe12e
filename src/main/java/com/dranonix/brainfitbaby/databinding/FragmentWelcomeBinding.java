/*
 * Gives typed access to the views of the fragment_welcome layout: two ImageViews, a LinearLayout,
 * a TextView and a ViewPager2 under a LinearLayout root. The inflate methods build the view tree
 * and can add it to a parent, then hand it to bind. bind looks up each required child by id, in a
 * fixed order, and fails on the first one it cannot find. bind can also be called directly on a
 * view that was inflated elsewhere. The constructor is private and only bind calls it, so an
 * instance exists only when every view was found.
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
import androidx.viewpager2.widget.ViewPager2;

import com.dranonix.brainfitbaby.R;

public final class FragmentWelcomeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivNext;

  @NonNull
  public final LinearLayout layoutDots;

  @NonNull
  public final TextView tvHiParent;

  @NonNull
  public final ViewPager2 vp2Kid;

  private FragmentWelcomeBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivBack,
      @NonNull ImageView ivNext, @NonNull LinearLayout layoutDots, @NonNull TextView tvHiParent,
      @NonNull ViewPager2 vp2Kid) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.ivNext = ivNext;
    this.layoutDots = layoutDots;
    this.tvHiParent = tvHiParent;
    this.vp2Kid = vp2Kid;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWelcomeBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is not attached to
    // anything.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWelcomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false even when a parent is given, so the parent only supplies layout
    // params; with true the inflater would return the parent, and bind would then search the wrong
    // view.
    View root = inflater.inflate(R.layout.fragment_welcome, parent, false);
    if (attachToParent) {
      // If attachToParent is true and parent is null, this call throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWelcomeBinding bind(@NonNull View rootView) {
    // The id of the first missing view is kept for the error message below.
    int id;
    // Each lookup stores its id before searching, so a break leaves id naming the view that was
    // missing. For example, if iv_back is found but iv_next is not, id holds R.id.iv_next and the
    // three later views are never looked up.
    missingId: {
      id = R.id.iv_back;
      ImageView ivBack = (ImageView) rootView.findViewById(id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_next;
      ImageView ivNext = (ImageView) rootView.findViewById(id);
      if (ivNext == null) {
        break missingId;
      }

      id = R.id.layoutDots;
      LinearLayout layoutDots = (LinearLayout) rootView.findViewById(id);
      if (layoutDots == null) {
        break missingId;
      }

      id = R.id.tv_hi_parent;
      TextView tvHiParent = (TextView) rootView.findViewById(id);
      if (tvHiParent == null) {
        break missingId;
      }

      id = R.id.vp2_kid;
      ViewPager2 vp2Kid = (ViewPager2) rootView.findViewById(id);
      if (vp2Kid == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, which throws ClassCastException if the layout's root is
      // another type; each findViewById result is cast the same way.
      return new FragmentWelcomeBinding((LinearLayout) rootView, ivBack, ivNext, layoutDots,
          tvHiParent, vp2Kid);
    }
    // getResourceName turns the numeric id into its full package:type/entry name, which makes the
    // message readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
