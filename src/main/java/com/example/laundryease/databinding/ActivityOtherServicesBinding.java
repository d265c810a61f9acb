/*
 * Gives the other-services screen's code typed access to the views of the activity_other_services
 * layout. The inflate overloads inflate that layout and send its root to bind, and bind also works
 * on a tree inflated elsewhere. bind searches thirteen IDs under the root in a fixed order, and
 * the first one not found ends the search with an exception naming it. When all are present, the
 * root is cast to ConstraintLayout and everything is stored in final fields through the private
 * constructor.
 */
package com.example.laundryease.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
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
import com.google.android.material.card.MaterialCardView;

// Generated view binding for activity_other_services.xml.
public final class ActivityOtherServicesBinding implements ViewBinding {

    /**
     * The root passed to bind, kept as a ConstraintLayout and returned by getRoot.
     */
    @NonNull private final ConstraintLayout rootView;

    @NonNull public final LinearLayout addOnsContainer;
    @NonNull public final ImageButton backButton;
    @NonNull public final BottomNavigationView bottomNavigation;
    @NonNull public final MaterialButton checkoutButton;
    @NonNull public final RelativeLayout headerLayout;
    @NonNull public final TextView priceSummaryText;
    @NonNull public final GridLayout servicesGrid;
    @NonNull public final LinearLayout stickyCheckoutBar;
    @NonNull public final TextView title;
    /**
     * Typed as MaterialCardView, so the layout's view with this ID must be that class or a
     * subclass or the assignment in bind fails.
     */
    @NonNull public final MaterialCardView washMethodCard;
    @NonNull public final TextView washMethodFixedLabel;
    @NonNull public final TextView washMethodTitle;
    @NonNull public final RadioGroup washTypeRadioGroup;

    /**
     * Private, so bind is the only route to an instance and every reference it receives is
     * non-null.
     */
    private ActivityOtherServicesBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull LinearLayout addOnsContainer,
            @NonNull ImageButton backButton,
            @NonNull BottomNavigationView bottomNavigation,
            @NonNull MaterialButton checkoutButton,
            @NonNull RelativeLayout headerLayout,
            @NonNull TextView priceSummaryText,
            @NonNull GridLayout servicesGrid,
            @NonNull LinearLayout stickyCheckoutBar,
            @NonNull TextView title,
            @NonNull MaterialCardView washMethodCard,
            @NonNull TextView washMethodFixedLabel,
            @NonNull TextView washMethodTitle,
            @NonNull RadioGroup washTypeRadioGroup) {
        this.rootView = rootView;
        this.addOnsContainer = addOnsContainer;
        this.backButton = backButton;
        this.bottomNavigation = bottomNavigation;
        this.checkoutButton = checkoutButton;
        this.headerLayout = headerLayout;
        this.priceSummaryText = priceSummaryText;
        this.servicesGrid = servicesGrid;
        this.stickyCheckoutBar = stickyCheckoutBar;
        this.title = title;
        this.washMethodCard = washMethodCard;
        this.washMethodFixedLabel = washMethodFixedLabel;
        this.washMethodTitle = washMethodTitle;
        this.washTypeRadioGroup = washTypeRadioGroup;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityOtherServicesBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, leaving the root detached and without container layout
        // parameters.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityOtherServicesBinding inflate(@NonNull LayoutInflater inflater,
                                                       @Nullable ViewGroup parent,
                                                       boolean attachToParent) {
        // The inflater never attaches here, so it returns the layout root; attaching is done next
        // only when asked.
        View root = inflater.inflate(R.layout.activity_other_services, parent, false);
        // true requires a non-null parent, because addView is called on it unchecked.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityOtherServicesBinding bind(@NonNull View rootView) {
        int id = R.id.addOnsContainer;
        // Any break skips to the throw after the block, with id holding the ID that failed.
        missingId: {
        LinearLayout addOnsContainer = ViewBindings.findChildViewById(rootView, id);
        if (addOnsContainer == null) {
            break missingId;
        }

        id = R.id.backButton;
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

        // Looked up as header_layout, like bottom_navigation and sticky_checkout_bar, while the
        // field names are camelCase; an ID change in the XML must be mirrored here.
        id = R.id.header_layout;
        RelativeLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
        if (headerLayout == null) {
            break missingId;
        }

        id = R.id.priceSummaryText;
        TextView priceSummaryText = ViewBindings.findChildViewById(rootView, id);
        if (priceSummaryText == null) {
            break missingId;
        }

        id = R.id.servicesGrid;
        GridLayout servicesGrid = ViewBindings.findChildViewById(rootView, id);
        if (servicesGrid == null) {
            break missingId;
        }

        id = R.id.sticky_checkout_bar;
        LinearLayout stickyCheckoutBar = ViewBindings.findChildViewById(rootView, id);
        if (stickyCheckoutBar == null) {
            break missingId;
        }

        // R.id.title is also used by the orders layout; because the search is confined to this
        // root's tree, the same ID in another layout does not clash.
        id = R.id.title;
        TextView title = ViewBindings.findChildViewById(rootView, id);
        if (title == null) {
            break missingId;
        }

        id = R.id.washMethodCard;
        MaterialCardView washMethodCard = ViewBindings.findChildViewById(rootView, id);
        if (washMethodCard == null) {
            break missingId;
        }

        id = R.id.washMethodFixedLabel;
        TextView washMethodFixedLabel = ViewBindings.findChildViewById(rootView, id);
        if (washMethodFixedLabel == null) {
            break missingId;
        }

        id = R.id.washMethodTitle;
        TextView washMethodTitle = ViewBindings.findChildViewById(rootView, id);
        if (washMethodTitle == null) {
            break missingId;
        }

        id = R.id.washTypeRadioGroup;
        RadioGroup washTypeRadioGroup = ViewBindings.findChildViewById(rootView, id);
        if (washTypeRadioGroup == null) {
            break missingId;
        }

        // Reached only after all thirteen lookups succeed; the cast then throws ClassCastException
        // if the root is not a ConstraintLayout.
        return new ActivityOtherServicesBinding((ConstraintLayout) rootView, addOnsContainer,
                backButton, bottomNavigation, checkoutButton, headerLayout, priceSummaryText,
                servicesGrid, stickyCheckoutBar, title, washMethodCard, washMethodFixedLabel,
                washMethodTitle, washTypeRadioGroup);
        }
        // Converts the failed int ID into a name such as com.example.laundryease:id/servicesGrid
        // for the exception message.
        String missingId =
                rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
