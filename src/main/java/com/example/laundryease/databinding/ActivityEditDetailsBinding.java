/*
 * Gives typed, non-null access to the seven views with ids in the edit-details layout, among them
 * a RecyclerView and two MaterialButtons. inflate expands R.layout.activity_edit_details and
 * forwards the root to bind. bind looks up each id under that root in order and throws a
 * NullPointerException naming the first id it does not find. The constructor is private and called
 * only from bind, so an instance means every view was found.
 */
package com.example.laundryease.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.laundryease.R;
import com.google.android.material.button.MaterialButton;

/**
 * Fields are final and set once. The root here is a RelativeLayout rather than a ConstraintLayout,
 * so bind's cast expects that type.
 */
public final class ActivityEditDetailsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final MaterialButton addAddressButton;

  @NonNull
  public final RecyclerView addressRecyclerView;

  @NonNull
  public final ImageButton backButton;

  @NonNull
  public final LinearLayout buttonsLayout;

  @NonNull
  public final MaterialButton enterButton;

  @NonNull
  public final RelativeLayout headerLayout;

  @NonNull
  public final TextView title;

  /**
   * Only bind calls this; the argument order there must match these parameters.
   */
  private ActivityEditDetailsBinding(@NonNull RelativeLayout rootView,
      @NonNull MaterialButton addAddressButton, @NonNull RecyclerView addressRecyclerView,
      @NonNull ImageButton backButton, @NonNull LinearLayout buttonsLayout,
      @NonNull MaterialButton enterButton, @NonNull RelativeLayout headerLayout,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.addAddressButton = addAddressButton;
    this.addressRecyclerView = addressRecyclerView;
    this.backButton = backButton;
    this.buttonsLayout = buttonsLayout;
    this.enterButton = enterButton;
    this.headerLayout = headerLayout;
    this.title = title;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * No parent is given, so the returned root is unattached and has no container layout params.
   */
  @NonNull
  public static ActivityEditDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent must be non-null whenever attachToParent is true, since addView is called on it.
   */
  @NonNull
  public static ActivityEditDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the return value as the layout's root rather than parent; attaching happens on
    // the next lines.
    View root = inflater.inflate(R.layout.activity_edit_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws ClassCastException if rootView is not a RelativeLayout, but only after all seven
   * lookups succeed.
   */
  @NonNull
  public static ActivityEditDetailsBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out with id still set to the missing view's id, which the error
    // path after the block reports.
    missingId: {
      // This layout uses add_address_button where the checkout layout uses addAddressButton. Both
      // produce a field named addAddressButton, but the R.id constants differ, so the two bindings
      // look up different ids.
      id = R.id.add_address_button;
      MaterialButton addAddressButton = ViewBindings.findChildViewById(rootView, id);
      if (addAddressButton == null) {
        break missingId;
      }

      id = R.id.address_recycler_view;
      RecyclerView addressRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (addressRecyclerView == null) {
        break missingId;
      }

      id = R.id.backButton;
      ImageButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.buttons_layout;
      LinearLayout buttonsLayout = ViewBindings.findChildViewById(rootView, id);
      if (buttonsLayout == null) {
        break missingId;
      }

      id = R.id.enter_button;
      MaterialButton enterButton = ViewBindings.findChildViewById(rootView, id);
      if (enterButton == null) {
        break missingId;
      }

      id = R.id.header_layout;
      RelativeLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Reached only when every lookup was non-null; the cast gives getRoot its RelativeLayout
      // type.
      return new ActivityEditDetailsBinding((RelativeLayout) rootView, addAddressButton,
          addressRecyclerView, backButton, buttonsLayout, enterButton, headerLayout, title);
    }
    // Turns the int id into its resource name, e.g. one ending in ":id/enter_button" when that
    // view is absent, so the exception states which view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
