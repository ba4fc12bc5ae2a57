package com.qualaro.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import app.store.model.DeepLinkMapping;

/** Opens shared and deep links. */
public class ShareHelper {

    /** Opens the link's target (its value) in whichever app handles it. */
    public static void openDeepLink(Activity activity, Context context, DeepLinkMapping mapping, String source) {
        // The value is opened as a URI with ACTION_VIEW; when no app handles it, startActivity
        // throws ActivityNotFoundException.
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(mapping.getValue())));
    }
}
