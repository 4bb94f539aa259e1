package com.fenvabex.utils

import android.content.Context
import com.fenvabex.modules.ModuleProvider

/** When each kind of ad was last seen, kept in the app's preferences. */
class AdsEventRecord private constructor() {
    private val preferences
        get() = ModuleProvider.get().application.getSharedPreferences("ads_event_record", Context.MODE_PRIVATE)

    fun recordAdLastExposureTime(type: String) {
        preferences.edit().putLong(type, System.currentTimeMillis()).apply()
    }

    /** The time recorded for this type, or 0 when there is none. */
    fun getAdLastExposureTime(type: String): Long = preferences.getLong(type, 0L)

    companion object {
        private val record = AdsEventRecord()

        fun get() = record
    }
}
