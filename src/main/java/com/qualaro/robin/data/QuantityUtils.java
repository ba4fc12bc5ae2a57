package com.qualaro.robin.data;

import app.store.model.Product;

/** Quantity rules for products in lists. */
public class QuantityUtils {

    /** The quantity a product starts with in a list: its minimum order quantity, else 1. */
    public static int resolveQuantity(Product product, ProductQuantityHelper helper) {
        // A minimum of 0 or less still gives 1; a minimum of 3 gives 3.
        return Math.max(1, product.getMin_inventory_quantity());
    }
}
