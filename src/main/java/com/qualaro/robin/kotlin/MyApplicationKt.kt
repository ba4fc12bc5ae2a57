package com.qualaro.robin.kotlin

import android.app.Application
import android.util.Log
import app.store.model.AppConfig
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import com.google.firebase.database.FirebaseDatabase
import com.millionhairsbyven.R
import com.qualaro.robin.kotlin.data.preference.AppPreferences

class MyApplicationKt : Application() {

    override fun onCreate() {
        super.onCreate()
        // This must run before anything reads preferences, since AppPreferences throws until init
        // sets its field.
        AppPreferences.init(this)
        sdkInfo = SdkInfo(getString(R.string.sdk_key))
        AppConfig.BASE_API_URL = getString(R.string.base_api_url)
        // The live-sale chat and stream data live in a second Firebase project, "secondary".
        val secondary = FirebaseApp.getApps(this).firstOrNull { it.name == "secondary" }
            ?: FirebaseApp.initializeApp(
                this,
                FirebaseOptions.Builder()
                    .setApplicationId(getString(R.string.live_firebase_application_id))
                    .setProjectId(getString(R.string.live_firebase_project_id))
                    .setDatabaseUrl(getString(R.string.live_firebase_database_url))
                    .build(),
                "secondary"
            )
        // An app already named "secondary" is reused, because Firebase refuses to initialize the
        // same name twice. The database belongs to that app, not the default one.
        firebaseDatabase = FirebaseDatabase.getInstance(secondary)
    }

    /** The SDK key this build carries. */
    class SdkInfo(val key: String)

    companion object {
        @JvmField
        var sdkInfo = SdkInfo("")

        /** The live-sale database (of the "secondary" Firebase app). */
        lateinit var firebaseDatabase: FirebaseDatabase
            /**
             * Only onCreate sets this, and reading it before then throws
             * UninitializedPropertyAccessException.
             */
            private set

        /** Logs a caught error; [report] asks for it to be reported too, which this build does by logging. */
        @JvmStatic
        fun logError(error: Throwable, report: Boolean) {
            // Both values of report log the same way, at error level under "MyApplication".
            Log.e("MyApplication", error.toString(), error)
        }
    }
}
