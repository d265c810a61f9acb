/*
 * Gives typed access to the dialog_phone_verification layout. Its top element is a
 * MaterialCardView holding four buttons, an OTP input with its TextInputLayout and container, a
 * ProgressBar and two text views. inflate builds that tree and hands it to bind, which resolves
 * each of the ten IDs in a fixed order. bind returns an instance only when all ten are present;
 * otherwise it throws, naming the first ID not found. Callers then show, hide or fill these views
 * directly through the public final fields, which stay non-null for the life of the binding.
 */
package com.example.laundryease.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.laundryease.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class DialogPhoneVerificationBinding implements ViewBinding {
  /**
   * Returned by getRoot typed as MaterialCardView; this is the view to place in a dialog or
   * parent.
   */
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final MaterialButton btnCancel;

  @NonNull
  public final MaterialButton btnResendCode;

  @NonNull
  public final MaterialButton btnSendCode;

  @NonNull
  public final MaterialButton btnVerifyOtp;

  @NonNull
  public final TextInputEditText etOtp;

  @NonNull
  public final LinearLayout layoutOtp;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextInputLayout tilOtp;

  @NonNull
  public final TextView tvCountdown;

  @NonNull
  public final TextView tvPhoneNumber;

  /**
   * Private; bind is the only way to create an instance, so no field can hold a view that was not
   * found.
   */
  private DialogPhoneVerificationBinding(@NonNull MaterialCardView rootView,
      @NonNull MaterialButton btnCancel, @NonNull MaterialButton btnResendCode,
      @NonNull MaterialButton btnSendCode, @NonNull MaterialButton btnVerifyOtp,
      @NonNull TextInputEditText etOtp, @NonNull LinearLayout layoutOtp,
      @NonNull ProgressBar progressBar, @NonNull TextInputLayout tilOtp,
      @NonNull TextView tvCountdown, @NonNull TextView tvPhoneNumber) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnResendCode = btnResendCode;
    this.btnSendCode = btnSendCode;
    this.btnVerifyOtp = btnVerifyOtp;
    this.etOtp = etOtp;
    this.layoutOtp = layoutOtp;
    this.progressBar = progressBar;
    this.tilOtp = tilOtp;
    this.tvCountdown = tvCountdown;
    this.tvPhoneNumber = tvPhoneNumber;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPhoneVerificationBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with a null parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPhoneVerificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed so the inflater does not attach; parent only supplies layout params, and
    // addView below attaches the root when asked.
    View root = inflater.inflate(R.layout.dialog_phone_verification, parent, false);
    // parent must be non-null whenever attachToParent is true, since it is used without a check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPhoneVerificationBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first required view that is missing.
    int id;
    missingId: {
      // id is assigned before each lookup, so at a break it holds the ID that returned null; if
      // btn_cancel and btn_resend_code are found but btn_send_code is absent, id leaves the block
      // as R.id.btn_send_code.
      id = R.id.btn_cancel;
      MaterialButton btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_resend_code;
      MaterialButton btnResendCode = ViewBindings.findChildViewById(rootView, id);
      if (btnResendCode == null) {
        break missingId;
      }

      id = R.id.btn_send_code;
      MaterialButton btnSendCode = ViewBindings.findChildViewById(rootView, id);
      if (btnSendCode == null) {
        break missingId;
      }

      id = R.id.btn_verify_otp;
      MaterialButton btnVerifyOtp = ViewBindings.findChildViewById(rootView, id);
      if (btnVerifyOtp == null) {
        break missingId;
      }

      id = R.id.et_otp;
      TextInputEditText etOtp = ViewBindings.findChildViewById(rootView, id);
      if (etOtp == null) {
        break missingId;
      }

      id = R.id.layout_otp;
      LinearLayout layoutOtp = ViewBindings.findChildViewById(rootView, id);
      if (layoutOtp == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.til_otp;
      TextInputLayout tilOtp = ViewBindings.findChildViewById(rootView, id);
      if (tilOtp == null) {
        break missingId;
      }

      id = R.id.tv_countdown;
      TextView tvCountdown = ViewBindings.findChildViewById(rootView, id);
      if (tvCountdown == null) {
        break missingId;
      }

      id = R.id.tv_phone_number;
      TextView tvPhoneNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvPhoneNumber == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root passed in is not a MaterialCardView.
      return new DialogPhoneVerificationBinding((MaterialCardView) rootView, btnCancel,
          btnResendCode, btnSendCode, btnVerifyOtp, etOtp, layoutOtp, progressBar, tilOtp,
          tvCountdown, tvPhoneNumber);
    }
    // Turns the integer ID into a name such as package:id/btn_send_code, so the message says which
    // view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
