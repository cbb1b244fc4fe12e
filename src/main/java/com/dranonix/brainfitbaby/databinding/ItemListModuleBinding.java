/*
 * Gives typed access to the item_list_module layout: an ImageView, an inner LinearLayout and two
 * TextViews under a LinearLayout root. inflate creates the views from that layout and can add them
 * to a parent, then passes the root to bind. bind searches for the four ids in a fixed order and
 * throws NullPointerException naming the first one it cannot find. Only a fully successful search
 * reaches the private constructor, so every field of a returned instance is set to a found view.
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

public final class ItemListModuleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivModuleIcon;

  @NonNull
  public final LinearLayout moduleContainer;

  @NonNull
  public final TextView tvModuleDescription;

  @NonNull
  public final TextView tvModuleTitle;

  private ItemListModuleBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivModuleIcon,
      @NonNull LinearLayout moduleContainer, @NonNull TextView tvModuleDescription,
      @NonNull TextView tvModuleTitle) {
    this.rootView = rootView;
    this.ivModuleIcon = ivModuleIcon;
    this.moduleContainer = moduleContainer;
    this.tvModuleDescription = tvModuleDescription;
    this.tvModuleTitle = tvModuleTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemListModuleBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent leaves the root detached and without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemListModuleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params, because attachToRoot is false. With true, the
    // returned view would be the parent and bind would look in the wrong place.
    View root = inflater.inflate(R.layout.item_list_module, parent, false);
    if (attachToParent) {
      // attachToParent true with a null parent throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemListModuleBinding bind(@NonNull View rootView) {
    // The id of the first missing view is kept for the error message below.
    int id;
    // id always holds the id being searched, so a break reports exactly that view; if
    // iv_module_icon is found but module_container is not, the message names module_container.
    missingId: {
      id = R.id.iv_module_icon;
      ImageView ivModuleIcon = (ImageView) rootView.findViewById(id);
      if (ivModuleIcon == null) {
        break missingId;
      }

      id = R.id.module_container;
      // This is a second LinearLayout found by id, distinct from the root field returned by
      // getRoot.
      LinearLayout moduleContainer = (LinearLayout) rootView.findViewById(id);
      if (moduleContainer == null) {
        break missingId;
      }

      id = R.id.tv_module_description;
      TextView tvModuleDescription = (TextView) rootView.findViewById(id);
      if (tvModuleDescription == null) {
        break missingId;
      }

      id = R.id.tv_module_title;
      TextView tvModuleTitle = (TextView) rootView.findViewById(id);
      if (tvModuleTitle == null) {
        break missingId;
      }

      // Throws ClassCastException if the root or any found view is not of the cast type.
      return new ItemListModuleBinding((LinearLayout) rootView, ivModuleIcon, moduleContainer,
          tvModuleDescription, tvModuleTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
