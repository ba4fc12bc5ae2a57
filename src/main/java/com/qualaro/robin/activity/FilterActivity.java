package com.qualaro.robin.activity;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;

import app.store.model.ProductFilter;

/** The product filter screen; it keeps the filters and the user's selections between loads. */
public class FilterActivity extends AppCompatActivity {
    /**
     * Static, so selections outlive each instance of the screen and are shared by all of them.
     */
    public static List<ProductFilter> selectedFilters = new ArrayList<>();
}
