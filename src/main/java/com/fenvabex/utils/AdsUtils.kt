package com.fenvabex.utils

import android.view.ViewGroup
import android.widget.RelativeLayout
import com.fenvabex.modules.ModuleProvider

object AdsUtils {
    private var sdkViewFrame: RelativeLayout? = null

    /** A RelativeLayout over the whole game activity for the ads' views, made once per activity. */
    fun getSDKViewFrame(): RelativeLayout {
        val activity = ModuleProvider.get().activity
        sdkViewFrame?.let { if (it.context === activity) return it }
        val frame = RelativeLayout(activity)
        activity.addContentView(frame, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        sdkViewFrame = frame
        return frame
    }
}
