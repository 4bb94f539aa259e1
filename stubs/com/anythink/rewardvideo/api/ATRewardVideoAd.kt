// Stand-in for TopOn's rewarded video (see ATSDK.kt): a shown video plays through, rewards and closes at once.
package com.anythink.rewardvideo.api

import android.app.Activity
import android.content.Context
import com.anythink.core.api.ATAdInfo
import com.anythink.core.api.ATSDK
import com.anythink.core.api.AdError

class ATRewardVideoAd(context: Context, private val placementId: String?) {
    private var listener: ATRewardVideoListener? = null
    private var isAdReady = false

    fun setAdListener(listener: ATRewardVideoListener) {
        this.listener = listener
    }

    fun load() {
        ATSDK.load(placementId, { isAdReady = true; listener?.onRewardedVideoAdLoaded() }, { listener?.onRewardedVideoAdFailed(it) })
    }

    fun show(activity: Activity) {
        if (!isAdReady || activity.isFinishing) return
        isAdReady = false
        val info = ATAdInfo(placementId)
        ATSDK.post {
            listener?.run {
                onRewardedVideoAdPlayStart(info)
                onReward(info)
                onRewardedVideoAdPlayEnd(info)
                onRewardedVideoAdClosed(info)
            }
        }
    }
}

interface ATRewardVideoListener {
    fun onRewardedVideoAdLoaded()
    fun onRewardedVideoAdFailed(adError: AdError?)
    fun onRewardedVideoAdPlayStart(entity: ATAdInfo?)
    fun onRewardedVideoAdPlayFailed(adError: AdError?, entity: ATAdInfo?)
    fun onRewardedVideoAdClosed(entity: ATAdInfo?)
    fun onReward(entity: ATAdInfo?)
    fun onRewardedVideoAdPlayEnd(entity: ATAdInfo?)
    fun onRewardedVideoAdPlayClicked(entity: ATAdInfo?)
}
