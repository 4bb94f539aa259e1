// Stand-in for TopOn's interstitial (see ATSDK.kt): a shown ad plays through and closes at once.
package com.anythink.interstitial.api

import android.app.Activity
import android.content.Context
import com.anythink.core.api.ATAdInfo
import com.anythink.core.api.AdError
import com.anythink.core.api.StandInAd

class ATInterstitial(context: Context, placementId: String?) : StandInAd(placementId) {
    private var listener: ATInterstitialListener? = null

    fun setAdListener(listener: ATInterstitialListener) {
        this.listener = listener
    }

    fun load() {
        load({ listener?.onInterstitialAdLoaded() }, { listener?.onInterstitialAdLoadFail(it) })
    }

    /**
     * Clicks and video errors are never reported here, while TopOn's interstitial reports them as
     * they occur.
     */
    fun show(activity: Activity) {
        show(activity) { info ->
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
