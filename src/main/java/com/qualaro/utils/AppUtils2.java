package com.qualaro.utils;

import android.content.Context;

/** Keeps the key of the SDK that the root config turns on. */
public class AppUtils2 {
    private static String sdkKey;

    public static void initSdk(Context appContext, String key) {
        sdkKey = key;
    }
}
