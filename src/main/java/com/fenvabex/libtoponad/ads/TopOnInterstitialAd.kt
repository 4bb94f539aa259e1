/*
 * Loads and shows a TopOn interstitial, tracking in flags whether an ad is loaded and whether its
 * video is playing. showInter shows only when the SDK reports the ad ready; otherwise it starts a
 * load and returns false. Listener callbacks send numeric events through WJUtils. On close, the
 * listener records the exposure time and reloads at once. Load failures schedule delayed retries
 * with a growing interval.
 */
package com.fenvabex.libtoponad.ads

import android.app.Activity
import android.os.Handler
import com.anythink.core.api.ATAdInfo
import com.anythink.core.api.AdError
import com.anythink.interstitial.api.ATInterstitial
import com.anythink.interstitial.api.ATInterstitialListener
import com.fenvabex.utils.AdsEventRecord
import com.fenvabex.utils.LogUtils
import wj.utils.WJUtils

class TopOnInterstitialAd(private val mActivity: Activity) {
    /*************  objects ****************/
    private var atInterstitial: ATInterstitial? = null

    /**
     * Set true when the video starts and cleared on close or on a video error.
     */
    private var interIsPlay = false
    private var interIsLoaded = false
    /**
     * Bound to the constructing thread's Looper, so construction must happen on a Looper thread.
     */
    private var retryHandler = Handler()
    private var retryLoad = 1
    fun isInterIsPlay(): Boolean { return interIsPlay }
    fun isInterIsLoaded(): Boolean { return interIsLoaded }

    fun onCreate(unitId: String) {
        if (!TopOnValidAdId.isValidAdUnitId(unitId)) {
            LogUtils.W("Check Manifest Interstitial Id.")
        }

        atInterstitial = ATInterstitial(mActivity, unitId)
        atInterstitial?.setAdListener(interstitialListener)
    }

    fun loadInterstitial() {
        atInterstitial?.load()
    }

    /**
     * Readiness comes from the SDK's isAdReady rather than interIsLoaded. When nothing is ready, a
     * load starts and false is returned so the caller knows no ad appeared.
     */
    fun showInter(): Boolean {
        if (atInterstitial == null || !atInterstitial!!.isAdReady) {
            loadInterstitial()
            return false
        } else {
            atInterstitial!!.show(mActivity)
            return true
        }
    }

    /*----------------------------------------Interstitial-----------------------------------------*/
    private val interstitialListener: ATInterstitialListener = object : ATInterstitialListener {
        override fun onInterstitialAdLoaded() {
            LogUtils.D("TopOn Interstitial OnInterstitialAdLoaded.")
            interIsLoaded = true
            retryLoad = 1
        }

        override fun onInterstitialAdLoadFail(adError: AdError?) {
            LogUtils.E("TopOn Interstitial OnInterstitialAdLoadFail. " + adError)
            interIsLoaded = false
            retryLoad()
        }

        override fun onInterstitialAdClicked(entity: ATAdInfo?) {
            LogUtils.D("TopOn Interstitial OnInterstitialAdClicked. " + entity.toString())
            WJUtils.sendMessageToCppOnlyUnity(122, "2")
        }

        override fun onInterstitialAdShow(entity: ATAdInfo?) {
            LogUtils.D("TopOn Interstitial OnInterstitialAdShow. " + entity.toString())
            WJUtils.sendMessageToCppOnlyUnity(119, "2")
        }

        override fun onInterstitialAdClose(entity: ATAdInfo?) {
            LogUtils.D("TopOn Interstitial OnInterstitialAdClose. " + entity.toString())
            //event for cpp
            WJUtils.sendMessageToCppOnlyUnity(120, "2")
            //interstitial exposure time event
            AdsEventRecord.get().recordAdLastExposureTime("interstitial")
            //reset flags and reload an inter instantly
            interIsLoaded = false
            interIsPlay = false
            // Starts the next load straight after close, so an ad is usually ready for the
            // following showInter.
            loadInterstitial()
        }

        override fun onInterstitialAdVideoStart(entity: ATAdInfo?) {
            LogUtils.D("TopOn Interstitial OnInterstitialAdVideoStart. " + entity.toString())
            interIsPlay = true
        }

        override fun onInterstitialAdVideoEnd(entity: ATAdInfo?) {}
        override fun onInterstitialAdVideoError(adError: AdError?) {
            interIsPlay = false
        }
    }

    //If the ad request fails, reload it later
    private fun retryLoad() {
        // After ten delayed retries in a row without success, the counter returns to 1 and
        // retrying stops until another failure arrives.
        if (retryLoad > 10) {
            retryLoad = 1
            return
        }

        // The delay is 10 s times retryLoad: 10 s, then 20 s, up to 100 s on the tenth retry.
        retryHandler.postDelayed({
            loadInterstitial()
        }, (10 * 1000 * retryLoad).toLong()
        )

        retryLoad++
    }
}
