/*
 * A Serializable order line holding the item name, chosen option, unit price and quantity, plus
 * optional selection keys. It has an empty constructor and setters so Firebase can map it. The
 * total price is computed on demand and is never stored as a field.
 */
package com.example.laundryease;

import com.google.firebase.database.Exclude;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class OrderItem implements Serializable {
    private String itemName;
    private String services; // Option name
    private double unitPrice;
    private int quantity;

    // Structured selection metadata. Nullable.
    private String group;
    private String itemKey;
    private String optionKey;
    private ArrayList<String> addOnKeys;

    public OrderItem() {
        // Required empty constructor for Firebase
    }

    public OrderItem(String itemName, String services, double unitPrice, int quantity) {
        this.itemName = itemName;
        this.services = services;
        this.unitPrice = unitPrice;
        this.quantity = quantity;
    }

    public String getItemName() { return itemName; }
    public String getServices() { return services; }
    public double getUnitPrice() { return unitPrice; }
    public int getQuantity() { return quantity; }

    public String getGroup() { return group; }
    public String getItemKey() { return itemKey; }
    public String getOptionKey() { return optionKey; }
    /**
     * Returns the internal list itself, so callers can change it; only the setter makes a copy.
     */
    public List<String> getAddOnKeys() { return addOnKeys; }

    public void setGroup(String group) { this.group = group; }
    public void setItemKey(String itemKey) { this.itemKey = itemKey; }
    public void setOptionKey(String optionKey) { this.optionKey = optionKey; }
    public void setAddOnKeys(List<String> addOnKeys) {
        // Copies the input, so later changes to the caller's list do not affect this item; null
        // stays null.
        this.addOnKeys = addOnKeys == null ? null : new ArrayList<>(addOnKeys);
    }

    /** Convenience setter that takes the full selection metadata in one call. */
    public void setSelection(String group, String itemKey, String optionKey,
                             List<String> addOnKeys) {
        setGroup(group);
        setItemKey(itemKey);
        setOptionKey(optionKey);
        setAddOnKeys(addOnKeys);
    }

    public void setItemName(String itemName) { this.itemName = itemName; }
    public void setServices(String services) { this.services = services; }

    /**
     * Takes Object so a number read as Double, Long or Integer is accepted; a stored 120 arriving
     * as Long becomes 120.0. Any other type, including null, leaves the current price unchanged.
     */
    public void setUnitPrice(Object unitPrice) {
        if (unitPrice instanceof Double) {
            this.unitPrice = (Double) unitPrice;
        } else if (unitPrice instanceof Long) {
            this.unitPrice = ((Long) unitPrice).doubleValue();
        } else if (unitPrice instanceof Integer) {
            this.unitPrice = ((Integer) unitPrice).doubleValue();
        }
    }

    public void setQuantity(int quantity) { this.quantity = quantity; }

    public void incrementQuantity() { this.quantity++; }
    /**
     * Stops at zero, so repeated decrements never make the quantity negative.
     */
    public void decrementQuantity() { if (this.quantity > 0) this.quantity--; }

    @Exclude
    public double getTotalPrice() {
        return unitPrice * quantity;
    }
}
