/*
 * Binds item_line_item, a LinearLayout row with name, price and services text views and a remove
 * ImageButton. inflate builds the row, optionally adding it to a parent, and bind finds the four
 * children in order. bind returns an instance only when all four exist; otherwise it throws,
 * naming the first one missing.
 */
package com.example.laundryease.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.laundryease.R;

public final class ItemLineItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView lineItemName;

  @NonNull
  public final TextView lineItemPrice;

  @NonNull
  public final ImageButton lineItemRemove;

  @NonNull
  public final TextView lineItemServices;

  /**
   * Private; instances come only from bind, after the four lookups succeed.
   */
  private ItemLineItemBinding(@NonNull LinearLayout rootView, @NonNull TextView lineItemName,
      @NonNull TextView lineItemPrice, @NonNull ImageButton lineItemRemove,
      @NonNull TextView lineItemServices) {
    this.rootView = rootView;
    this.lineItemName = lineItemName;
    this.lineItemPrice = lineItemPrice;
    this.lineItemRemove = lineItemRemove;
    this.lineItemServices = lineItemServices;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLineItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Creates the row with no parent, so it carries no container layout params until the caller
    // adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLineItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent gives the row layout params that fit that container, while attaching is left
    // to the next lines; with attachToParent true, parent must not be null.
    View root = inflater.inflate(R.layout.item_line_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLineItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first required view that is missing.
    int id;
    missingId: {
      // id tracks the view being looked up, so when lineItemName and lineItemPrice are found but
      // lineItemRemove is not, the break leaves id at R.id.lineItemRemove.
      id = R.id.lineItemName;
      TextView lineItemName = ViewBindings.findChildViewById(rootView, id);
      if (lineItemName == null) {
        break missingId;
      }

      id = R.id.lineItemPrice;
      TextView lineItemPrice = ViewBindings.findChildViewById(rootView, id);
      if (lineItemPrice == null) {
        break missingId;
      }

      id = R.id.lineItemRemove;
      ImageButton lineItemRemove = ViewBindings.findChildViewById(rootView, id);
      if (lineItemRemove == null) {
        break missingId;
      }

      id = R.id.lineItemServices;
      TextView lineItemServices = ViewBindings.findChildViewById(rootView, id);
      if (lineItemServices == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new ItemLineItemBinding((LinearLayout) rootView, lineItemName, lineItemPrice,
          lineItemRemove, lineItemServices);
    }
    // The numeric id becomes a name such as package:id/lineItemRemove for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
