// Stand-in for TopOn's rewarded video (see ATSDK.kt): a shown video plays through, rewards and closes at once.
package com.anythink.rewardvideo.api

import android.app.Activity
import android.content.Context
import com.anythink.core.api.ATAdInfo
import com.anythink.core.api.AdError
import com.anythink.core.api.StandInAd

class ATRewardVideoAd(context: Context, placementId: String?) : StandInAd(placementId) {
    private var listener: ATRewardVideoListener? = null

    fun setAdListener(listener: ATRewardVideoListener) {
        this.listener = listener
    }

    fun load() {
        load({ listener?.onRewardedVideoAdLoaded() }, { listener?.onRewardedVideoAdFailed(it) })
    }

    /**
     * Play failures and clicks are never reported here, while TopOn's video reports them as they
     * occur.
     */
    fun show(activity: Activity) {
        show(activity) { info ->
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
