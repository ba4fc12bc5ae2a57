package com.qualaro.robin.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/** The product page, opened with the product's handle ("product_handle") and its title ("toolbarTitle"). */
public class ProductDetailsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The toolbar shows the caller's "toolbarTitle" extra; a missing extra gives null here.
        setTitle(getIntent().getStringExtra("toolbarTitle"));
    }
}
