/*
 * Loads remote images through Glide and shows one-button alert dialogs over an activity.
 */
package com.qualaro.robin.kotlin.utils

import android.app.Activity
import android.content.Context
import android.widget.ImageView
import androidx.appcompat.app.AlertDialog
import com.bumptech.glide.Glide
import com.qualaro.utils.AppUtils

object ImageLoader {

    /** Loads the picture at [url] into [view], showing the placeholder until it arrives. */
    fun loadImage(view: ImageView, url: String, context: Context) {
        Glide.with(context).load(url).placeholder(AppUtils.getPlaceholderImage()).into(view)
    }

    /**
     * onOk runs only when the positive button is pressed; dismissing the dialog with back or a
     * touch outside skips it.
     */
    fun showAlert(activity: Activity, message: String, positiveText: String, onOk: () -> Unit) {
        AlertDialog.Builder(activity)
            .setMessage(message)
            .setPositiveButton(positiveText) { _, _ -> onOk() }
            .show()
    }
}
