package com.qualaro.robin.data;

import android.content.Context;

/** Looks up the quantities the shopper has chosen for products. */
public class ProductQuantityHelper {
    private final Context context;

    /**
     * The helper holds the given context for as long as it lives.
     */
    public ProductQuantityHelper(Context context) {
        this.context = context;
    }
}
