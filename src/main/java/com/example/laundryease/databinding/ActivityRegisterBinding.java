/*
 * Gives typed access to the views of the activity_register layout: one object per inflated tree,
 * with every field final and non-null. inflate creates the tree and forwards its root to bind.
 * bind searches below the root for twenty-eight ids in a fixed order, takes main from the root
 * itself, and builds the object only when nothing is missing. A missing id ends binding with a
 * NullPointerException naming that id, and a root of the wrong type ends it with a
 * ClassCastException. main and getRoot return the same ConstraintLayout, so either can serve as
 * the tree's top view.
 */
package com.example.laundryease.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.laundryease.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;

public final class ActivityRegisterBinding implements ViewBinding {
  /**
   * This is the same object as main. It is held separately so getRoot can fulfil ViewBinding with
   * a ConstraintLayout return type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton backBtn;

  /**
   * barangay, municipality and province are AutoCompleteTextViews rather than TextInputEditTexts,
   * so callers can give them adapters of suggestions.
   */
  @NonNull
  public final AutoCompleteTextView barangay;

  @NonNull
  public final MaterialButton btnUseCurrentLocation;

  @NonNull
  public final TextInputEditText confirmPassword;

  @NonNull
  public final TextInputEditText contactNumber;

  @NonNull
  public final TextInputEditText email;

  @NonNull
  public final TextInputEditText firstName;

  @NonNull
  public final MaterialButton googleSignUpBtn;

  @NonNull
  public final LinearLayout googleSignUpSection;

  @NonNull
  public final LinearLayout heroSection;

  @NonNull
  public final TextInputEditText houseStreet;

  @NonNull
  public final TextInputEditText lastName;

  @NonNull
  public final TextView loginLink;

  /**
   * main is never looked up by id. bind assigns it the cast root, so main, rootView and getRoot()
   * are one object.
   */
  @NonNull
  public final ConstraintLayout main;

  @NonNull
  public final TextInputEditText middleName;

  @NonNull
  public final AutoCompleteTextView municipality;

  @NonNull
  public final TextInputEditText password;

  @NonNull
  public final ProgressBar passwordStrengthBar;

  @NonNull
  public final TextView passwordStrengthLabel;

  @NonNull
  public final AutoCompleteTextView province;

  @NonNull
  public final LinearLayout step1Layout;

  /**
   * step1Pill and step2Pill are typed only as View, so only View methods are available on them
   * without a cast.
   */
  @NonNull
  public final View step1Pill;

  @NonNull
  public final TextView step1Subtitle;

  @NonNull
  public final TextView step1Title;

  @NonNull
  public final LinearLayout step2Layout;

  @NonNull
  public final View step2Pill;

  @NonNull
  public final MaterialButton validateStep1;

  @NonNull
  public final MaterialButton validateStep2;

  @NonNull
  public final ViewFlipper viewFlipper;

  /**
   * Parameter order matches the field list and the call in bind. Eight parameters share the type
   * TextInputEditText, so swapping two of them would still compile and would bind the wrong
   * fields. The order must stay in step with bind.
   */
  private ActivityRegisterBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton backBtn, @NonNull AutoCompleteTextView barangay,
      @NonNull MaterialButton btnUseCurrentLocation, @NonNull TextInputEditText confirmPassword,
      @NonNull TextInputEditText contactNumber, @NonNull TextInputEditText email,
      @NonNull TextInputEditText firstName, @NonNull MaterialButton googleSignUpBtn,
      @NonNull LinearLayout googleSignUpSection, @NonNull LinearLayout heroSection,
      @NonNull TextInputEditText houseStreet, @NonNull TextInputEditText lastName,
      @NonNull TextView loginLink, @NonNull ConstraintLayout main,
      @NonNull TextInputEditText middleName, @NonNull AutoCompleteTextView municipality,
      @NonNull TextInputEditText password, @NonNull ProgressBar passwordStrengthBar,
      @NonNull TextView passwordStrengthLabel, @NonNull AutoCompleteTextView province,
      @NonNull LinearLayout step1Layout, @NonNull View step1Pill, @NonNull TextView step1Subtitle,
      @NonNull TextView step1Title, @NonNull LinearLayout step2Layout, @NonNull View step2Pill,
      @NonNull MaterialButton validateStep1, @NonNull MaterialButton validateStep2,
      @NonNull ViewFlipper viewFlipper) {
    this.rootView = rootView;
    this.backBtn = backBtn;
    this.barangay = barangay;
    this.btnUseCurrentLocation = btnUseCurrentLocation;
    this.confirmPassword = confirmPassword;
    this.contactNumber = contactNumber;
    this.email = email;
    this.firstName = firstName;
    this.googleSignUpBtn = googleSignUpBtn;
    this.googleSignUpSection = googleSignUpSection;
    this.heroSection = heroSection;
    this.houseStreet = houseStreet;
    this.lastName = lastName;
    this.loginLink = loginLink;
    this.main = main;
    this.middleName = middleName;
    this.municipality = municipality;
    this.password = password;
    this.passwordStrengthBar = passwordStrengthBar;
    this.passwordStrengthLabel = passwordStrengthLabel;
    this.province = province;
    this.step1Layout = step1Layout;
    this.step1Pill = step1Pill;
    this.step1Subtitle = step1Subtitle;
    this.step1Title = step1Title;
    this.step2Layout = step2Layout;
    this.step2Pill = step2Pill;
    this.validateStep1 = validateStep1;
    this.validateStep2 = validateStep2;
    this.viewFlipper = viewFlipper;
  }

  /**
   * Returns the same instance as the public field main.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Same as inflate(inflater, null, false). The root is detached and receives no parent-specific
   * layout params.
   */
  @NonNull
  public static ActivityRegisterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false, because otherwise parent.addView is
   * called on it.
   */
  @NonNull
  public static ActivityRegisterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here, so it returns this layout's root rather than the parent.
    // That root is what bind and getRoot need.
    View root = inflater.inflate(R.layout.activity_register, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a ConstraintLayout with all twenty-eight ids somewhere below it. Its own id
   * is never searched.
   */
  @NonNull
  public static ActivityRegisterBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is written before each search. A break then leaves in id the resource id of the first
    // view that was not found, for the message after the block.
    missingId: {
      id = R.id.backBtn;
      MaterialButton backBtn = ViewBindings.findChildViewById(rootView, id);
      if (backBtn == null) {
        break missingId;
      }

      id = R.id.barangay;
      AutoCompleteTextView barangay = ViewBindings.findChildViewById(rootView, id);
      if (barangay == null) {
        break missingId;
      }

      id = R.id.btnUseCurrentLocation;
      MaterialButton btnUseCurrentLocation = ViewBindings.findChildViewById(rootView, id);
      if (btnUseCurrentLocation == null) {
        break missingId;
      }

      id = R.id.confirmPassword;
      TextInputEditText confirmPassword = ViewBindings.findChildViewById(rootView, id);
      if (confirmPassword == null) {
        break missingId;
      }

      id = R.id.contactNumber;
      TextInputEditText contactNumber = ViewBindings.findChildViewById(rootView, id);
      if (contactNumber == null) {
        break missingId;
      }

      id = R.id.email;
      TextInputEditText email = ViewBindings.findChildViewById(rootView, id);
      if (email == null) {
        break missingId;
      }

      id = R.id.firstName;
      TextInputEditText firstName = ViewBindings.findChildViewById(rootView, id);
      if (firstName == null) {
        break missingId;
      }

      id = R.id.googleSignUpBtn;
      MaterialButton googleSignUpBtn = ViewBindings.findChildViewById(rootView, id);
      if (googleSignUpBtn == null) {
        break missingId;
      }

      id = R.id.googleSignUpSection;
      LinearLayout googleSignUpSection = ViewBindings.findChildViewById(rootView, id);
      if (googleSignUpSection == null) {
        break missingId;
      }

      id = R.id.heroSection;
      LinearLayout heroSection = ViewBindings.findChildViewById(rootView, id);
      if (heroSection == null) {
        break missingId;
      }

      id = R.id.houseStreet;
      TextInputEditText houseStreet = ViewBindings.findChildViewById(rootView, id);
      if (houseStreet == null) {
        break missingId;
      }

      id = R.id.lastName;
      TextInputEditText lastName = ViewBindings.findChildViewById(rootView, id);
      if (lastName == null) {
        break missingId;
      }

      id = R.id.loginLink;
      TextView loginLink = ViewBindings.findChildViewById(rootView, id);
      if (loginLink == null) {
        break missingId;
      }

      // main needs no lookup because it is the root. This cast runs partway through the checks, so
      // a root of another type throws ClassCastException before middleName and the later ids are
      // checked. A missing view among backBtn through loginLink is still reported first.
      ConstraintLayout main = (ConstraintLayout) rootView;

      id = R.id.middleName;
      TextInputEditText middleName = ViewBindings.findChildViewById(rootView, id);
      if (middleName == null) {
        break missingId;
      }

      id = R.id.municipality;
      AutoCompleteTextView municipality = ViewBindings.findChildViewById(rootView, id);
      if (municipality == null) {
        break missingId;
      }

      id = R.id.password;
      TextInputEditText password = ViewBindings.findChildViewById(rootView, id);
      if (password == null) {
        break missingId;
      }

      id = R.id.passwordStrengthBar;
      ProgressBar passwordStrengthBar = ViewBindings.findChildViewById(rootView, id);
      if (passwordStrengthBar == null) {
        break missingId;
      }

      id = R.id.passwordStrengthLabel;
      TextView passwordStrengthLabel = ViewBindings.findChildViewById(rootView, id);
      if (passwordStrengthLabel == null) {
        break missingId;
      }

      id = R.id.province;
      AutoCompleteTextView province = ViewBindings.findChildViewById(rootView, id);
      if (province == null) {
        break missingId;
      }

      id = R.id.step1Layout;
      LinearLayout step1Layout = ViewBindings.findChildViewById(rootView, id);
      if (step1Layout == null) {
        break missingId;
      }

      id = R.id.step1Pill;
      View step1Pill = ViewBindings.findChildViewById(rootView, id);
      if (step1Pill == null) {
        break missingId;
      }

      id = R.id.step1Subtitle;
      TextView step1Subtitle = ViewBindings.findChildViewById(rootView, id);
      if (step1Subtitle == null) {
        break missingId;
      }

      id = R.id.step1Title;
      TextView step1Title = ViewBindings.findChildViewById(rootView, id);
      if (step1Title == null) {
        break missingId;
      }

      id = R.id.step2Layout;
      LinearLayout step2Layout = ViewBindings.findChildViewById(rootView, id);
      if (step2Layout == null) {
        break missingId;
      }

      id = R.id.step2Pill;
      View step2Pill = ViewBindings.findChildViewById(rootView, id);
      if (step2Pill == null) {
        break missingId;
      }

      id = R.id.validateStep1;
      MaterialButton validateStep1 = ViewBindings.findChildViewById(rootView, id);
      if (validateStep1 == null) {
        break missingId;
      }

      id = R.id.validateStep2;
      MaterialButton validateStep2 = ViewBindings.findChildViewById(rootView, id);
      if (validateStep2 == null) {
        break missingId;
      }

      id = R.id.viewFlipper;
      ViewFlipper viewFlipper = ViewBindings.findChildViewById(rootView, id);
      if (viewFlipper == null) {
        break missingId;
      }

      // This cast repeats the one made for main, so it cannot fail once that one has passed.
      return new ActivityRegisterBinding((ConstraintLayout) rootView, backBtn, barangay,
          btnUseCurrentLocation, confirmPassword, contactNumber, email, firstName, googleSignUpBtn,
          googleSignUpSection, heroSection, houseStreet, lastName, loginLink, main, middleName,
          municipality, password, passwordStrengthBar, passwordStrengthLabel, province, step1Layout,
          step1Pill, step1Subtitle, step1Title, step2Layout, step2Pill, validateStep1,
          validateStep2, viewFlipper);
    }
    // Example: if the tree lacks both email and step2Pill, email is checked sixth and step2Pill
    // twenty-fifth. id still holds R.id.email, and the message names email through its full
    // resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
