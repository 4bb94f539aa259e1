/*
 * Opens the game activity, AppActivity, with an explicit intent started from the given activity.
 */
package com.fenvabex.utils

import android.app.Activity
import android.content.Intent
import com.fenvabex.AppActivity

object GameUtils {
    /** Opens the game activity. */
    fun startAppActivity(activity: Activity) {
        activity.startActivity(Intent(activity, AppActivity::class.java))
    }
}
