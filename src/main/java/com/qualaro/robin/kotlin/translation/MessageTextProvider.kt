/*
 * Each property reads its live-video text from the translations on every access, so it picks up
 * language data set later and is "" until then.
 */
package com.qualaro.robin.kotlin.translation

import com.qualaro.utils.TranslationUtils

/** Translated message texts; "" when the language data has none. */
class MessageTextProvider {
    companion object {
        val priceText: String get() = TranslationUtils.translate("live_video_price")
        val priceRangeText: String get() = TranslationUtils.translate("live_video_price_range")
        val broadcastExitAlertText: String get() = TranslationUtils.translate("live_video_broadcast_exit_alert")
    }
}
