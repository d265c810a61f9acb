/*
 * Holds typed references to the views of the activity_profile layout, so callers do not need to
 * repeat id lookups. Either inflate overload builds the view tree and passes its root to bind, or
 * a caller hands an already inflated root straight to bind. bind looks up fourteen required
 * children by id in a fixed order. It constructs the object only when all of them are found, and
 * otherwise throws naming the first missing id. Every field is final and set once in the private
 * constructor, so an instance always refers to one tree.
 */
package com.example.laundryease.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.laundryease.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;

public final class ActivityProfileBinding implements ViewBinding {
  /**
   * This is the root of the bound tree. It is private and reached through getRoot, which narrows
   * the return type to RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView addressValue;

  @NonNull
  public final FrameLayout avatarContainer;

  @NonNull
  public final ImageView avatarEditBadge;

  @NonNull
  public final ImageView avatarImage;

  @NonNull
  public final TextView avatarInitials;

  @NonNull
  public final ProgressBar avatarProgress;

  @NonNull
  public final BottomNavigationView bottomNavigation;

  @NonNull
  public final TextView contactTextViewHeader;

  @NonNull
  public final TextView contactValue;

  @NonNull
  public final TextView emailValue;

  /**
   * This is a nested RelativeLayout found by id like the other children, not the root.
   * ActivitySettingsBinding also binds a view with the id header_layout, from its own layout.
   */
  @NonNull
  public final RelativeLayout headerLayout;

  @NonNull
  public final TextView nameTextView;

  @NonNull
  public final TextView nameValue;

  @NonNull
  public final ImageButton settingsIcon;

  private ActivityProfileBinding(@NonNull RelativeLayout rootView, @NonNull TextView addressValue,
      @NonNull FrameLayout avatarContainer, @NonNull ImageView avatarEditBadge,
      @NonNull ImageView avatarImage, @NonNull TextView avatarInitials,
      @NonNull ProgressBar avatarProgress, @NonNull BottomNavigationView bottomNavigation,
      @NonNull TextView contactTextViewHeader, @NonNull TextView contactValue,
      @NonNull TextView emailValue, @NonNull RelativeLayout headerLayout,
      @NonNull TextView nameTextView, @NonNull TextView nameValue,
      @NonNull ImageButton settingsIcon) {
    this.rootView = rootView;
    this.addressValue = addressValue;
    this.avatarContainer = avatarContainer;
    this.avatarEditBadge = avatarEditBadge;
    this.avatarImage = avatarImage;
    this.avatarInitials = avatarInitials;
    this.avatarProgress = avatarProgress;
    this.bottomNavigation = bottomNavigation;
    this.contactTextViewHeader = contactTextViewHeader;
    this.contactValue = contactValue;
    this.emailValue = emailValue;
    this.headerLayout = headerLayout;
    this.nameTextView = nameTextView;
    this.nameValue = nameValue;
    this.settingsIcon = settingsIcon;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Same as inflate(inflater, null, false). The tree is created detached, and no parent-specific
   * layout params are produced for the root.
   */
  @NonNull
  public static ActivityProfileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because parent.addView is called on it
   * directly. parent is still given to the inflater when not attaching, so the root gets layout
   * params suited to that parent.
   */
  @NonNull
  public static ActivityProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here, so it returns the layout's own root rather than the
    // parent. That is the view bind expects; attaching happens separately below.
    View root = inflater.inflate(R.layout.activity_profile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a RelativeLayout whose descendants carry all fourteen ids. Lookups search
   * below rootView, so rootView's own id is never matched.
   */
  @NonNull
  public static ActivityProfileBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup stores its id in id before searching. Breaking out of this labeled block
    // therefore leaves id holding exactly the view that was not found.
    missingId: {
      id = R.id.address_value;
      TextView addressValue = ViewBindings.findChildViewById(rootView, id);
      if (addressValue == null) {
        break missingId;
      }

      id = R.id.avatarContainer;
      FrameLayout avatarContainer = ViewBindings.findChildViewById(rootView, id);
      if (avatarContainer == null) {
        break missingId;
      }

      id = R.id.avatarEditBadge;
      ImageView avatarEditBadge = ViewBindings.findChildViewById(rootView, id);
      if (avatarEditBadge == null) {
        break missingId;
      }

      id = R.id.avatarImage;
      ImageView avatarImage = ViewBindings.findChildViewById(rootView, id);
      if (avatarImage == null) {
        break missingId;
      }

      id = R.id.avatarInitials;
      TextView avatarInitials = ViewBindings.findChildViewById(rootView, id);
      if (avatarInitials == null) {
        break missingId;
      }

      id = R.id.avatarProgress;
      ProgressBar avatarProgress = ViewBindings.findChildViewById(rootView, id);
      if (avatarProgress == null) {
        break missingId;
      }

      id = R.id.bottom_navigation;
      BottomNavigationView bottomNavigation = ViewBindings.findChildViewById(rootView, id);
      if (bottomNavigation == null) {
        break missingId;
      }

      id = R.id.contactTextViewHeader;
      TextView contactTextViewHeader = ViewBindings.findChildViewById(rootView, id);
      if (contactTextViewHeader == null) {
        break missingId;
      }

      id = R.id.contact_value;
      TextView contactValue = ViewBindings.findChildViewById(rootView, id);
      if (contactValue == null) {
        break missingId;
      }

      id = R.id.email_value;
      TextView emailValue = ViewBindings.findChildViewById(rootView, id);
      if (emailValue == null) {
        break missingId;
      }

      id = R.id.header_layout;
      RelativeLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      id = R.id.nameTextView;
      TextView nameTextView = ViewBindings.findChildViewById(rootView, id);
      if (nameTextView == null) {
        break missingId;
      }

      id = R.id.name_value;
      TextView nameValue = ViewBindings.findChildViewById(rootView, id);
      if (nameValue == null) {
        break missingId;
      }

      id = R.id.settings_icon;
      ImageButton settingsIcon = ViewBindings.findChildViewById(rootView, id);
      if (settingsIcon == null) {
        break missingId;
      }

      // The cast runs only after all fourteen lookups succeed. A root that is not a RelativeLayout
      // fails here with ClassCastException instead of the missing-view error.
      return new ActivityProfileBinding((RelativeLayout) rootView, addressValue, avatarContainer,
          avatarEditBadge, avatarImage, avatarInitials, avatarProgress, bottomNavigation,
          contactTextViewHeader, contactValue, emailValue, headerLayout, nameTextView, nameValue,
          settingsIcon);
    }
    // This is reached only through a break. Example: if both email_value and settings_icon are
    // absent, email_value is checked tenth and settings_icon last. The message therefore names
    // email_value, as the package followed by :id/email_value.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
