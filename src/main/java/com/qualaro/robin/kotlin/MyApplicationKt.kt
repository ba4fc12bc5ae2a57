package com.qualaro.robin.kotlin

import android.app.Application
import android.util.Log
import com.millionhairsbyven.R
import com.qualaro.robin.kotlin.data.preference.AppPreferences

class MyApplicationKt : Application() {

    override fun onCreate() {
        super.onCreate()
        AppPreferences.init(this)
        sdkInfo = SdkInfo(getString(R.string.sdk_key))
    }

    /** The SDK key this build carries. */
    class SdkInfo(val key: String)

    companion object {
        @JvmField
        var sdkInfo = SdkInfo("")

        /** Logs a caught error; [report] asks for it to be reported too, which this build does by logging. */
        @JvmStatic
        fun logError(error: Throwable, report: Boolean) {
            Log.e("MyApplication", error.toString(), error)
        }
    }
}
