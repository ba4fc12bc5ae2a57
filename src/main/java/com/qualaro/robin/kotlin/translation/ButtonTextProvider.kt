package com.qualaro.robin.kotlin.translation

import com.qualaro.utils.TranslationUtils

/** Translated button texts; "" when the language data has none. */
class ButtonTextProvider {
    companion object {
        /**
         * The text is looked up on every read, so it follows newly set language data.
         */
        val okText: String get() = TranslationUtils.translate("ok")
    }
}
