/*
 * Wraps item_clothes_chip, a layout made of one Material Chip, so the binding holds only its root.
 * inflate creates the Chip, and bind checks it for null and casts it; getRoot then returns it
 * typed as a Chip.
 */
package com.example.laundryease.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.example.laundryease.R;
import com.google.android.material.chip.Chip;

public final class ItemClothesChipBinding implements ViewBinding {
  @NonNull
  private final Chip rootView;

  private ItemClothesChipBinding(@NonNull Chip rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public Chip getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemClothesChipBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns the Chip detached, with no layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemClothesChipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true, parent must be non-null, because addView below uses it directly.
    View root = inflater.inflate(R.layout.item_clothes_chip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemClothesChipBinding bind(@NonNull View rootView) {
    // Checked explicitly, so a null root fails with an exception named rootView rather than at a
    // later use.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Any root that is not a Chip fails here with ClassCastException.
    return new ItemClothesChipBinding((Chip) rootView);
  }
}
