package com.fenvabex.utils

import android.content.pm.PackageManager
import com.fenvabex.modules.ModuleProvider

object MetaDataUtils {
    /** The application's meta-data value as a string (aapt keeps a number-like one as a number), or null. */
    fun getValueCaseToString(key: String): String? {
        val application = ModuleProvider.get().application
        val info = application.packageManager.getApplicationInfo(application.packageName, PackageManager.GET_META_DATA)
        return info.metaData?.get(key)?.toString()
    }
}
