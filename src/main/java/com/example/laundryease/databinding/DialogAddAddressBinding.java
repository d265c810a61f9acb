/*
 * Holds typed references to the views of the dialog_add_address layout, so callers can read and
 * change the address dialog's fields without their own ID lookups. Either inflate overload builds
 * the view tree and hands it to bind. bind finds each of the eight required views and only then
 * creates the instance through the private constructor; callers that already have an inflated tree
 * can call bind directly. Once built, every field is final and non-null, and getRoot returns the
 * ScrollView at the top of the layout, which is the view to give to a dialog or parent container.
 */
package com.example.laundryease.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.laundryease.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;

public final class DialogAddAddressBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which returns it typed as ScrollView rather than
   * plain View.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final AutoCompleteTextView barangayEditText;

  @NonNull
  public final MaterialButton btnUseCurrentLocation;

  @NonNull
  public final TextInputEditText contactEditText;

  @NonNull
  public final TextView dialogTitleTextView;

  @NonNull
  public final TextInputEditText houseStreetEditText;

  @NonNull
  public final AutoCompleteTextView municipalityEditText;

  @NonNull
  public final TextInputEditText nameEditText;

  @NonNull
  public final AutoCompleteTextView provinceEditText;

  /**
   * Private, so every instance comes from bind, and each argument has already been found before
   * this runs.
   */
  private DialogAddAddressBinding(@NonNull ScrollView rootView,
      @NonNull AutoCompleteTextView barangayEditText,
      @NonNull MaterialButton btnUseCurrentLocation, @NonNull TextInputEditText contactEditText,
      @NonNull TextView dialogTitleTextView, @NonNull TextInputEditText houseStreetEditText,
      @NonNull AutoCompleteTextView municipalityEditText,
      @NonNull TextInputEditText nameEditText, @NonNull AutoCompleteTextView provinceEditText) {
    this.rootView = rootView;
    this.barangayEditText = barangayEditText;
    this.btnUseCurrentLocation = btnUseCurrentLocation;
    this.contactEditText = contactEditText;
    this.dialogTitleTextView = dialogTitleTextView;
    this.houseStreetEditText = houseStreetEditText;
    this.municipalityEditText = municipalityEditText;
    this.nameEditText = nameEditText;
    this.provinceEditText = provinceEditText;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAddAddressBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut that inflates with no parent and no attaching, so the root has no layout params
    // from a container until the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAddAddressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false here, so the inflater can build layout params from parent while the
    // attach step below stays under this method's control.
    View root = inflater.inflate(R.layout.dialog_add_address, parent, false);
    // When attachToParent is true, parent must not be null, because addView is called on it
    // without a check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAddAddressBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first required view that is missing.
    int id;
    missingId: {
      // id is set before each lookup so that after a break it names the view that failed; if
      // barangay_edit_text is found but btn_use_current_location is not, the block exits with id
      // holding R.id.btn_use_current_location.
      id = R.id.barangay_edit_text;
      AutoCompleteTextView barangayEditText = ViewBindings.findChildViewById(rootView, id);
      if (barangayEditText == null) {
        break missingId;
      }

      id = R.id.btn_use_current_location;
      MaterialButton btnUseCurrentLocation = ViewBindings.findChildViewById(rootView, id);
      if (btnUseCurrentLocation == null) {
        break missingId;
      }

      id = R.id.contact_edit_text;
      TextInputEditText contactEditText = ViewBindings.findChildViewById(rootView, id);
      if (contactEditText == null) {
        break missingId;
      }

      id = R.id.dialog_title_text_view;
      TextView dialogTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (dialogTitleTextView == null) {
        break missingId;
      }

      id = R.id.house_street_edit_text;
      TextInputEditText houseStreetEditText = ViewBindings.findChildViewById(rootView, id);
      if (houseStreetEditText == null) {
        break missingId;
      }

      id = R.id.municipality_edit_text;
      AutoCompleteTextView municipalityEditText = ViewBindings.findChildViewById(rootView, id);
      if (municipalityEditText == null) {
        break missingId;
      }

      id = R.id.name_edit_text;
      TextInputEditText nameEditText = ViewBindings.findChildViewById(rootView, id);
      if (nameEditText == null) {
        break missingId;
      }

      id = R.id.province_edit_text;
      AutoCompleteTextView provinceEditText = ViewBindings.findChildViewById(rootView, id);
      if (provinceEditText == null) {
        break missingId;
      }

      // Reached only when all eight lookups succeeded; the cast assumes the layout's top element
      // is a ScrollView and throws ClassCastException otherwise.
      return new DialogAddAddressBinding((ScrollView) rootView, barangayEditText,
          btnUseCurrentLocation, contactEditText, dialogTitleTextView, houseStreetEditText,
          municipalityEditText, nameEditText, provinceEditText);
    }
    // Turns the numeric ID into its resource name of the form package:id/entry, for example ending
    // in id/contact_edit_text, so the message names the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
