/*
 * Holds typed references to every view of the order details screen that carries an id, so code
 * that drives the screen reads fields instead of looking views up itself. The static inflate
 * overloads build the view tree from R.layout.activity_order_details and pass its root to bind.
 * bind looks up each id under that root in a fixed order, stops at the first one it cannot find,
 * and otherwise passes all of them to the private constructor. Since construction only happens
 * through bind, an instance exists only when all 59 looked-up views were found, and it keeps no
 * state beyond these final references.
 */
package com.example.laundryease.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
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

public final class ActivityOrderDetailsBinding implements ViewBinding {
    /**
     * The outermost view handed to bind. It is not looked up by id, so its own id is never
     * checked; it is exposed only through getRoot.
     */
    @NonNull
    private final RelativeLayout rootView;

    /**
     * Every public field below is assigned exactly once, from a lookup in bind that has already
     * been null-checked, so callers can use them without null checks for the life of the binding.
     */
    @NonNull
    public final ImageButton backButton;

    /**
     * Bound from R.id.cancel_btn_container; the layout id is snake_case while the field is
     * camelCase, so search the layout for the id form when tracing this view.
     */
    @NonNull
    public final LinearLayout cancelBtnContainer;

    /**
     * Bound from R.id.cancelNoteText, an id that matches the field name exactly, unlike its
     * snake_case neighbours cancel_btn_container and cancel_order_btn.
     */
    @NonNull
    public final TextView cancelNoteText;

    @NonNull
    public final MaterialButton cancelOrderBtn;

    /**
     * The layout element with this id must be an ImageView or a subclass; any other class makes
     * the assignment in bind throw ClassCastException instead of reaching the missing-view error.
     */
    @NonNull
    public final ImageView deliveryProofImage;

    /**
     * The six detail fields from here to detailTotal come from snake_case ids (detail_address,
     * detail_contact and so on), and all are typed as plain TextView.
     */
    @NonNull
    public final TextView detailAddress;

    @NonNull
    public final TextView detailContact;

    @NonNull
    public final TextView detailItems;

    @NonNull
    public final TextView detailName;

    @NonNull
    public final TextView detailPayment;

    @NonNull
    public final TextView detailPickup;

    @NonNull
    public final TextView detailTotal;

    /**
     * Typed as the Material TextInputEditText, so a plain EditText in the layout under this id
     * would fail the implicit cast in bind.
     */
    @NonNull
    public final TextInputEditText feedbackCommentEditText;

    /**
     * Bound from R.id.footer_container.
     */
    @NonNull
    public final LinearLayout footerContainer;

    /**
     * Bound from R.id.header_layout. It is a RelativeLayout like the root but a separate view
     * found by id, not the root itself.
     */
    @NonNull
    public final RelativeLayout headerLayout;

    @NonNull
    public final TextView orderDateChip;

    /**
     * Bound from R.id.orderDetailsScrollView; only the ScrollView is held here, and its children
     * are reached through their own fields.
     */
    @NonNull
    public final ScrollView orderDetailsScrollView;

    @NonNull
    public final TextView paymentRefHint;

    /**
     * The input and its wrapping TextInputLayout (the next field) are looked up separately by
     * their own ids, so both ids must exist even though one view sits inside the other.
     */
    @NonNull
    public final TextInputEditText paymentRefInput;

    @NonNull
    public final TextInputLayout paymentRefLayout;

    @NonNull
    public final MaterialButton paymentRefSend;

    @NonNull
    public final TextView paymentRefStatus;

    /**
     * The id is spelled paymentReferenceSection in full, unlike the paymentRef prefix of its
     * sibling fields, and the field name mirrors it.
     */
    @NonNull
    public final LinearLayout paymentReferenceSection;

    @NonNull
    public final TextView paymentStatusBadge;

    @NonNull
    public final LinearLayout proofSection;

    /**
     * Typed as Material MaterialCardView; the element under R.id.ratingCard must be that class or
     * a subclass.
     */
    @NonNull
    public final MaterialCardView ratingCard;

    /**
     * The rating form and the submitted-rating section are two distinct containers with their own
     * ids, and bind fails if either is absent.
     */
    @NonNull
    public final LinearLayout ratingFormSection;

    @NonNull
    public final LinearLayout ratingSubmittedSection;

    /**
     * The receipt fields from here to receiptTotal come from snake_case ids such as
     * receipt_address and receipt_delivery_fee.
     */
    @NonNull
    public final TextView receiptAddress;

    @NonNull
    public final TextView receiptContact;

    @NonNull
    public final TextView receiptCustomer;

    @NonNull
    public final TextView receiptDate;

    @NonNull
    public final TextView receiptDeliveryFee;

    @NonNull
    public final TextView receiptDeliveryRider;

    @NonNull
    public final TextView receiptItemsSubtotal;

    /**
     * Only the table itself is bound; its rows are never looked up by bind, so rows placed in it
     * need no ids of their own.
     */
    @NonNull
    public final TableLayout receiptItemsTable;

    /**
     * Bound from R.id.receipt_layout, yet typed as MaterialCardView rather than a layout class, so
     * the element under that id must be a card.
     */
    @NonNull
    public final MaterialCardView receiptLayout;

    @NonNull
    public final TextView receiptOrderId;

    @NonNull
    public final TextView receiptPaymentMethod;

    @NonNull
    public final TextView receiptPickup;

    @NonNull
    public final TextView receiptProcessedBy;

    @NonNull
    public final TextView receiptRider;

    @NonNull
    public final TextView receiptSubtotal;

    @NonNull
    public final TextView receiptTotal;

    @NonNull
    public final TextView rejectionReasonText;

    @NonNull
    public final LinearLayout rejectionSection;

    @NonNull
    public final TextView riderGpsStatus;

    @NonNull
    public final LinearLayout riderInfoSection;

    @NonNull
    public final TextView riderNameDisplay;

    /**
     * riderRatingBar and riderRatingBarReadOnly are two separate RatingBar views with different
     * ids, and both are required by bind.
     */
    @NonNull
    public final RatingBar riderRatingBar;

    @NonNull
    public final RatingBar riderRatingBarReadOnly;

    /**
     * Together with the next three fields, bound from camelCase ids that match the field names
     * exactly.
     */
    @NonNull
    public final MaterialCardView statusBannerCard;

    @NonNull
    public final ImageView statusBannerIcon;

    @NonNull
    public final TextView statusBannerLabel;

    @NonNull
    public final TextView statusBannerSubtitle;

    /**
     * Holds only the container; whatever it contains is not looked up by bind.
     */
    @NonNull
    public final LinearLayout stepperContainer;

    @NonNull
    public final MaterialButton submitRatingButton;

    /**
     * washQualityRatingBar and washQualityRatingBarReadOnly are looked up separately, the last two
     * lookups in bind, and both are required.
     */
    @NonNull
    public final RatingBar washQualityRatingBar;

    @NonNull
    public final RatingBar washQualityRatingBarReadOnly;

    /**
     * Private, so bind is the only way to obtain an instance and every field arrives already
     * null-checked. Most parameters share the type TextView, so swapping two arguments here or in
     * bind would still compile but wire one view to another field's name; the argument order in
     * bind must match this parameter order.
     */
    private ActivityOrderDetailsBinding(@NonNull RelativeLayout rootView,
            @NonNull ImageButton backButton, @NonNull LinearLayout cancelBtnContainer,
            @NonNull TextView cancelNoteText, @NonNull MaterialButton cancelOrderBtn,
            @NonNull ImageView deliveryProofImage, @NonNull TextView detailAddress,
            @NonNull TextView detailContact, @NonNull TextView detailItems,
            @NonNull TextView detailName, @NonNull TextView detailPayment,
            @NonNull TextView detailPickup, @NonNull TextView detailTotal,
            @NonNull TextInputEditText feedbackCommentEditText,
            @NonNull LinearLayout footerContainer, @NonNull RelativeLayout headerLayout,
            @NonNull TextView orderDateChip, @NonNull ScrollView orderDetailsScrollView,
            @NonNull TextView paymentRefHint, @NonNull TextInputEditText paymentRefInput,
            @NonNull TextInputLayout paymentRefLayout, @NonNull MaterialButton paymentRefSend,
            @NonNull TextView paymentRefStatus, @NonNull LinearLayout paymentReferenceSection,
            @NonNull TextView paymentStatusBadge, @NonNull LinearLayout proofSection,
            @NonNull MaterialCardView ratingCard, @NonNull LinearLayout ratingFormSection,
            @NonNull LinearLayout ratingSubmittedSection, @NonNull TextView receiptAddress,
            @NonNull TextView receiptContact, @NonNull TextView receiptCustomer,
            @NonNull TextView receiptDate, @NonNull TextView receiptDeliveryFee,
            @NonNull TextView receiptDeliveryRider, @NonNull TextView receiptItemsSubtotal,
            @NonNull TableLayout receiptItemsTable, @NonNull MaterialCardView receiptLayout,
            @NonNull TextView receiptOrderId, @NonNull TextView receiptPaymentMethod,
            @NonNull TextView receiptPickup, @NonNull TextView receiptProcessedBy,
            @NonNull TextView receiptRider, @NonNull TextView receiptSubtotal,
            @NonNull TextView receiptTotal, @NonNull TextView rejectionReasonText,
            @NonNull LinearLayout rejectionSection, @NonNull TextView riderGpsStatus,
            @NonNull LinearLayout riderInfoSection, @NonNull TextView riderNameDisplay,
            @NonNull RatingBar riderRatingBar, @NonNull RatingBar riderRatingBarReadOnly,
            @NonNull MaterialCardView statusBannerCard, @NonNull ImageView statusBannerIcon,
            @NonNull TextView statusBannerLabel, @NonNull TextView statusBannerSubtitle,
            @NonNull LinearLayout stepperContainer, @NonNull MaterialButton submitRatingButton,
            @NonNull RatingBar washQualityRatingBar,
            @NonNull RatingBar washQualityRatingBarReadOnly) {
        // Each parameter lands on the field of the same name; the assignment order does not
        // matter, only the name match.
        this.rootView = rootView;
        this.backButton = backButton;
        this.cancelBtnContainer = cancelBtnContainer;
        this.cancelNoteText = cancelNoteText;
        this.cancelOrderBtn = cancelOrderBtn;
        this.deliveryProofImage = deliveryProofImage;
        this.detailAddress = detailAddress;
        this.detailContact = detailContact;
        this.detailItems = detailItems;
        this.detailName = detailName;
        this.detailPayment = detailPayment;
        this.detailPickup = detailPickup;
        this.detailTotal = detailTotal;
        this.feedbackCommentEditText = feedbackCommentEditText;
        this.footerContainer = footerContainer;
        this.headerLayout = headerLayout;
        this.orderDateChip = orderDateChip;
        this.orderDetailsScrollView = orderDetailsScrollView;
        this.paymentRefHint = paymentRefHint;
        this.paymentRefInput = paymentRefInput;
        this.paymentRefLayout = paymentRefLayout;
        this.paymentRefSend = paymentRefSend;
        this.paymentRefStatus = paymentRefStatus;
        this.paymentReferenceSection = paymentReferenceSection;
        this.paymentStatusBadge = paymentStatusBadge;
        this.proofSection = proofSection;
        this.ratingCard = ratingCard;
        this.ratingFormSection = ratingFormSection;
        this.ratingSubmittedSection = ratingSubmittedSection;
        this.receiptAddress = receiptAddress;
        this.receiptContact = receiptContact;
        this.receiptCustomer = receiptCustomer;
        this.receiptDate = receiptDate;
        this.receiptDeliveryFee = receiptDeliveryFee;
        this.receiptDeliveryRider = receiptDeliveryRider;
        this.receiptItemsSubtotal = receiptItemsSubtotal;
        this.receiptItemsTable = receiptItemsTable;
        this.receiptLayout = receiptLayout;
        this.receiptOrderId = receiptOrderId;
        this.receiptPaymentMethod = receiptPaymentMethod;
        this.receiptPickup = receiptPickup;
        this.receiptProcessedBy = receiptProcessedBy;
        this.receiptRider = receiptRider;
        this.receiptSubtotal = receiptSubtotal;
        this.receiptTotal = receiptTotal;
        this.rejectionReasonText = rejectionReasonText;
        this.rejectionSection = rejectionSection;
        this.riderGpsStatus = riderGpsStatus;
        this.riderInfoSection = riderInfoSection;
        this.riderNameDisplay = riderNameDisplay;
        this.riderRatingBar = riderRatingBar;
        this.riderRatingBarReadOnly = riderRatingBarReadOnly;
        this.statusBannerCard = statusBannerCard;
        this.statusBannerIcon = statusBannerIcon;
        this.statusBannerLabel = statusBannerLabel;
        this.statusBannerSubtitle = statusBannerSubtitle;
        this.stepperContainer = stepperContainer;
        this.submitRatingButton = submitRatingButton;
        this.washQualityRatingBar = washQualityRatingBar;
        this.washQualityRatingBarReadOnly = washQualityRatingBarReadOnly;
    }

    /**
     * Narrows the ViewBinding return type to RelativeLayout, so callers get the layout's outer
     * container without a cast.
     */
    @Override
    @NonNull
    public RelativeLayout getRoot() {
        // Returns the very view bind received, not a copy and not any child.
        return rootView;
    }

    /**
     * Inflates with no parent, so the root element's layout parameters from the XML have no parent
     * to be resolved against, and the result is not attached anywhere.
     */
    @NonNull
    public static ActivityOrderDetailsBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with parent null and attachToParent false, which also keeps the addView branch
        // from running without a parent.
        return inflate(inflater, null, false);
    }

    /**
     * Inflates the layout, optionally adds its root to parent, and returns the binding for that
     * root; with attachToParent true the parent must be non-null, since addView is called on it.
     */
    @NonNull
    public static ActivityOrderDetailsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Always inflates with attachToRoot false so LayoutInflater returns the layout's own root
        // rather than the parent; bind needs that root to cast it to RelativeLayout and search its
        // children. The parent still lends layout parameters to the root.
        View root = inflater.inflate(R.layout.activity_order_details, parent, false);
        // Attaching is done by hand after inflation so the returned view is the layout root
        // whether or not it was attached.
        if (attachToParent) {
            parent.addView(root);
        }
        // Throws NullPointerException from bind if the inflated layout lacks any required id.
        return bind(root);
    }

    /**
     * Looks up 59 ids under rootView and returns a binding holding all of them, or throws
     * NullPointerException naming the first id that is missing. rootView must be a RelativeLayout,
     * since the constructor call casts it.
     */
    @NonNull
    public static ActivityOrderDetailsBinding bind(@NonNull View rootView) {
        // Declared outside the labeled block so that, after a break, it still holds the id whose
        // lookup failed and can be turned into a resource name.
        int id;
        // The labeled block gives every failed lookup a single exit: break skips the constructor
        // call and falls through to the error at the end, so the successful path is the only one
        // that returns.
        missingId: {
            // The id is stored before each lookup so that a break leaves it pointing at the view
            // that was missing, not at the previous one.
            id = R.id.backButton;
            // The lookup searches the views under rootView; if an id appears more than once there,
            // only one of those views is returned and the others stay unbound.
            ImageButton backButton = ViewBindings.findChildViewById(rootView, id);
            // One missing view ends the whole bind; the views found so far are discarded and no
            // partial binding is returned.
            if (backButton == null) {
                break missingId;
            }

            id = R.id.cancel_btn_container;
            LinearLayout cancelBtnContainer = ViewBindings.findChildViewById(rootView, id);
            if (cancelBtnContainer == null) {
                break missingId;
            }

            id = R.id.cancelNoteText;
            TextView cancelNoteText = ViewBindings.findChildViewById(rootView, id);
            if (cancelNoteText == null) {
                break missingId;
            }

            // Example: if the layout had no cancel_order_btn, id becomes R.id.cancel_order_btn
            // here, the lookup returns null, break jumps past the return, and the error message
            // names cancel_order_btn even though the lookups after it were never tried.
            id = R.id.cancel_order_btn;
            MaterialButton cancelOrderBtn = ViewBindings.findChildViewById(rootView, id);
            if (cancelOrderBtn == null) {
                break missingId;
            }

            id = R.id.deliveryProofImage;
            ImageView deliveryProofImage = ViewBindings.findChildViewById(rootView, id);
            if (deliveryProofImage == null) {
                break missingId;
            }

            id = R.id.detail_address;
            TextView detailAddress = ViewBindings.findChildViewById(rootView, id);
            if (detailAddress == null) {
                break missingId;
            }

            id = R.id.detail_contact;
            TextView detailContact = ViewBindings.findChildViewById(rootView, id);
            if (detailContact == null) {
                break missingId;
            }

            id = R.id.detail_items;
            TextView detailItems = ViewBindings.findChildViewById(rootView, id);
            if (detailItems == null) {
                break missingId;
            }

            id = R.id.detail_name;
            TextView detailName = ViewBindings.findChildViewById(rootView, id);
            if (detailName == null) {
                break missingId;
            }

            id = R.id.detail_payment;
            TextView detailPayment = ViewBindings.findChildViewById(rootView, id);
            if (detailPayment == null) {
                break missingId;
            }

            id = R.id.detail_pickup;
            TextView detailPickup = ViewBindings.findChildViewById(rootView, id);
            if (detailPickup == null) {
                break missingId;
            }

            id = R.id.detail_total;
            TextView detailTotal = ViewBindings.findChildViewById(rootView, id);
            if (detailTotal == null) {
                break missingId;
            }

            // The lookup is generic, so the cast to TextInputEditText happens at this assignment;
            // a view of another class under this id throws ClassCastException here rather than the
            // missing-view error.
            id = R.id.feedbackCommentEditText;
            TextInputEditText feedbackCommentEditText = ViewBindings.findChildViewById(rootView, id);
            if (feedbackCommentEditText == null) {
                break missingId;
            }

            id = R.id.footer_container;
            LinearLayout footerContainer = ViewBindings.findChildViewById(rootView, id);
            if (footerContainer == null) {
                break missingId;
            }

            id = R.id.header_layout;
            RelativeLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
            if (headerLayout == null) {
                break missingId;
            }

            id = R.id.orderDateChip;
            TextView orderDateChip = ViewBindings.findChildViewById(rootView, id);
            if (orderDateChip == null) {
                break missingId;
            }

            id = R.id.orderDetailsScrollView;
            ScrollView orderDetailsScrollView = ViewBindings.findChildViewById(rootView, id);
            if (orderDetailsScrollView == null) {
                break missingId;
            }

            id = R.id.paymentRefHint;
            TextView paymentRefHint = ViewBindings.findChildViewById(rootView, id);
            if (paymentRefHint == null) {
                break missingId;
            }

            id = R.id.paymentRefInput;
            TextInputEditText paymentRefInput = ViewBindings.findChildViewById(rootView, id);
            if (paymentRefInput == null) {
                break missingId;
            }

            // Looked up directly by its own id, so removing the id from the wrapping layout breaks
            // binding even if paymentRefInput is still present.
            id = R.id.paymentRefLayout;
            TextInputLayout paymentRefLayout = ViewBindings.findChildViewById(rootView, id);
            if (paymentRefLayout == null) {
                break missingId;
            }

            id = R.id.paymentRefSend;
            MaterialButton paymentRefSend = ViewBindings.findChildViewById(rootView, id);
            if (paymentRefSend == null) {
                break missingId;
            }

            id = R.id.paymentRefStatus;
            TextView paymentRefStatus = ViewBindings.findChildViewById(rootView, id);
            if (paymentRefStatus == null) {
                break missingId;
            }

            id = R.id.paymentReferenceSection;
            LinearLayout paymentReferenceSection = ViewBindings.findChildViewById(rootView, id);
            if (paymentReferenceSection == null) {
                break missingId;
            }

            id = R.id.paymentStatusBadge;
            TextView paymentStatusBadge = ViewBindings.findChildViewById(rootView, id);
            if (paymentStatusBadge == null) {
                break missingId;
            }

            id = R.id.proofSection;
            LinearLayout proofSection = ViewBindings.findChildViewById(rootView, id);
            if (proofSection == null) {
                break missingId;
            }

            id = R.id.ratingCard;
            MaterialCardView ratingCard = ViewBindings.findChildViewById(rootView, id);
            if (ratingCard == null) {
                break missingId;
            }

            id = R.id.ratingFormSection;
            LinearLayout ratingFormSection = ViewBindings.findChildViewById(rootView, id);
            if (ratingFormSection == null) {
                break missingId;
            }

            id = R.id.ratingSubmittedSection;
            LinearLayout ratingSubmittedSection = ViewBindings.findChildViewById(rootView, id);
            if (ratingSubmittedSection == null) {
                break missingId;
            }

            id = R.id.receipt_address;
            TextView receiptAddress = ViewBindings.findChildViewById(rootView, id);
            if (receiptAddress == null) {
                break missingId;
            }

            id = R.id.receipt_contact;
            TextView receiptContact = ViewBindings.findChildViewById(rootView, id);
            if (receiptContact == null) {
                break missingId;
            }

            id = R.id.receipt_customer;
            TextView receiptCustomer = ViewBindings.findChildViewById(rootView, id);
            if (receiptCustomer == null) {
                break missingId;
            }

            id = R.id.receipt_date;
            TextView receiptDate = ViewBindings.findChildViewById(rootView, id);
            if (receiptDate == null) {
                break missingId;
            }

            id = R.id.receipt_delivery_fee;
            TextView receiptDeliveryFee = ViewBindings.findChildViewById(rootView, id);
            if (receiptDeliveryFee == null) {
                break missingId;
            }

            id = R.id.receipt_delivery_rider;
            TextView receiptDeliveryRider = ViewBindings.findChildViewById(rootView, id);
            if (receiptDeliveryRider == null) {
                break missingId;
            }

            id = R.id.receipt_items_subtotal;
            TextView receiptItemsSubtotal = ViewBindings.findChildViewById(rootView, id);
            if (receiptItemsSubtotal == null) {
                break missingId;
            }

            // Only a TableLayout, or a subclass, satisfies this assignment.
            id = R.id.receipt_items_table;
            TableLayout receiptItemsTable = ViewBindings.findChildViewById(rootView, id);
            if (receiptItemsTable == null) {
                break missingId;
            }

            id = R.id.receipt_layout;
            MaterialCardView receiptLayout = ViewBindings.findChildViewById(rootView, id);
            if (receiptLayout == null) {
                break missingId;
            }

            id = R.id.receipt_order_id;
            TextView receiptOrderId = ViewBindings.findChildViewById(rootView, id);
            if (receiptOrderId == null) {
                break missingId;
            }

            id = R.id.receipt_payment_method;
            TextView receiptPaymentMethod = ViewBindings.findChildViewById(rootView, id);
            if (receiptPaymentMethod == null) {
                break missingId;
            }

            id = R.id.receipt_pickup;
            TextView receiptPickup = ViewBindings.findChildViewById(rootView, id);
            if (receiptPickup == null) {
                break missingId;
            }

            id = R.id.receipt_processed_by;
            TextView receiptProcessedBy = ViewBindings.findChildViewById(rootView, id);
            if (receiptProcessedBy == null) {
                break missingId;
            }

            id = R.id.receipt_rider;
            TextView receiptRider = ViewBindings.findChildViewById(rootView, id);
            if (receiptRider == null) {
                break missingId;
            }

            id = R.id.receipt_subtotal;
            TextView receiptSubtotal = ViewBindings.findChildViewById(rootView, id);
            if (receiptSubtotal == null) {
                break missingId;
            }

            id = R.id.receipt_total;
            TextView receiptTotal = ViewBindings.findChildViewById(rootView, id);
            if (receiptTotal == null) {
                break missingId;
            }

            id = R.id.rejectionReasonText;
            TextView rejectionReasonText = ViewBindings.findChildViewById(rootView, id);
            if (rejectionReasonText == null) {
                break missingId;
            }

            id = R.id.rejectionSection;
            LinearLayout rejectionSection = ViewBindings.findChildViewById(rootView, id);
            if (rejectionSection == null) {
                break missingId;
            }

            id = R.id.riderGpsStatus;
            TextView riderGpsStatus = ViewBindings.findChildViewById(rootView, id);
            if (riderGpsStatus == null) {
                break missingId;
            }

            id = R.id.riderInfoSection;
            LinearLayout riderInfoSection = ViewBindings.findChildViewById(rootView, id);
            if (riderInfoSection == null) {
                break missingId;
            }

            id = R.id.riderNameDisplay;
            TextView riderNameDisplay = ViewBindings.findChildViewById(rootView, id);
            if (riderNameDisplay == null) {
                break missingId;
            }

            id = R.id.riderRatingBar;
            RatingBar riderRatingBar = ViewBindings.findChildViewById(rootView, id);
            if (riderRatingBar == null) {
                break missingId;
            }

            id = R.id.riderRatingBarReadOnly;
            RatingBar riderRatingBarReadOnly = ViewBindings.findChildViewById(rootView, id);
            if (riderRatingBarReadOnly == null) {
                break missingId;
            }

            // The four status banner lookups are independent; none is found through another, so
            // each id must be present under the root.
            id = R.id.statusBannerCard;
            MaterialCardView statusBannerCard = ViewBindings.findChildViewById(rootView, id);
            if (statusBannerCard == null) {
                break missingId;
            }

            id = R.id.statusBannerIcon;
            ImageView statusBannerIcon = ViewBindings.findChildViewById(rootView, id);
            if (statusBannerIcon == null) {
                break missingId;
            }

            id = R.id.statusBannerLabel;
            TextView statusBannerLabel = ViewBindings.findChildViewById(rootView, id);
            if (statusBannerLabel == null) {
                break missingId;
            }

            id = R.id.statusBannerSubtitle;
            TextView statusBannerSubtitle = ViewBindings.findChildViewById(rootView, id);
            if (statusBannerSubtitle == null) {
                break missingId;
            }

            id = R.id.stepperContainer;
            LinearLayout stepperContainer = ViewBindings.findChildViewById(rootView, id);
            if (stepperContainer == null) {
                break missingId;
            }

            id = R.id.submitRatingButton;
            MaterialButton submitRatingButton = ViewBindings.findChildViewById(rootView, id);
            if (submitRatingButton == null) {
                break missingId;
            }

            id = R.id.washQualityRatingBar;
            RatingBar washQualityRatingBar = ViewBindings.findChildViewById(rootView, id);
            if (washQualityRatingBar == null) {
                break missingId;
            }

            // The last lookup; reaching past this check means all 59 views were found.
            id = R.id.washQualityRatingBarReadOnly;
            RatingBar washQualityRatingBarReadOnly = ViewBindings.findChildViewById(rootView, id);
            if (washQualityRatingBarReadOnly == null) {
                break missingId;
            }

            // The cast succeeds only when the view passed to bind is a RelativeLayout; the inflate
            // overloads always pass the root of activity_order_details, while a direct bind call
            // with another kind of view throws ClassCastException here.
            return new ActivityOrderDetailsBinding((RelativeLayout) rootView, backButton,
                    cancelBtnContainer, cancelNoteText, cancelOrderBtn, deliveryProofImage,
                    detailAddress, detailContact, detailItems, detailName, detailPayment,
                    detailPickup, detailTotal, feedbackCommentEditText, footerContainer,
                    headerLayout, orderDateChip, orderDetailsScrollView, paymentRefHint,
                    paymentRefInput, paymentRefLayout, paymentRefSend, paymentRefStatus,
                    paymentReferenceSection, paymentStatusBadge, proofSection, ratingCard,
                    ratingFormSection, ratingSubmittedSection, receiptAddress, receiptContact,
                    receiptCustomer, receiptDate, receiptDeliveryFee, receiptDeliveryRider,
                    receiptItemsSubtotal, receiptItemsTable, receiptLayout, receiptOrderId,
                    receiptPaymentMethod, receiptPickup, receiptProcessedBy, receiptRider,
                    receiptSubtotal, receiptTotal, rejectionReasonText, rejectionSection,
                    riderGpsStatus, riderInfoSection, riderNameDisplay, riderRatingBar,
                    riderRatingBarReadOnly, statusBannerCard, statusBannerIcon, statusBannerLabel,
                    statusBannerSubtitle, stepperContainer, submitRatingButton, washQualityRatingBar,
                    washQualityRatingBarReadOnly);
        }
        // Reached only through a break, so id holds the first missing view's id; getResourceName
        // returns a full name of the form package:type/entry, such as
        // com.example.laundryease:id/cancel_order_btn.
        String missingId = rootView.getResources().getResourceName(id);
        // Reports the missing view as a NullPointerException with that full resource name appended
        // to the fixed message, rather than returning null, so callers never receive a binding
        // with absent views.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
