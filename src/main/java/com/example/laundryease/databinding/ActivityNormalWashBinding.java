/*
 * Gives the normal-wash screen's code direct, typed access to the views of the
 * activity_normal_wash layout, whose root is a ConstraintLayout. The inflate overloads inflate
 * that layout and pass its root to bind, and bind also accepts a tree inflated elsewhere. bind
 * checks eleven views by ID in a fixed order. It either builds the instance or throws an exception
 * that names the first view it could not find. The root is cast only after all lookups pass.
 */
package com.example.laundryease.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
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
import com.google.android.material.chip.ChipGroup;

// Generated view binding for activity_normal_wash.xml.
public final class ActivityNormalWashBinding implements ViewBinding {

    /**
     * Returned by getRoot; unlike the other fields it comes from no ID lookup, so only its type is
     * checked, by the cast in bind.
     */
    @NonNull private final ConstraintLayout rootView;

    @NonNull public final ImageButton backButton;
    /**
     * The field is camelCase but bind finds it with R.id.bottom_navigation; the same holds for
     * headerLayout and stickyCheckoutBar, so renaming any of those IDs in the XML must be matched
     * in bind.
     */
    @NonNull public final BottomNavigationView bottomNavigation;
    @NonNull public final MaterialButton checkoutButton;
    @NonNull public final ChipGroup clothesTypeChipGroup;
    @NonNull public final TextView extraKgInfoText;
    @NonNull public final RelativeLayout headerLayout;
    @NonNull public final TextView minMaxInfoText;
    @NonNull public final LinearLayout normalWashAddOnsContainer;
    @NonNull public final TextView priceSummaryText;
    @NonNull public final LinearLayout stickyCheckoutBar;
    @NonNull public final RadioGroup washTypeRadioGroup;

    /**
     * Only stores references; all null checks have already happened in bind.
     */
    private ActivityNormalWashBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull ImageButton backButton,
            @NonNull BottomNavigationView bottomNavigation,
            @NonNull MaterialButton checkoutButton,
            @NonNull ChipGroup clothesTypeChipGroup,
            @NonNull TextView extraKgInfoText,
            @NonNull RelativeLayout headerLayout,
            @NonNull TextView minMaxInfoText,
            @NonNull LinearLayout normalWashAddOnsContainer,
            @NonNull TextView priceSummaryText,
            @NonNull LinearLayout stickyCheckoutBar,
            @NonNull RadioGroup washTypeRadioGroup) {
        this.rootView = rootView;
        this.backButton = backButton;
        this.bottomNavigation = bottomNavigation;
        this.checkoutButton = checkoutButton;
        this.clothesTypeChipGroup = clothesTypeChipGroup;
        this.extraKgInfoText = extraKgInfoText;
        this.headerLayout = headerLayout;
        this.minMaxInfoText = minMaxInfoText;
        this.normalWashAddOnsContainer = normalWashAddOnsContainer;
        this.priceSummaryText = priceSummaryText;
        this.stickyCheckoutBar = stickyCheckoutBar;
        this.washTypeRadioGroup = washTypeRadioGroup;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityNormalWashBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent means the root gets no container layout parameters and is not attached
        // anywhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityNormalWashBinding inflate(@NonNull LayoutInflater inflater,
                                                    @Nullable ViewGroup parent,
                                                    boolean attachToParent) {
        // Attachment is left to the next step so the inflater returns the layout root, not the
        // parent, and bind receives the right view.
        View root = inflater.inflate(R.layout.activity_normal_wash, parent, false);
        // true requires a non-null parent because addView is called on it without a check.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityNormalWashBinding bind(@NonNull View rootView) {
        int id = R.id.backButton;
        // A break jumps past the return to the throw below, with id still naming the view that
        // failed.
        missingId: {
        ImageButton backButton = ViewBindings.findChildViewById(rootView, id);
        if (backButton == null) {
            break missingId;
        }

        id = R.id.bottom_navigation;
        BottomNavigationView bottomNavigation = ViewBindings.findChildViewById(rootView, id);
        if (bottomNavigation == null) {
            break missingId;
        }

        id = R.id.checkoutButton;
        MaterialButton checkoutButton = ViewBindings.findChildViewById(rootView, id);
        if (checkoutButton == null) {
            break missingId;
        }

        id = R.id.clothesTypeChipGroup;
        ChipGroup clothesTypeChipGroup = ViewBindings.findChildViewById(rootView, id);
        if (clothesTypeChipGroup == null) {
            break missingId;
        }

        id = R.id.extraKgInfoText;
        TextView extraKgInfoText = ViewBindings.findChildViewById(rootView, id);
        if (extraKgInfoText == null) {
            break missingId;
        }

        id = R.id.header_layout;
        RelativeLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
        if (headerLayout == null) {
            break missingId;
        }

        id = R.id.minMaxInfoText;
        TextView minMaxInfoText = ViewBindings.findChildViewById(rootView, id);
        if (minMaxInfoText == null) {
            break missingId;
        }

        id = R.id.normalWashAddOnsContainer;
        LinearLayout normalWashAddOnsContainer = ViewBindings.findChildViewById(rootView, id);
        if (normalWashAddOnsContainer == null) {
            break missingId;
        }

        id = R.id.priceSummaryText;
        TextView priceSummaryText = ViewBindings.findChildViewById(rootView, id);
        if (priceSummaryText == null) {
            break missingId;
        }

        id = R.id.sticky_checkout_bar;
        LinearLayout stickyCheckoutBar = ViewBindings.findChildViewById(rootView, id);
        if (stickyCheckoutBar == null) {
            break missingId;
        }

        id = R.id.washTypeRadioGroup;
        RadioGroup washTypeRadioGroup = ViewBindings.findChildViewById(rootView, id);
        if (washTypeRadioGroup == null) {
            break missingId;
        }

        // All eleven lookups run before this cast, so a root of the wrong type with a missing
        // child reports the missing ID; with every child present it throws ClassCastException
        // here.
        return new ActivityNormalWashBinding((ConstraintLayout) rootView, backButton,
                bottomNavigation, checkoutButton, clothesTypeChipGroup, extraKgInfoText,
                headerLayout, minMaxInfoText, normalWashAddOnsContainer, priceSummaryText,
                stickyCheckoutBar, washTypeRadioGroup);
        }
        // Builds the full resource name, such as com.example.laundryease:id/checkoutButton, for
        // the message, so the failing view is identifiable.
        String missingId =
                rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
