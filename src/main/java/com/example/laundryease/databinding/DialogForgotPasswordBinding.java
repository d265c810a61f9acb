/*
 * Binds the dialog_forgot_password layout, a LinearLayout holding fpEmail, fpEmailLayout and
 * fpStatus, to typed fields. inflate builds the tree and passes it to bind. bind checks the three
 * IDs in order and creates the instance only when all three exist, so the fields are never null
 * afterwards.
 */
package com.example.laundryease.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.laundryease.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class DialogForgotPasswordBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextInputEditText fpEmail;

  @NonNull
  public final TextInputLayout fpEmailLayout;

  @NonNull
  public final TextView fpStatus;

  /**
   * Private, so the only way to get an instance is through bind once its checks have passed.
   */
  private DialogForgotPasswordBinding(@NonNull LinearLayout rootView,
      @NonNull TextInputEditText fpEmail, @NonNull TextInputLayout fpEmailLayout,
      @NonNull TextView fpStatus) {
    this.rootView = rootView;
    this.fpEmail = fpEmail;
    this.fpEmailLayout = fpEmailLayout;
    this.fpStatus = fpStatus;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogForgotPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is returned detached and the caller attaches it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogForgotPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets parent only for layout params; attaching is done below and needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_forgot_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogForgotPasswordBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first required view that is missing.
    int id;
    missingId: {
      // Lookups run in field order, so when several views are absent the exception reports only
      // the first one, for example fpEmail before fpStatus.
      id = R.id.fpEmail;
      TextInputEditText fpEmail = ViewBindings.findChildViewById(rootView, id);
      if (fpEmail == null) {
        break missingId;
      }

      id = R.id.fpEmailLayout;
      TextInputLayout fpEmailLayout = ViewBindings.findChildViewById(rootView, id);
      if (fpEmailLayout == null) {
        break missingId;
      }

      id = R.id.fpStatus;
      TextView fpStatus = ViewBindings.findChildViewById(rootView, id);
      if (fpStatus == null) {
        break missingId;
      }

      // The cast requires the layout's top element to be a LinearLayout.
      return new DialogForgotPasswordBinding((LinearLayout) rootView, fpEmail, fpEmailLayout,
          fpStatus);
    }
    // id still holds the ID of the lookup that failed, and getResourceName gives its
    // package:id/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
