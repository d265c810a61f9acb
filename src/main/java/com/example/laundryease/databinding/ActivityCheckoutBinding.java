/*
 * Holds typed references to the views that the checkout layout must contain, so callers use fields
 * instead of looking each one up. An instance comes from inflate, which expands
 * R.layout.activity_checkout and hands the root to bind, or from calling bind directly on a root
 * that is already inflated. bind looks up each of the 35 ids in a fixed order under that root and
 * throws a NullPointerException naming the first id it cannot find. The constructor is private and
 * is called only from bind, so an instance exists only when every lookup succeeded.
 */
package com.example.laundryease.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.laundryease.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

public final class ActivityCheckoutBinding implements ViewBinding {
  /**
   * Kept private and reached only through getRoot; its ConstraintLayout type comes from the cast
   * in bind.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Field names are camelCase forms of the layout ids read in bind, e.g. addressTextView comes
   * from R.id.address_text_view, so a field name and its id do not always match exactly.
   */
  @NonNull
  public final MaterialButton addAddressButton;

  @NonNull
  public final MaterialButton addMoreItemsButton;

  @NonNull
  public final TextView addressTextView;

  @NonNull
  public final ImageButton backButton;

  @NonNull
  public final TextView baseCostText;

  @NonNull
  public final BottomNavigationView bottomNavigation;

  @NonNull
  public final MaterialButton btnPlaceOrder;

  @NonNull
  public final CheckBox checkRushOrder;

  @NonNull
  public final MaterialCardView codCard;

  @NonNull
  public final ImageView codIcon;

  @NonNull
  public final TextView codLabel;

  @NonNull
  public final TextView contactTextView;

  @NonNull
  public final LinearLayout deliveryDetailsSection;

  @NonNull
  public final TextView deliveryDistanceText;

  @NonNull
  public final TextView deliveryFeeText;

  @NonNull
  public final TextView deliveryRangeWarningText;

  @NonNull
  public final MaterialButton editButton;

  @NonNull
  public final MaterialCardView gcashCard;

  @NonNull
  public final ImageView gcashIcon;

  @NonNull
  public final TextView gcashLabel;

  @NonNull
  public final RelativeLayout headerLayout;

  @NonNull
  public final TextView nameTextView;

  @NonNull
  public final LinearLayout orderSummaryTable;

  @NonNull
  public final RadioGroup pickupOptions;

  @NonNull
  public final LinearLayout placeOrderContainer;

  @NonNull
  public final MaterialCardView qrphCard;

  @NonNull
  public final ImageView qrphIcon;

  @NonNull
  public final TextView qrphLabel;

  @NonNull
  public final RadioButton radioPickupDelivery;

  @NonNull
  public final RadioButton radioPickupOnly;

  @NonNull
  public final LinearLayout rushFeeRow;

  @NonNull
  public final TextView rushFeeText;

  @NonNull
  public final TextView stickyTotalText;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView totalCostText;

  /**
   * Only bind calls this, with views already checked for null. The parameter order must match the
   * argument order in bind's return statement: many parameters share the type TextView, so
   * swapping two would still compile but store the wrong view in a field.
   */
  private ActivityCheckoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton addAddressButton, @NonNull MaterialButton addMoreItemsButton,
      @NonNull TextView addressTextView, @NonNull ImageButton backButton,
      @NonNull TextView baseCostText, @NonNull BottomNavigationView bottomNavigation,
      @NonNull MaterialButton btnPlaceOrder, @NonNull CheckBox checkRushOrder,
      @NonNull MaterialCardView codCard, @NonNull ImageView codIcon, @NonNull TextView codLabel,
      @NonNull TextView contactTextView, @NonNull LinearLayout deliveryDetailsSection,
      @NonNull TextView deliveryDistanceText, @NonNull TextView deliveryFeeText,
      @NonNull TextView deliveryRangeWarningText, @NonNull MaterialButton editButton,
      @NonNull MaterialCardView gcashCard, @NonNull ImageView gcashIcon,
      @NonNull TextView gcashLabel, @NonNull RelativeLayout headerLayout,
      @NonNull TextView nameTextView, @NonNull LinearLayout orderSummaryTable,
      @NonNull RadioGroup pickupOptions, @NonNull LinearLayout placeOrderContainer,
      @NonNull MaterialCardView qrphCard, @NonNull ImageView qrphIcon, @NonNull TextView qrphLabel,
      @NonNull RadioButton radioPickupDelivery, @NonNull RadioButton radioPickupOnly,
      @NonNull LinearLayout rushFeeRow, @NonNull TextView rushFeeText,
      @NonNull TextView stickyTotalText, @NonNull TextView title, @NonNull TextView totalCostText) {
    this.rootView = rootView;
    this.addAddressButton = addAddressButton;
    this.addMoreItemsButton = addMoreItemsButton;
    this.addressTextView = addressTextView;
    this.backButton = backButton;
    this.baseCostText = baseCostText;
    this.bottomNavigation = bottomNavigation;
    this.btnPlaceOrder = btnPlaceOrder;
    this.checkRushOrder = checkRushOrder;
    this.codCard = codCard;
    this.codIcon = codIcon;
    this.codLabel = codLabel;
    this.contactTextView = contactTextView;
    this.deliveryDetailsSection = deliveryDetailsSection;
    this.deliveryDistanceText = deliveryDistanceText;
    this.deliveryFeeText = deliveryFeeText;
    this.deliveryRangeWarningText = deliveryRangeWarningText;
    this.editButton = editButton;
    this.gcashCard = gcashCard;
    this.gcashIcon = gcashIcon;
    this.gcashLabel = gcashLabel;
    this.headerLayout = headerLayout;
    this.nameTextView = nameTextView;
    this.orderSummaryTable = orderSummaryTable;
    this.pickupOptions = pickupOptions;
    this.placeOrderContainer = placeOrderContainer;
    this.qrphCard = qrphCard;
    this.qrphIcon = qrphIcon;
    this.qrphLabel = qrphLabel;
    this.radioPickupDelivery = radioPickupDelivery;
    this.radioPickupOnly = radioPickupOnly;
    this.rushFeeRow = rushFeeRow;
    this.rushFeeText = rushFeeText;
    this.stickyTotalText = stickyTotalText;
    this.title = title;
    this.totalCostText = totalCostText;
  }

  /**
   * Satisfies ViewBinding by returning the same root view that bind received, narrowed to
   * ConstraintLayout.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and is not
   * attached anywhere; the caller has to place it.
   */
  @NonNull
  public static ActivityCheckoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null because parent.addView is called on it.
   * When it is false, parent may be null and only supplies layout params.
   */
  @NonNull
  public static ActivityCheckoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater build the root's layout params from the parent
    // without attaching it. It also makes inflate return the layout's own root rather than parent,
    // which bind needs.
    View root = inflater.inflate(R.layout.activity_checkout, parent, false);
    // Attaching is done as a separate step so the root handed to bind is the same whether or not
    // it was added to parent.
    if (attachToParent) {
      parent.addView(root);
    }
    // Any view missing from the inflated layout makes bind throw here, so a layout that lacks a
    // required id fails at inflation rather than later at first use.
    return bind(root);
  }

  /**
   * rootView must be the top view of activity_checkout. It is cast to ConstraintLayout only after
   * all lookups succeed, so a root of another type throws ClassCastException even when every id is
   * found.
   */
  @NonNull
  public static ActivityCheckoutBinding bind(@NonNull View rootView) {
    // Always holds the id tried last, so after a break it names the view that was missing.
    int id;
    // Labelled block: any failed lookup breaks out to the error path after the block and skips the
    // constructor. The block ends in a return, so the error path runs only after a break.
    missingId: {
      // Lookups run in this fixed order and stop at the first null. When several views are
      // missing, only the first one in this sequence is reported: with both backButton and title
      // absent, the message names backButton.
      id = R.id.addAddressButton;
      MaterialButton addAddressButton = ViewBindings.findChildViewById(rootView, id);
      if (addAddressButton == null) {
        break missingId;
      }

      id = R.id.addMoreItemsButton;
      MaterialButton addMoreItemsButton = ViewBindings.findChildViewById(rootView, id);
      if (addMoreItemsButton == null) {
        break missingId;
      }

      // Ids in this layout mix camelCase (addAddressButton) and snake_case (address_text_view).
      // Renaming an id in the layout changes which R.id constant this line needs, even though the
      // field name may stay the same.
      id = R.id.address_text_view;
      TextView addressTextView = ViewBindings.findChildViewById(rootView, id);
      if (addressTextView == null) {
        break missingId;
      }

      id = R.id.backButton;
      ImageButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.base_cost_text;
      TextView baseCostText = ViewBindings.findChildViewById(rootView, id);
      if (baseCostText == null) {
        break missingId;
      }

      id = R.id.bottom_navigation;
      BottomNavigationView bottomNavigation = ViewBindings.findChildViewById(rootView, id);
      if (bottomNavigation == null) {
        break missingId;
      }

      id = R.id.btn_place_order;
      MaterialButton btnPlaceOrder = ViewBindings.findChildViewById(rootView, id);
      if (btnPlaceOrder == null) {
        break missingId;
      }

      id = R.id.checkRushOrder;
      CheckBox checkRushOrder = ViewBindings.findChildViewById(rootView, id);
      if (checkRushOrder == null) {
        break missingId;
      }

      id = R.id.codCard;
      MaterialCardView codCard = ViewBindings.findChildViewById(rootView, id);
      if (codCard == null) {
        break missingId;
      }

      id = R.id.codIcon;
      ImageView codIcon = ViewBindings.findChildViewById(rootView, id);
      if (codIcon == null) {
        break missingId;
      }

      id = R.id.codLabel;
      TextView codLabel = ViewBindings.findChildViewById(rootView, id);
      if (codLabel == null) {
        break missingId;
      }

      id = R.id.contact_text_view;
      TextView contactTextView = ViewBindings.findChildViewById(rootView, id);
      if (contactTextView == null) {
        break missingId;
      }

      id = R.id.delivery_details_section;
      LinearLayout deliveryDetailsSection = ViewBindings.findChildViewById(rootView, id);
      if (deliveryDetailsSection == null) {
        break missingId;
      }

      id = R.id.delivery_distance_text;
      TextView deliveryDistanceText = ViewBindings.findChildViewById(rootView, id);
      if (deliveryDistanceText == null) {
        break missingId;
      }

      id = R.id.delivery_fee_text;
      TextView deliveryFeeText = ViewBindings.findChildViewById(rootView, id);
      if (deliveryFeeText == null) {
        break missingId;
      }

      id = R.id.delivery_range_warning_text;
      TextView deliveryRangeWarningText = ViewBindings.findChildViewById(rootView, id);
      if (deliveryRangeWarningText == null) {
        break missingId;
      }

      id = R.id.edit_button;
      MaterialButton editButton = ViewBindings.findChildViewById(rootView, id);
      if (editButton == null) {
        break missingId;
      }

      id = R.id.gcashCard;
      MaterialCardView gcashCard = ViewBindings.findChildViewById(rootView, id);
      if (gcashCard == null) {
        break missingId;
      }

      id = R.id.gcashIcon;
      ImageView gcashIcon = ViewBindings.findChildViewById(rootView, id);
      if (gcashIcon == null) {
        break missingId;
      }

      id = R.id.gcashLabel;
      TextView gcashLabel = ViewBindings.findChildViewById(rootView, id);
      if (gcashLabel == null) {
        break missingId;
      }

      id = R.id.header_layout;
      RelativeLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      id = R.id.name_text_view;
      TextView nameTextView = ViewBindings.findChildViewById(rootView, id);
      if (nameTextView == null) {
        break missingId;
      }

      id = R.id.order_summary_table;
      LinearLayout orderSummaryTable = ViewBindings.findChildViewById(rootView, id);
      if (orderSummaryTable == null) {
        break missingId;
      }

      id = R.id.pickup_options;
      RadioGroup pickupOptions = ViewBindings.findChildViewById(rootView, id);
      if (pickupOptions == null) {
        break missingId;
      }

      id = R.id.place_order_container;
      LinearLayout placeOrderContainer = ViewBindings.findChildViewById(rootView, id);
      if (placeOrderContainer == null) {
        break missingId;
      }

      id = R.id.qrphCard;
      MaterialCardView qrphCard = ViewBindings.findChildViewById(rootView, id);
      if (qrphCard == null) {
        break missingId;
      }

      id = R.id.qrphIcon;
      ImageView qrphIcon = ViewBindings.findChildViewById(rootView, id);
      if (qrphIcon == null) {
        break missingId;
      }

      id = R.id.qrphLabel;
      TextView qrphLabel = ViewBindings.findChildViewById(rootView, id);
      if (qrphLabel == null) {
        break missingId;
      }

      id = R.id.radio_pickup_delivery;
      RadioButton radioPickupDelivery = ViewBindings.findChildViewById(rootView, id);
      if (radioPickupDelivery == null) {
        break missingId;
      }

      id = R.id.radio_pickup_only;
      RadioButton radioPickupOnly = ViewBindings.findChildViewById(rootView, id);
      if (radioPickupOnly == null) {
        break missingId;
      }

      id = R.id.rush_fee_row;
      LinearLayout rushFeeRow = ViewBindings.findChildViewById(rootView, id);
      if (rushFeeRow == null) {
        break missingId;
      }

      id = R.id.rush_fee_text;
      TextView rushFeeText = ViewBindings.findChildViewById(rootView, id);
      if (rushFeeText == null) {
        break missingId;
      }

      id = R.id.stickyTotalText;
      TextView stickyTotalText = ViewBindings.findChildViewById(rootView, id);
      if (stickyTotalText == null) {
        break missingId;
      }

      // The field named title is read from R.id.title, so it is a TextView in this layout whatever
      // other screens use that id for.
      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.total_cost_text;
      TextView totalCostText = ViewBindings.findChildViewById(rootView, id);
      if (totalCostText == null) {
        break missingId;
      }

      // Reached only when all 35 lookups returned non-null views. The arguments must stay in
      // constructor parameter order.
      return new ActivityCheckoutBinding((ConstraintLayout) rootView, addAddressButton,
          addMoreItemsButton, addressTextView, backButton, baseCostText, bottomNavigation,
          btnPlaceOrder, checkRushOrder, codCard, codIcon, codLabel, contactTextView,
          deliveryDetailsSection, deliveryDistanceText, deliveryFeeText, deliveryRangeWarningText,
          editButton, gcashCard, gcashIcon, gcashLabel, headerLayout, nameTextView,
          orderSummaryTable, pickupOptions, placeOrderContainer, qrphCard, qrphIcon, qrphLabel,
          radioPickupDelivery, radioPickupOnly, rushFeeRow, rushFeeText, stickyTotalText, title,
          totalCostText);
    }
    // getResourceName turns the int id into its full resource name, e.g. one ending in
    // ":id/total_cost_text" when the last lookup fails, which makes the message readable.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null keeps bind's @NonNull contract for every caller.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
