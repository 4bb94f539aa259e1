// Stand-in for TopOn's interstitial (see ATSDK.kt): a shown ad plays through and closes at once.
package com.anythink.interstitial.api

import android.app.Activity
import android.content.Context
import com.anythink.core.api.ATAdInfo
import com.anythink.core.api.ATSDK
import com.anythink.core.api.AdError

class ATInterstitial(context: Context, private val placementId: String?) {
    private var listener: ATInterstitialListener? = null

    /** True from a load until the ad shows. */
    var isAdReady = false
        private set

    fun setAdListener(listener: ATInterstitialListener) {
        this.listener = listener
    }

    fun load() {
        ATSDK.load(placementId, { isAdReady = true; listener?.onInterstitialAdLoaded() }, { listener?.onInterstitialAdLoadFail(it) })
    }

    fun show(activity: Activity) {
        if (!isAdReady || activity.isFinishing) return
        isAdReady = false
        val info = ATAdInfo(placementId)
        ATSDK.post {
            listener?.run {
                onInterstitialAdShow(info)
                onInterstitialAdVideoStart(info)
                onInterstitialAdVideoEnd(info)
                onInterstitialAdClose(info)
            }
        }
    }
}

interface ATInterstitialListener {
    fun onInterstitialAdLoaded()
    fun onInterstitialAdLoadFail(adError: AdError?)
    fun onInterstitialAdClicked(entity: ATAdInfo?)
    fun onInterstitialAdShow(entity: ATAdInfo?)
    fun onInterstitialAdClose(entity: ATAdInfo?)
    fun onInterstitialAdVideoStart(entity: ATAdInfo?)
    fun onInterstitialAdVideoEnd(entity: ATAdInfo?)
    fun onInterstitialAdVideoError(adError: AdError?)
}
