/*
 * Binds the three required children of the activity_settings layout (back_arrow, header_layout and
 * logout_button) to final fields of matching widget types. inflate produces the tree and passes
 * its root to bind. bind checks the ids in that order and throws a NullPointerException naming the
 * first one absent. Otherwise it casts the root to RelativeLayout and builds the object.
 */
package com.example.laundryease.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.laundryease.R;
import com.google.android.material.button.MaterialButton;

public final class ActivitySettingsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageButton backArrow;

  @NonNull
  public final RelativeLayout headerLayout;

  @NonNull
  public final MaterialButton logoutButton;

  private ActivitySettingsBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageButton backArrow, @NonNull RelativeLayout headerLayout,
      @NonNull MaterialButton logoutButton) {
    this.rootView = rootView;
    this.backArrow = backArrow;
    this.headerLayout = headerLayout;
    this.logoutButton = logoutButton;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false; otherwise parent.addView throws. The
   * inflater itself never attaches, so bind receives this layout's root.
   */
  @NonNull
  public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySettingsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Example: a tree with header_layout and logout_button but no back_arrow breaks out at the
    // first check. The message names back_arrow even though the other two exist.
    missingId: {
      id = R.id.back_arrow;
      ImageButton backArrow = ViewBindings.findChildViewById(rootView, id);
      if (backArrow == null) {
        break missingId;
      }

      id = R.id.header_layout;
      RelativeLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      id = R.id.logout_button;
      MaterialButton logoutButton = ViewBindings.findChildViewById(rootView, id);
      if (logoutButton == null) {
        break missingId;
      }

      // The cast comes after all three lookups. A root of another type throws ClassCastException,
      // not the missing-view error.
      return new ActivitySettingsBinding((RelativeLayout) rootView, backArrow, headerLayout,
          logoutButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
