/*
 * Holds one order record for reading through Firebase's class mapping: the no-argument constructor
 * and the getter/setter pairs decide which children are filled. Children missing from the record
 * leave the defaults, null for objects, 0 for the costs and false for receiptSent. Nothing here
 * computes or checks values: totalCost is whatever was stored, not a sum of baseCost and
 * deliveryFee.
 */
package com.example.laundryease;

import java.util.List;

/**
 * One orders/{id} record as the customer screens read it. The record holds more fields
 * than these; the screens that need the others read them from the snapshot.
 */
public class Order {
    private String orderId;
    private String status;
    private String customerName;
    private String contactNumber;
    private String address;
    private String pickupOption;
    private String paymentMethod;
    /**
     * Costs are doubles and read as 0 when the record lacks them.
     */
    private double baseCost;
    private double deliveryFee;
    private double totalCost;
    private List<OrderItem> items;
    private Object timestamp; // Server timestamp; reads back as Long
    private String riderName;
    private String deliveryRiderName;
    private String staffName;
    /**
     * False when the record has no receiptSent child.
     */
    private boolean receiptSent;
    /**
     * Typed Object like timestamp, so readers must check its type before using it as a number.
     */
    private Object receiptSentAt;

    public Order() {
        // Required empty constructor for Firebase
    }

    public String getOrderId() { return orderId; }
    public String getStatus() { return status; }
    public String getCustomerName() { return customerName; }
    public String getContactNumber() { return contactNumber; }
    public String getAddress() { return address; }
    public String getPickupOption() { return pickupOption; }
    public String getPaymentMethod() { return paymentMethod; }
    public double getBaseCost() { return baseCost; }
    public double getDeliveryFee() { return deliveryFee; }
    /**
     * Returns the stored total; nothing is summed here.
     */
    public double getTotalCost() { return totalCost; }
    public List<OrderItem> getItems() { return items; }
    public Object getTimestamp() { return timestamp; }
    public String getRiderName() { return riderName; }
    public String getDeliveryRiderName() { return deliveryRiderName; }
    public String getStaffName() { return staffName; }
    /**
     * The "is" prefix maps this getter to the property receiptSent, the same name setReceiptSent
     * uses.
     */
    public boolean isReceiptSent() { return receiptSent; }
    public Object getReceiptSentAt() { return receiptSentAt; }

    /** Also used to set the database key after reading. */
    public void setOrderId(String orderId) { this.orderId = orderId; }
    public void setStatus(String status) { this.status = status; }
    public void setCustomerName(String customerName) { this.customerName = customerName; }
    public void setContactNumber(String contactNumber) { this.contactNumber = contactNumber; }
    public void setAddress(String address) { this.address = address; }
    public void setPickupOption(String pickupOption) { this.pickupOption = pickupOption; }
    public void setPaymentMethod(String paymentMethod) { this.paymentMethod = paymentMethod; }
    public void setBaseCost(double baseCost) { this.baseCost = baseCost; }
    public void setDeliveryFee(double deliveryFee) { this.deliveryFee = deliveryFee; }
    public void setTotalCost(double totalCost) { this.totalCost = totalCost; }
    public void setItems(List<OrderItem> items) { this.items = items; }
    public void setTimestamp(Object timestamp) { this.timestamp = timestamp; }
    public void setRiderName(String riderName) { this.riderName = riderName; }
    public void setDeliveryRiderName(String deliveryRiderName) { this.deliveryRiderName = deliveryRiderName; }
    public void setStaffName(String staffName) { this.staffName = staffName; }
    public void setReceiptSent(boolean receiptSent) { this.receiptSent = receiptSent; }
    public void setReceiptSentAt(Object receiptSentAt) { this.receiptSentAt = receiptSentAt; }
}
