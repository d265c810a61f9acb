/*
 * Binds the address_item layout, whose root is a MaterialCardView, to five typed child references:
 * a RadioButton, three TextViews and a MaterialButton. Either inflate overload inflates the layout
 * without attaching, optionally adds it to the parent, and hands the root to bind. bind resolves
 * each id in a fixed order and returns a new object only when all five exist; otherwise it throws
 * with the first missing resource name. Each inflate call creates a separate card and a separate
 * binding tied to it.
 */
package com.example.laundryease.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.laundryease.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

public final class AddressItemBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final RadioButton addressRadioButton;

  @NonNull
  public final TextView addressTextView;

  @NonNull
  public final TextView contactTextView;

  @NonNull
  public final MaterialButton editButton;

  @NonNull
  public final TextView nameTextView;

  private AddressItemBinding(@NonNull MaterialCardView rootView,
      @NonNull RadioButton addressRadioButton, @NonNull TextView addressTextView,
      @NonNull TextView contactTextView, @NonNull MaterialButton editButton,
      @NonNull TextView nameTextView) {
    this.rootView = rootView;
    this.addressRadioButton = addressRadioButton;
    this.addressTextView = addressTextView;
    this.contactTextView = contactTextView;
    this.editButton = editButton;
    this.nameTextView = nameTextView;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static AddressItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing parent with attachToParent false gives the card layout params for that parent without
   * adding it, which suits containers that add children themselves. Passing true with a null
   * parent fails at parent.addView.
   */
  @NonNull
  public static AddressItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.address_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AddressItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is set before each search, so a break leaves the failing id for the message after the
    // block. Lookups run below rootView and never match the card's own id.
    missingId: {
      id = R.id.address_radio_button;
      RadioButton addressRadioButton = ViewBindings.findChildViewById(rootView, id);
      if (addressRadioButton == null) {
        break missingId;
      }

      id = R.id.address_text_view;
      TextView addressTextView = ViewBindings.findChildViewById(rootView, id);
      if (addressTextView == null) {
        break missingId;
      }

      id = R.id.contact_text_view;
      TextView contactTextView = ViewBindings.findChildViewById(rootView, id);
      if (contactTextView == null) {
        break missingId;
      }

      id = R.id.edit_button;
      MaterialButton editButton = ViewBindings.findChildViewById(rootView, id);
      if (editButton == null) {
        break missingId;
      }

      id = R.id.name_text_view;
      TextView nameTextView = ViewBindings.findChildViewById(rootView, id);
      if (nameTextView == null) {
        break missingId;
      }

      // The cast runs only when all five children exist. A root that is not a MaterialCardView
      // throws ClassCastException here.
      return new AddressItemBinding((MaterialCardView) rootView, addressRadioButton,
          addressTextView, contactTextView, editButton, nameTextView);
    }
    // Turns the numeric id into its resource name for a readable message. For example, a missing
    // edit_button yields a message ending in :id/edit_button.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
