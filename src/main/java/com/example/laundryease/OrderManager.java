package com.example.laundryease;

import java.util.ArrayList;
import java.util.List;

/**
 * The cart: the one list of items the customer has picked while the app runs.
 * The booking screens add to it; Checkout shows, edits and clears it.
 */
public class OrderManager {
    private static OrderManager instance;
    private final List<OrderItem> orderItems = new ArrayList<>();

    private OrderManager() {
    }

    public static synchronized OrderManager getInstance() {
        if (instance == null) {
            instance = new OrderManager();
        }
        return instance;
    }

    public void addItem(OrderItem item) {
        orderItems.add(item);
    }

    public void removeItem(OrderItem item) {
        orderItems.remove(item);
    }

    /** The live list; changes to it change the cart. */
    public List<OrderItem> getOrderItems() {
        return orderItems;
    }

    /** Sum of the items' total prices. */
    public double getTotalCost() {
        double total = 0;
        for (OrderItem item : orderItems) {
            total += item.getTotalPrice();
        }
        return total;
    }

    public void clearOrder() {
        orderItems.clear();
    }
}
