/*
 * Writes a message to the debug log under the given tag.
 */
package com.qualaro.robin.kotlin.logging

import android.util.Log

class AppLogger {
    companion object {
        fun log(tag: String, msg: String) {
            Log.d(tag, msg)
        }
    }
}
