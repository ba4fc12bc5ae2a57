package com.qualaro.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import com.millionhairsbyven.R;
import com.qualaro.robin.kotlin.data.preference.AppPreferences;

import java.text.DecimalFormat;
import java.text.NumberFormat;

import app.store.model.AppConfig;

/** Small helpers shared by the screens. */
public class AppUtils {
    private static String sdkKey;

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /** Two-digit whole numbers, as a timer shows them (5 gives "05"). */
    public static NumberFormat getNumberFormat() {
        // A new DecimalFormat is made on every call. Values above 99 keep all their digits, so 123
        // gives "123".
        return new DecimalFormat("00");
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // When there is no connectivity service, there counts as no network.
        NetworkInfo network = manager == null ? null : manager.getActiveNetworkInfo();
        // A network that is still connecting counts as unavailable.
        return network != null && network.isConnected();
    }

    /** What an image view shows until its picture has loaded. */
    public static int getPlaceholderImage() {
        return R.drawable.placeholder;
    }

    /** The signed-in shopper's name, or "" when none is stored. */
    public static String getUserName() {
        // This reads the "NAME" key as text and gives "" when it was never stored.
        return AppPreferences.INSTANCE.getValue("NAME", "").toString();
    }

    public static void launchActivity(Intent intent, Context context) {
        // Starting from a non-Activity context, such as the Application, needs
        // FLAG_ACTIVITY_NEW_TASK, or startActivity throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** Buttons take the accent colour when the config gives one, else the primary colour. */
    public static boolean useAccentColor() {
        // An empty colour text counts as no colour.
        return AppConfig.ACCENT_COLOR != null && !AppConfig.ACCENT_COLOR.isEmpty();
    }

    /** The text with runs of white space made single spaces and the ends trimmed. */
    public static String cleanText(String text) {
        // Tabs and line breaks count as white space too, so "  a \n b " gives "a b". The text must
        // not be null.
        return text.replaceAll("\\s+", " ").trim();
    }

    /** Keeps the key of the SDK that the root config turns on. */
    public static void initSdk(Context appContext, String key) {
        // A later call replaces the key, and the context is not kept.
        sdkKey = key;
    }
}
