/*
 * Gives the orders screen's code typed access to the views of the activity_orders layout, whose
 * root is a RelativeLayout. The inflate overloads inflate that layout and delegate to bind. bind
 * resolves six IDs in order and stops at the first missing one, throwing with its resource name.
 * Otherwise it constructs the immutable holder.
 */
package com.example.laundryease.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.laundryease.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.button.MaterialButton;

// Generated view binding for activity_orders.xml.
public final class ActivityOrdersBinding implements ViewBinding {

    /**
     * Typed as RelativeLayout to match this layout's root, so getRoot returns the narrower type
     * and callers need no cast.
     */
    @NonNull private final RelativeLayout rootView;

    @NonNull public final BottomNavigationView bottomNavigation;
    @NonNull public final LinearLayout emptyOrdersContainer;
    @NonNull public final RelativeLayout headerLayout;
    @NonNull public final MaterialButton makeOrderBtn;
    /**
     * bind only locates this list through R.id.orders_recycler_view; no adapter or layout manager
     * is set here.
     */
    @NonNull public final RecyclerView ordersRecyclerView;
    @NonNull public final TextView title;

    private ActivityOrdersBinding(
            @NonNull RelativeLayout rootView,
            @NonNull BottomNavigationView bottomNavigation,
            @NonNull LinearLayout emptyOrdersContainer,
            @NonNull RelativeLayout headerLayout,
            @NonNull MaterialButton makeOrderBtn,
            @NonNull RecyclerView ordersRecyclerView,
            @NonNull TextView title) {
        this.rootView = rootView;
        this.bottomNavigation = bottomNavigation;
        this.emptyOrdersContainer = emptyOrdersContainer;
        this.headerLayout = headerLayout;
        this.makeOrderBtn = makeOrderBtn;
        this.ordersRecyclerView = ordersRecyclerView;
        this.title = title;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityOrdersBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityOrdersBinding inflate(@NonNull LayoutInflater inflater,
                                                @Nullable ViewGroup parent,
                                                boolean attachToParent) {
        // false keeps the returned view the layout root; a non-null parent still supplies its
        // layout parameters before the optional addView.
        View root = inflater.inflate(R.layout.activity_orders, parent, false);
        // true needs a non-null parent, since it is dereferenced directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityOrdersBinding bind(@NonNull View rootView) {
        int id = R.id.bottom_navigation;
        // Every failed lookup breaks out of this label to the throw, skipping the return.
        missingId: {
        BottomNavigationView bottomNavigation = ViewBindings.findChildViewById(rootView, id);
        if (bottomNavigation == null) {
            break missingId;
        }

        id = R.id.emptyOrdersContainer;
        LinearLayout emptyOrdersContainer = ViewBindings.findChildViewById(rootView, id);
        if (emptyOrdersContainer == null) {
            break missingId;
        }

        id = R.id.header_layout;
        RelativeLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
        if (headerLayout == null) {
            break missingId;
        }

        id = R.id.makeOrderBtn;
        MaterialButton makeOrderBtn = ViewBindings.findChildViewById(rootView, id);
        if (makeOrderBtn == null) {
            break missingId;
        }

        id = R.id.orders_recycler_view;
        RecyclerView ordersRecyclerView = ViewBindings.findChildViewById(rootView, id);
        if (ordersRecyclerView == null) {
            break missingId;
        }

        id = R.id.title;
        TextView title = ViewBindings.findChildViewById(rootView, id);
        if (title == null) {
            break missingId;
        }

        // Reached only when all six lookups succeed; a root that is not a RelativeLayout then
        // fails with ClassCastException.
        return new ActivityOrdersBinding((RelativeLayout) rootView, bottomNavigation,
                emptyOrdersContainer, headerLayout, makeOrderBtn, ordersRecyclerView, title);
        }
        // Turns the int ID left in id into a name such as com.example.laundryease:id/makeOrderBtn,
        // so the message points to the exact view.
        String missingId =
                rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
