/*
 * Turns dp into pixels by density, rounded: 10 dp at 2.75 gives 28.
 */
package com.fenvabex.utils

import com.fenvabex.modules.ModuleProvider

object ConvertUtils {
    fun dip2px(dpValue: Float): Int {
        val scale = ModuleProvider.get().application.resources.displayMetrics.density
        return (dpValue * scale + 0.5f).toInt()
    }
}
