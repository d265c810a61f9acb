/*
 * Wraps the item_addon_check layout, whose only view is a CheckBox at the root, so there are no
 * child lookups. inflate creates the view and passes it to bind, which only checks for null and
 * casts.
 */
package com.example.laundryease.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.example.laundryease.R;

public final class ItemAddonCheckBinding implements ViewBinding {
  @NonNull
  private final CheckBox rootView;

  private ItemAddonCheckBinding(@NonNull CheckBox rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public CheckBox getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAddonCheckBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAddonCheckBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only affects layout params here; a non-null parent is needed when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.item_addon_check, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAddonCheckBinding bind(@NonNull View rootView) {
    // This explicit check turns a null argument into an exception named rootView, even though the
    // parameter is annotated @NonNull.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException unless the view passed in is a CheckBox.
    return new ItemAddonCheckBinding((CheckBox) rootView);
  }
}
