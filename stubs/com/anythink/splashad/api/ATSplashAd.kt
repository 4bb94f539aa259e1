// Stand-in for TopOn's splash ad (see ATSDK.kt): a shown ad is a plain panel in the container,
// dismissed at once.
package com.anythink.splashad.api

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.view.ViewGroup
import android.widget.TextView
import com.anythink.core.api.ATAdInfo
import com.anythink.core.api.ATNetworkConfirmInfo
import com.anythink.core.api.AdError
import com.anythink.core.api.StandInAd

class ATSplashAd(context: Context, placementId: String?, private var listener: ATSplashExListener?) : StandInAd(placementId) {
    fun loadAd() {
        load({ listener?.onAdLoaded(false) }, { listener?.onNoAdError(it) })
    }

    /**
     * Clicks, deeplinks and download confirms are never reported here, while TopOn's splash
     * reports them as they occur.
     */
    fun show(activity: Activity, container: ViewGroup?) {
        val shown = show(activity) { info ->
            listener?.run {
                onAdShow(info)
                onAdDismiss(info, ATSplashAdExtraInfo())
            }
        }
        if (shown) container?.addView(TextView(activity).apply {
            text = "Splash ad"
            setTextColor(Color.WHITE)
            setBackgroundColor(Color.rgb(0x20, 0x40, 0x80))
        }, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
    }

    fun onDestory() {
        listener = null
    }
}

class ATSplashAdExtraInfo

interface ATSplashExListener {
    fun onAdLoaded(isTimeout: Boolean)
    fun onAdLoadTimeout()
    fun onNoAdError(adError: AdError?)
    fun onAdShow(entity: ATAdInfo?)
    fun onAdClick(entity: ATAdInfo?)
    fun onAdDismiss(entity: ATAdInfo?, splashAdExtraInfo: ATSplashAdExtraInfo?)
    fun onDeeplinkCallback(entity: ATAdInfo?, isSuccess: Boolean)
    fun onDownloadConfirm(context: Context?, entity: ATAdInfo?, model: ATNetworkConfirmInfo?)
}
