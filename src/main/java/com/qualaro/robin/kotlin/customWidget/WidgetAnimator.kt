/*
 * Fades a view in from fully transparent, or out to transparent, over the shared 250 ms.
 */
package com.qualaro.robin.kotlin.customWidget

import android.view.View

/** Fades panels in and out. */
class WidgetAnimator {
    companion object {
        private const val DURATION_MS = 250L

        fun showWithAnimation(view: View) {
            view.alpha = 0f
            view.animate().alpha(1f).setDuration(DURATION_MS).start()
        }

        /**
         * Only alpha drops to 0; the view keeps its visibility and its space in the layout.
         */
        fun hideWithAnimation(view: View) {
            view.animate().alpha(0f).setDuration(DURATION_MS).start()
        }
    }
}
