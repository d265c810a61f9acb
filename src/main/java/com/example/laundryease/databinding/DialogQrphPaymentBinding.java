/*
 * Maps the dialog_qrph_payment layout to typed fields. Under a ScrollView root it holds the qrph
 * amount and instruction texts, an image, status texts, and a reference section with its input,
 * layout and send button. Callers get an instance through inflate, which builds the tree, or
 * through bind on a tree they already have. bind checks all eleven IDs in order, and the private
 * constructor stores them only when every one is found. A missing ID raises an exception that
 * names it, so a layout edit that drops or renames one of these views fails at bind time rather
 * than when the view is first used.
 */
package com.example.laundryease.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.laundryease.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class DialogQrphPaymentBinding implements ViewBinding {
  /**
   * The ScrollView at the top of the layout, returned by getRoot with its specific type.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView qrphConfirmedText;

  @NonNull
  public final TextView qrphDialogAmount;

  @NonNull
  public final TextView qrphDialogInstructions;

  @NonNull
  public final ImageView qrphImage;

  @NonNull
  public final TextView qrphMissingText;

  @NonNull
  public final TextInputEditText qrphRefInput;

  @NonNull
  public final TextInputLayout qrphRefLayout;

  @NonNull
  public final LinearLayout qrphRefSection;

  @NonNull
  public final MaterialButton qrphRefSend;

  @NonNull
  public final TextView qrphRefStatus;

  @NonNull
  public final TextView qrphReferenceText;

  /**
   * Only bind calls this, after each view has been found, which is why every field can be marked
   * non-null.
   */
  private DialogQrphPaymentBinding(@NonNull ScrollView rootView,
      @NonNull TextView qrphConfirmedText, @NonNull TextView qrphDialogAmount,
      @NonNull TextView qrphDialogInstructions, @NonNull ImageView qrphImage,
      @NonNull TextView qrphMissingText, @NonNull TextInputEditText qrphRefInput,
      @NonNull TextInputLayout qrphRefLayout, @NonNull LinearLayout qrphRefSection,
      @NonNull MaterialButton qrphRefSend, @NonNull TextView qrphRefStatus,
      @NonNull TextView qrphReferenceText) {
    this.rootView = rootView;
    this.qrphConfirmedText = qrphConfirmedText;
    this.qrphDialogAmount = qrphDialogAmount;
    this.qrphDialogInstructions = qrphDialogInstructions;
    this.qrphImage = qrphImage;
    this.qrphMissingText = qrphMissingText;
    this.qrphRefInput = qrphRefInput;
    this.qrphRefLayout = qrphRefLayout;
    this.qrphRefSection = qrphRefSection;
    this.qrphRefSend = qrphRefSend;
    this.qrphRefStatus = qrphRefStatus;
    this.qrphReferenceText = qrphReferenceText;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogQrphPaymentBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching: the root is returned detached and without container layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogQrphPaymentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument is always false; parent, when given, only sets the root's layout params,
    // and attaching happens in the next step.
    View root = inflater.inflate(R.layout.dialog_qrph_payment, parent, false);
    // With attachToParent true, parent is used without a check and must not be null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogQrphPaymentBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first required view that is missing.
    int id;
    missingId: {
      // Each id is assigned just before its lookup, so a break leaves the failing one in id. If
      // qrphConfirmedText and qrphDialogAmount exist but qrphDialogInstructions does not, that ID
      // is reported and the later views are never looked up.
      id = R.id.qrphConfirmedText;
      TextView qrphConfirmedText = ViewBindings.findChildViewById(rootView, id);
      if (qrphConfirmedText == null) {
        break missingId;
      }

      id = R.id.qrphDialogAmount;
      TextView qrphDialogAmount = ViewBindings.findChildViewById(rootView, id);
      if (qrphDialogAmount == null) {
        break missingId;
      }

      id = R.id.qrphDialogInstructions;
      TextView qrphDialogInstructions = ViewBindings.findChildViewById(rootView, id);
      if (qrphDialogInstructions == null) {
        break missingId;
      }

      id = R.id.qrphImage;
      ImageView qrphImage = ViewBindings.findChildViewById(rootView, id);
      if (qrphImage == null) {
        break missingId;
      }

      id = R.id.qrphMissingText;
      TextView qrphMissingText = ViewBindings.findChildViewById(rootView, id);
      if (qrphMissingText == null) {
        break missingId;
      }

      id = R.id.qrphRefInput;
      TextInputEditText qrphRefInput = ViewBindings.findChildViewById(rootView, id);
      if (qrphRefInput == null) {
        break missingId;
      }

      id = R.id.qrphRefLayout;
      TextInputLayout qrphRefLayout = ViewBindings.findChildViewById(rootView, id);
      if (qrphRefLayout == null) {
        break missingId;
      }

      id = R.id.qrphRefSection;
      LinearLayout qrphRefSection = ViewBindings.findChildViewById(rootView, id);
      if (qrphRefSection == null) {
        break missingId;
      }

      id = R.id.qrphRefSend;
      MaterialButton qrphRefSend = ViewBindings.findChildViewById(rootView, id);
      if (qrphRefSend == null) {
        break missingId;
      }

      id = R.id.qrphRefStatus;
      TextView qrphRefStatus = ViewBindings.findChildViewById(rootView, id);
      if (qrphRefStatus == null) {
        break missingId;
      }

      id = R.id.qrphReferenceText;
      TextView qrphReferenceText = ViewBindings.findChildViewById(rootView, id);
      if (qrphReferenceText == null) {
        break missingId;
      }

      // All eleven views exist at this point; the cast requires the root to be a ScrollView.
      return new DialogQrphPaymentBinding((ScrollView) rootView, qrphConfirmedText,
          qrphDialogAmount, qrphDialogInstructions, qrphImage, qrphMissingText, qrphRefInput,
          qrphRefLayout, qrphRefSection, qrphRefSend, qrphRefStatus, qrphReferenceText);
    }
    // getResourceName turns the numeric id into package:id/entry form, for example ending in
    // id/qrphDialogInstructions, for a readable message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
