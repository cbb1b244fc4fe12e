/*
 * Inflates or wraps the fragment_module layout and holds direct references to its age-selection
 * views, its list and its empty-state text, so callers reach them without their own lookups. Both
 * inflate overloads end in bind, which resolves every id in a fixed order and either builds one
 * immutable instance or throws, naming the first id it could not find. The root view must be a
 * LinearLayout and is reached through getRoot; the fifteen child fields are final and are set only
 * by the private constructor.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.dranonix.brainfitbaby.R;

public final class FragmentModuleBinding implements ViewBinding {
  /**
   * Kept private, so callers reach the root only through getRoot, which returns it typed as
   * LinearLayout rather than as the interface's View.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * bind resolves containerAge1 to containerAge6 first and ivSelectAge1 to ivSelectAge6 after
   * them, each group in numeric order, so a missing container is reported before any missing
   * image.
   */
  @NonNull
  public final LinearLayout containerAge1;

  @NonNull
  public final LinearLayout containerAge2;

  @NonNull
  public final LinearLayout containerAge3;

  @NonNull
  public final LinearLayout containerAge4;

  @NonNull
  public final LinearLayout containerAge5;

  @NonNull
  public final LinearLayout containerAge6;

  @NonNull
  public final ImageView ivSelectAge1;

  @NonNull
  public final ImageView ivSelectAge2;

  @NonNull
  public final ImageView ivSelectAge3;

  @NonNull
  public final ImageView ivSelectAge4;

  @NonNull
  public final ImageView ivSelectAge5;

  @NonNull
  public final ImageView ivSelectAge6;

  @NonNull
  public final LinearLayout layoutAge;

  @NonNull
  public final RecyclerView rvModule;

  @NonNull
  public final TextView tvDontHaveKid;

  private FragmentModuleBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout containerAge1,
      @NonNull LinearLayout containerAge2, @NonNull LinearLayout containerAge3,
      @NonNull LinearLayout containerAge4, @NonNull LinearLayout containerAge5,
      @NonNull LinearLayout containerAge6, @NonNull ImageView ivSelectAge1,
      @NonNull ImageView ivSelectAge2, @NonNull ImageView ivSelectAge3,
      @NonNull ImageView ivSelectAge4, @NonNull ImageView ivSelectAge5,
      @NonNull ImageView ivSelectAge6, @NonNull LinearLayout layoutAge,
      @NonNull RecyclerView rvModule, @NonNull TextView tvDontHaveKid) {
    this.rootView = rootView;
    this.containerAge1 = containerAge1;
    this.containerAge2 = containerAge2;
    this.containerAge3 = containerAge3;
    this.containerAge4 = containerAge4;
    this.containerAge5 = containerAge5;
    this.containerAge6 = containerAge6;
    this.ivSelectAge1 = ivSelectAge1;
    this.ivSelectAge2 = ivSelectAge2;
    this.ivSelectAge3 = ivSelectAge3;
    this.ivSelectAge4 = ivSelectAge4;
    this.ivSelectAge5 = ivSelectAge5;
    this.ivSelectAge6 = ivSelectAge6;
    this.layoutAge = layoutAge;
    this.rvModule = rvModule;
    this.tvDontHaveKid = tvDontHaveKid;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root gets no layout parameters from a container and is left
   * detached; the caller must add it to a parent itself.
   */
  @NonNull
  public static FragmentModuleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentModuleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed as false even when attaching is requested, because inflate with true
    // would return the parent instead of the inflated layout, and bind needs the layout's own
    // root; a non-null parent still supplies matching layout parameters.
    View root = inflater.inflate(R.layout.fragment_module, parent, false);
    // A non-null parent is required when attachToParent is true; with a null parent, the addView
    // call throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentModuleBinding bind(@NonNull View rootView) {
    // Updated before each lookup so that, when a lookup fails, it holds the id of the view that
    // was not found.
    int id;
    // The labeled block lets any failed lookup jump straight to the error path with break;
    // reaching the return inside means all fifteen views were found.
    missingId: {
      id = R.id.container_age_1;
      // findViewById checks rootView itself and then its descendants, and returns null when no
      // view has this id.
      LinearLayout containerAge1 = rootView.findViewById(id);
      if (containerAge1 == null) {
        break missingId;
      }

      id = R.id.container_age_2;
      LinearLayout containerAge2 = rootView.findViewById(id);
      if (containerAge2 == null) {
        break missingId;
      }

      id = R.id.container_age_3;
      LinearLayout containerAge3 = rootView.findViewById(id);
      if (containerAge3 == null) {
        break missingId;
      }

      id = R.id.container_age_4;
      LinearLayout containerAge4 = rootView.findViewById(id);
      if (containerAge4 == null) {
        break missingId;
      }

      id = R.id.container_age_5;
      LinearLayout containerAge5 = rootView.findViewById(id);
      if (containerAge5 == null) {
        break missingId;
      }

      id = R.id.container_age_6;
      LinearLayout containerAge6 = rootView.findViewById(id);
      if (containerAge6 == null) {
        break missingId;
      }

      id = R.id.iv_select_age_1;
      ImageView ivSelectAge1 = rootView.findViewById(id);
      if (ivSelectAge1 == null) {
        break missingId;
      }

      id = R.id.iv_select_age_2;
      ImageView ivSelectAge2 = rootView.findViewById(id);
      if (ivSelectAge2 == null) {
        break missingId;
      }

      id = R.id.iv_select_age_3;
      ImageView ivSelectAge3 = rootView.findViewById(id);
      if (ivSelectAge3 == null) {
        break missingId;
      }

      id = R.id.iv_select_age_4;
      ImageView ivSelectAge4 = rootView.findViewById(id);
      if (ivSelectAge4 == null) {
        break missingId;
      }

      id = R.id.iv_select_age_5;
      ImageView ivSelectAge5 = rootView.findViewById(id);
      if (ivSelectAge5 == null) {
        break missingId;
      }

      id = R.id.iv_select_age_6;
      ImageView ivSelectAge6 = rootView.findViewById(id);
      if (ivSelectAge6 == null) {
        break missingId;
      }

      id = R.id.layout_age;
      LinearLayout layoutAge = rootView.findViewById(id);
      if (layoutAge == null) {
        break missingId;
      }

      id = R.id.rv_module;
      RecyclerView rvModule = rootView.findViewById(id);
      if (rvModule == null) {
        break missingId;
      }

      id = R.id.tv_dont_have_kid;
      TextView tvDontHaveKid = rootView.findViewById(id);
      if (tvDontHaveKid == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a LinearLayout; binding a view of another type fails
      // here with ClassCastException even when every child id was found.
      return new FragmentModuleBinding((LinearLayout) rootView, containerAge1, containerAge2,
          containerAge3, containerAge4, containerAge5, containerAge6, ivSelectAge1, ivSelectAge2,
          ivSelectAge3, ivSelectAge4, ivSelectAge5, ivSelectAge6, layoutAge, rvModule,
          tvDontHaveKid);
    }
    // Example: if the first three containers are found but container_age_4 is not, id still holds
    // R.id.container_age_4. Its full resource name, of the form "<package>:id/container_age_4", is
    // looked up, and the exception message becomes "Missing required view with ID: " followed by
    // that name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
