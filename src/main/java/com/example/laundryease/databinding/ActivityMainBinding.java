/*
 * Gives the login screen's code direct, typed access to the views of the activity_main layout
 * without repeated lookups. Both inflate overloads inflate that layout and hand its root to bind,
 * and bind can also be called on a tree inflated elsewhere. bind looks up each required view by ID
 * in a fixed order and throws as soon as one is absent. Otherwise it passes them all to the
 * private constructor. Every field is final, so an instance keeps pointing at the one view tree it
 * was built from.
 */
package com.example.laundryease.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.laundryease.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

// Generated view binding for activity_main.xml (login).
public final class ActivityMainBinding implements ViewBinding {

    /**
     * Top-level view of the bound tree, exposed through getRoot; it is the same object bind
     * received, cast to ConstraintLayout.
     */
    @NonNull private final ConstraintLayout rootView;

    @NonNull public final TextView createAccount;
    @NonNull public final TextInputEditText email;
    @NonNull public final TextInputLayout emailInputLayout;
    @NonNull public final TextView forgotPassword;
    @NonNull public final MaterialButton googleSignInBtn;
    @NonNull public final LinearLayout heroSection;
    @NonNull public final RelativeLayout loadingOverlay;
    @NonNull public final MaterialButton loginBtn;
    @NonNull public final ImageView logoIcon;
    /**
     * Holds the same object as rootView, because bind fills it by casting the root rather than by
     * searching for an ID.
     */
    @NonNull public final ConstraintLayout main;
    @NonNull public final TextInputEditText password;
    @NonNull public final TextInputLayout passwordInputLayout;

    /**
     * Private so instances come only from bind, which has already checked that every argument is
     * non-null.
     */
    private ActivityMainBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull TextView createAccount,
            @NonNull TextInputEditText email,
            @NonNull TextInputLayout emailInputLayout,
            @NonNull TextView forgotPassword,
            @NonNull MaterialButton googleSignInBtn,
            @NonNull LinearLayout heroSection,
            @NonNull RelativeLayout loadingOverlay,
            @NonNull MaterialButton loginBtn,
            @NonNull ImageView logoIcon,
            @NonNull ConstraintLayout main,
            @NonNull TextInputEditText password,
            @NonNull TextInputLayout passwordInputLayout) {
        this.rootView = rootView;
        this.createAccount = createAccount;
        this.email = email;
        this.emailInputLayout = emailInputLayout;
        this.forgotPassword = forgotPassword;
        this.googleSignInBtn = googleSignInBtn;
        this.heroSection = heroSection;
        this.loadingOverlay = loadingOverlay;
        this.loginBtn = loginBtn;
        this.logoIcon = logoIcon;
        this.main = main;
        this.password = password;
        this.passwordInputLayout = passwordInputLayout;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Shortcut with no parent, so the root is neither attached to a container nor given layout
     * parameters from one.
     */
    @NonNull
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
                                              @Nullable ViewGroup parent,
                                              boolean attachToParent) {
        // false stops the inflater from attaching the root itself, which would make it return the
        // parent instead of the layout root; a non-null parent is still used to build the root's
        // layout parameters.
        View root = inflater.inflate(R.layout.activity_main, parent, false);
        // Passing true requires a non-null parent, since addView is called on it directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityMainBinding bind(@NonNull View rootView) {
        // id is assigned before each lookup, so when a lookup fails it still holds the ID that was
        // not found and the code after the block can name it.
        int id = R.id.createAccount;
        // Any break out of this labeled block skips the return and falls through to the throw;
        // reaching the return means every lookup succeeded.
        missingId: {
        TextView createAccount = ViewBindings.findChildViewById(rootView, id);
        if (createAccount == null) {
            break missingId;
        }

        id = R.id.email;
        TextInputEditText email = ViewBindings.findChildViewById(rootView, id);
        if (email == null) {
            break missingId;
        }

        id = R.id.emailInputLayout;
        TextInputLayout emailInputLayout = ViewBindings.findChildViewById(rootView, id);
        if (emailInputLayout == null) {
            break missingId;
        }

        id = R.id.forgotPassword;
        TextView forgotPassword = ViewBindings.findChildViewById(rootView, id);
        if (forgotPassword == null) {
            break missingId;
        }

        id = R.id.googleSignInBtn;
        MaterialButton googleSignInBtn = ViewBindings.findChildViewById(rootView, id);
        if (googleSignInBtn == null) {
            break missingId;
        }

        id = R.id.heroSection;
        LinearLayout heroSection = ViewBindings.findChildViewById(rootView, id);
        if (heroSection == null) {
            break missingId;
        }

        id = R.id.loadingOverlay;
        RelativeLayout loadingOverlay = ViewBindings.findChildViewById(rootView, id);
        if (loadingOverlay == null) {
            break missingId;
        }

        id = R.id.loginBtn;
        MaterialButton loginBtn = ViewBindings.findChildViewById(rootView, id);
        if (loginBtn == null) {
            break missingId;
        }

        id = R.id.logoIcon;
        ImageView logoIcon = ViewBindings.findChildViewById(rootView, id);
        if (logoIcon == null) {
            break missingId;
        }

        // The root is cast rather than searched for; a root that is not a ConstraintLayout fails
        // here with a ClassCastException before password and passwordInputLayout are checked.
        ConstraintLayout main = (ConstraintLayout) rootView;

        id = R.id.password;
        TextInputEditText password = ViewBindings.findChildViewById(rootView, id);
        if (password == null) {
            break missingId;
        }

        id = R.id.passwordInputLayout;
        TextInputLayout passwordInputLayout = ViewBindings.findChildViewById(rootView, id);
        if (passwordInputLayout == null) {
            break missingId;
        }

        // The first absent ID ends the search, so a layout missing both email and password reports
        // only email.
        return new ActivityMainBinding((ConstraintLayout) rootView, createAccount, email,
                emailInputLayout, forgotPassword, googleSignInBtn, heroSection, loadingOverlay,
                loginBtn, logoIcon, main, password, passwordInputLayout);
        }
        // getResourceName turns the int ID into its full name, for example
        // com.example.laundryease:id/email, which makes the failure message readable.
        String missingId =
                rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
