/*
 * Binds the four views with ids in the laundry options layout: a BottomNavigationView, a
 * RelativeLayout header and two MaterialCardView fields. inflate expands
 * R.layout.activity_laundry_options and passes the root to bind. bind resolves each id in order
 * under the root and throws a NullPointerException naming the first one absent. The constructor is
 * private and only bind calls it, so every instance holds four non-null views.
 */
package com.example.laundryease.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.laundryease.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.card.MaterialCardView;

/**
 * Fields are final and set once by the private constructor; the root type is RelativeLayout,
 * matching the cast in bind.
 */
public final class ActivityLaundryOptionsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final BottomNavigationView bottomNavigation;

  @NonNull
  public final RelativeLayout headerLayout;

  @NonNull
  public final MaterialCardView normalWashButton;

  @NonNull
  public final MaterialCardView otherServicesButton;

  private ActivityLaundryOptionsBinding(@NonNull RelativeLayout rootView,
      @NonNull BottomNavigationView bottomNavigation, @NonNull RelativeLayout headerLayout,
      @NonNull MaterialCardView normalWashButton, @NonNull MaterialCardView otherServicesButton) {
    this.rootView = rootView;
    this.bottomNavigation = bottomNavigation;
    this.headerLayout = headerLayout;
    this.normalWashButton = normalWashButton;
    this.otherServicesButton = otherServicesButton;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent; the caller must attach the returned root itself.
   */
  @NonNull
  public static ActivityLaundryOptionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLaundryOptionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only. When attachToParent is true the root is added on the
    // next lines, which requires parent to be non-null.
    View root = inflater.inflate(R.layout.activity_laundry_options, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be the layout's top RelativeLayout. The cast at the end throws
   * ClassCastException otherwise, after the four lookups have run.
   */
  @NonNull
  public static ActivityLaundryOptionsBinding bind(@NonNull View rootView) {
    int id;
    // Lookups stop at the first null. id then holds that view's id, e.g. R.id.normal_wash_button
    // when that card is missing but the two earlier views were found.
    missingId: {
      id = R.id.bottom_navigation;
      BottomNavigationView bottomNavigation = ViewBindings.findChildViewById(rootView, id);
      if (bottomNavigation == null) {
        break missingId;
      }

      id = R.id.header_layout;
      RelativeLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      id = R.id.normal_wash_button;
      MaterialCardView normalWashButton = ViewBindings.findChildViewById(rootView, id);
      if (normalWashButton == null) {
        break missingId;
      }

      id = R.id.other_services_button;
      MaterialCardView otherServicesButton = ViewBindings.findChildViewById(rootView, id);
      if (otherServicesButton == null) {
        break missingId;
      }

      // Reached only when all four lookups succeeded; arguments follow the constructor's parameter
      // order.
      return new ActivityLaundryOptionsBinding((RelativeLayout) rootView, bottomNavigation,
          headerLayout, normalWashButton, otherServicesButton);
    }
    // Resolves the int id to a readable resource name for the exception message; throwing keeps
    // bind's @NonNull result.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
