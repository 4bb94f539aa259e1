/*
 * Shows a short toast built on the application context, not an activity.
 */
package com.fenvabex.utils

import android.widget.Toast
import com.fenvabex.modules.ModuleProvider

object ToastUtils {
    fun show(msg: String) {
        Toast.makeText(ModuleProvider.get().application, msg, Toast.LENGTH_SHORT).show()
    }
}
