/*
 * Loads and shows a TopOn rewarded video and reports start, reward and close to native code
 * through WJUtils.sendMessageToCpp. rewardVideoIsLoaded gates showRewardVideo. A load sets the
 * flag, and it is cleared once playback starts, fails or the ad closes, so one loaded ad is shown
 * at most once. Closing triggers a fresh load, and load failures retry after growing delays.
 */
package com.fenvabex.libtoponad.ads

import android.app.Activity
import android.os.Handler
import com.anythink.core.api.ATAdInfo
import com.anythink.core.api.AdError
import com.anythink.rewardvideo.api.ATRewardVideoAd
import com.anythink.rewardvideo.api.ATRewardVideoListener
import com.fenvabex.utils.LogUtils
import wj.utils.WJUtils

class TopOnRewardVideoAd(private val mActivity: Activity) {
    /*************  objects ****************/
    private var rewardVideoIsLoaded = false
    /**
     * Stays null until onCreate runs, so load and show calls before then do nothing.
     */
    private var atRewardVideoAd: ATRewardVideoAd? = null //ad
    private var retryHandler = Handler()
    private var retryLoad = 1

    fun isRewardVideoIsLoaded(): Boolean {
        return rewardVideoIsLoaded
    }

    fun onCreate(unitId: String) {
        if (!TopOnValidAdId.isValidAdUnitId(unitId)) {
            LogUtils.W("Check Manifest Reward Video Id.")
        }

        atRewardVideoAd = ATRewardVideoAd(mActivity, unitId)
        atRewardVideoAd?.setAdListener(rewardVideoListener)
    }

    fun loadRewardVideo() {
        atRewardVideoAd?.load()
    }

    /**
     * Uses the local flag, not the SDK's readiness. If the flag is false it starts a load and
     * returns false.
     */
    fun showRewardVideo(): Boolean {
        if (rewardVideoIsLoaded) {
            atRewardVideoAd?.show(mActivity)
            return true
        } else {
            loadRewardVideo()
            return false
        }
    }

    /*----------------------------------------Reward Video-----------------------------------------*/
    private val rewardVideoListener: ATRewardVideoListener = object : ATRewardVideoListener {

        override fun onRewardedVideoAdLoaded() {
            LogUtils.D("TopOn Reward Video OnRewardedVideoAdLoaded.")
            rewardVideoIsLoaded = true
            retryLoad = 1
        }

        override fun onRewardedVideoAdFailed(adError: AdError?) {
            LogUtils.E("TopOn Reward Video OnRewardedVideoAdFailed. $adError")
            rewardVideoIsLoaded = false
            retryLoad()
        }

        override fun onRewardedVideoAdPlayStart(entity: ATAdInfo?) {
            LogUtils.D("TopOn Reward Video OnRewardedVideoAdPlayStart. $entity")
            WJUtils.sendMessageToCpp(54, "3")
            // The flag is cleared at play start, so a second show request during playback loads
            // instead of showing.
            rewardVideoIsLoaded = false
        }

        override fun onRewardedVideoAdPlayFailed(adError: AdError?, entity: ATAdInfo?) {
            rewardVideoIsLoaded = false
        }

        //close the ad
        override fun onRewardedVideoAdClosed(entity: ATAdInfo?) {
            LogUtils.D("TopOn Reward Video OnRewardedVideoAdClosed. $entity")
            // Code 55 is sent on close, after any 53 sent from onReward, and then the next ad is
            // loaded.
            WJUtils.sendMessageToCpp(55, "3")
            rewardVideoIsLoaded = false
            loadRewardVideo()
        }

        //get Reward
        override fun onReward(entity: ATAdInfo?) {
            LogUtils.D("TopOn Reward Video OnReward. $entity")
            WJUtils.sendMessageToCpp(53, "3")
        }

        override fun onRewardedVideoAdPlayEnd(entity: ATAdInfo?) {}
        override fun onRewardedVideoAdPlayClicked(entity: ATAdInfo?) {}
    }

    //If the ad request fails, reload it later
    private fun retryLoad() {
        // Retries stop after ten consecutive failures, and the counter resets to 1 for the next
        // failure.
        if (retryLoad > 10) {
            retryLoad = 1
            return
        }

        // With retryLoad at 5, the reload runs after 50000 ms and the counter becomes 6.
        retryHandler.postDelayed(
            {
                loadRewardVideo()
            },
            (10 * 1000 * retryLoad).toLong())

        retryLoad++
    }

}
