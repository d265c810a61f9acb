/*
 * Binds a list of Order objects to order cards showing a short id, a colored status chip, a
 * formatted date and total, and a four-dot progress timeline. Tapping a card opens
 * OrderDetailsActivity with the order's fields as extras. Status text, chip color and timeline
 * step all come from StatusMapper, given the raw status, whether a rider is named and whether the
 * order is pickup-only. The list is held by reference, so the owner changes it and calls a notify
 * method to refresh the cards.
 */
package com.example.laundryease;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.chip.Chip;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class OrderAdapter extends RecyclerView.Adapter<OrderAdapter.OrderViewHolder> {

    private Context context;
    /**
     * Shared with the caller, not copied; binding and getItemCount read it live.
     */
    private List<Order> orderList;

    public OrderAdapter(Context context, List<Order> orderList) {
        this.context = context;
        this.orderList = orderList;
    }

    @NonNull
    @Override
    public OrderViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.order_card_item, parent, false);
        return new OrderViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull OrderViewHolder holder, int position) {
        Order order = orderList.get(position);
        // A null entry returns early, so the recycled holder keeps whatever it last showed.
        if (order == null) return;

        // 1. Bind basic text data
        holder.orderIdText.setText(OrderIds.display(order.getOrderId()));

        // 2. Bind Status with dynamic colors based on the pipeline step
        String rawStatus = order.getStatus();
        boolean hasRider = StatusMapper.hasRider(order.getRiderName());
        boolean pickupOnly = StatusMapper.isPickupOnly(order.getPickupOption());
        holder.statusChip.setText(StatusMapper.toCustomerLabel(rawStatus, hasRider, pickupOnly));
        // The background is set on every bind, and the text is always set to white, because
        // recycled holders keep their previous styling.
        int chipBg = StatusMapper.toStatusColor(context, rawStatus, hasRider, pickupOnly);
        holder.statusChip.setChipBackgroundColor(ColorStateList.valueOf(chipBg));
        holder.statusChip.setTextColor(context.getColor(R.color.white));

        // 3. Format Date
        if (order.getTimestamp() instanceof Long) {
            // Only Long timestamps are formatted, as abbreviated month, day, year and 12-hour time
            // with AM/PM in the device locale; any other value, including null, shows "Recent
            // Service".
            SimpleDateFormat sdf = new SimpleDateFormat("MMM dd, yyyy • hh:mm a", Locale.getDefault());
            Date date = new Date((Long) order.getTimestamp());
            holder.orderDateText.setText(sdf.format(date));
        } else {
            holder.orderDateText.setText("Recent Service");
        }

        // 4. Format Total Cost
        holder.orderTotalText.setText(String.format(Locale.getDefault(), "₱%.2f", order.getTotalCost()));

        // 5. Status Timeline Progress
        int currentStep = StatusMapper.toStepIndex(rawStatus, hasRider, pickupOnly);
        // Below, the total is printed to two decimals, so 150.5 shows as ₱150.50.
        updateProgressUI(holder, currentStep);

        // Build string for passing to details
        StringBuilder itemSummary = new StringBuilder();
        // Adds one line per non-null item; a shirt with quantity 2 becomes "Shirt (x2)". The
        // trailing newline is trimmed when passed as an extra.
        if (order.getItems() != null) {
            for (OrderItem item : order.getItems()) {
                if (item == null) continue;
                itemSummary.append(item.getItemName()).append(" (x").append(item.getQuantity()).append(")\n");
            }
        }

        // The lambda captures this row's order and summary at bind time, and each rebind replaces
        // it with the current row's data.
        holder.itemView.setOnClickListener(v -> {
            Intent intent = new Intent(context, OrderDetailsActivity.class);
            intent.putExtra("orderId", order.getOrderId());
            // Passes the raw status, not the customer label shown on the chip.
            intent.putExtra("status", order.getStatus());
            intent.putExtra("customerName", order.getCustomerName());
            intent.putExtra("contactNumber", order.getContactNumber());
            intent.putExtra("address", order.getAddress());
            intent.putExtra("items", itemSummary.toString().trim());
            intent.putExtra("pickupOption", order.getPickupOption());
            intent.putExtra("paymentMethod", order.getPaymentMethod());
            intent.putExtra("totalCost", order.getTotalCost());
            context.startActivity(intent);
        });
    }

    private void updateProgressUI(OrderViewHolder holder, int currentStep) {
        int activeColor = context.getColor(R.color.primary);
        int inactiveColor = context.getColor(R.color.divider);

        // Step 0 is always active
        holder.dot1.setBackgroundResource(R.drawable.step_dot_active);
        
        // Step 1
        if (currentStep >= 1) {
            holder.dot2.setBackgroundResource(R.drawable.step_dot_active);
            holder.line1.setBackgroundColor(activeColor);
        } else {
            // Each branch sets both dot and line, so a recycled card never keeps a previous row's
            // colors.
            holder.dot2.setBackgroundResource(R.drawable.step_dot_inactive);
            holder.line1.setBackgroundColor(inactiveColor);
        }

        // Step 2
        if (currentStep >= 2) {
            holder.dot3.setBackgroundResource(R.drawable.step_dot_active);
            holder.line2.setBackgroundColor(activeColor);
        } else {
            holder.dot3.setBackgroundResource(R.drawable.step_dot_inactive);
            holder.line2.setBackgroundColor(inactiveColor);
        }

        // Step 3
        if (currentStep >= 3) {
            holder.dot4.setBackgroundResource(R.drawable.step_dot_active);
            holder.line3.setBackgroundColor(activeColor);
        } else {
            holder.dot4.setBackgroundResource(R.drawable.step_dot_inactive);
            holder.line3.setBackgroundColor(inactiveColor);
        }
    }

    @Override
    public int getItemCount() {
        return orderList.size();
    }

    /**
     * Caches the view lookups once per inflated card, so binding does not repeat findViewById.
     */
    static class OrderViewHolder extends RecyclerView.ViewHolder {
        TextView orderIdText, orderDateText, orderTotalText;
        Chip statusChip;
        View line1, line2, line3;
        View dot1, dot2, dot3, dot4;

        public OrderViewHolder(@NonNull View itemView) {
            super(itemView);
            orderIdText = itemView.findViewById(R.id.orderIdText);
            statusChip = itemView.findViewById(R.id.statusChip);
            orderDateText = itemView.findViewById(R.id.orderDateText);
            orderTotalText = itemView.findViewById(R.id.orderTotalText);

            dot1 = itemView.findViewById(R.id.dot1);
            dot2 = itemView.findViewById(R.id.dot2);
            dot3 = itemView.findViewById(R.id.dot3);
            dot4 = itemView.findViewById(R.id.dot4);

            line1 = itemView.findViewById(R.id.line1);
            line2 = itemView.findViewById(R.id.line2);
            line3 = itemView.findViewById(R.id.line3);
        }
    }
}
