/*
 * Binds each Address in a list owned by the caller to a row showing the name, full line and
 * contact number, with a radio marking the chosen one. Taps on a row, its radio or its edit button
 * pass the adapter position at tap time to listeners the screen sets. The adapter never changes
 * the choice itself; the screen marks one through setSelectedPosition, which redraws all rows.
 */
package com.example.laundryease;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.laundryease.databinding.AddressItemBinding;

import java.util.List;

/**
 * Lists the saved addresses in the address book. The radio marks the chosen row;
 * a row tap and the edit button are passed on by position.
 */
public class AddressAdapter extends RecyclerView.Adapter<AddressAdapter.AddressViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public interface OnEditClickListener {
        void onEditClick(int position);
    }

    /**
     * The caller's list, held by reference; binding and getItemCount read it directly, so the
     * caller edits it and then notifies.
     */
    private List<Address> addressList;
    private Context context;
    /**
     * Starts with no row chosen.
     */
    private int selectedPosition = RecyclerView.NO_POSITION;
    private OnItemClickListener onItemClickListener;
    private OnEditClickListener onEditClickListener;

    public AddressAdapter(List<Address> addressList, Context context) {
        this.addressList = addressList;
        this.context = context;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public void setOnEditClickListener(OnEditClickListener listener) {
        this.onEditClickListener = listener;
    }

    /** The chosen row, or RecyclerView.NO_POSITION while none is chosen. */
    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        // Every row is rebound so the old radio clears and the new one checks.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public AddressViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        AddressItemBinding binding = AddressItemBinding.inflate(LayoutInflater.from(context), parent, false);
        return new AddressViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull AddressViewHolder holder, int position) {
        Address address = addressList.get(position);
        holder.binding.nameTextView.setText(address.getName());
        holder.binding.addressTextView.setText(address.getAddress());
        holder.binding.contactTextView.setText(address.getContactNumber());
        // Checked state is set on every bind because a recycled row keeps the state of the row it
        // showed before.
        holder.binding.addressRadioButton.setChecked(position == selectedPosition);

        // The radio is part of the row: tapping either one chooses it.
        holder.itemView.setOnClickListener(v -> onRowClicked(holder));
        // Setting the listeners on each bind replaces those left from the row's previous position.
        holder.binding.addressRadioButton.setOnClickListener(v -> onRowClicked(holder));
        holder.binding.editButton.setOnClickListener(v -> {
            // The position is read at tap time rather than at bind, since rows may move after
            // binding; a tap during a pending update gets NO_POSITION and is ignored.
            int current = holder.getBindingAdapterPosition();
            if (onEditClickListener != null && current != RecyclerView.NO_POSITION) {
                onEditClickListener.onEditClick(current);
            }
        });
    }

    private void onRowClicked(AddressViewHolder holder) {
        int current = holder.getBindingAdapterPosition();
        // With no listener set, a tap does nothing.
        if (onItemClickListener != null && current != RecyclerView.NO_POSITION) {
            onItemClickListener.onItemClick(current);
        }
    }

    @Override
    public int getItemCount() {
        return addressList.size();
    }

    static class AddressViewHolder extends RecyclerView.ViewHolder {
        final AddressItemBinding binding;

        AddressViewHolder(@NonNull AddressItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
