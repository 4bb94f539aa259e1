// Stand-in for TopOn's banner (see ATSDK.kt): the view reports loaded or failed on loadAd.
package com.anythink.banner.api

import android.content.Context
import android.widget.FrameLayout
import com.anythink.core.api.ATAdInfo
import com.anythink.core.api.ATSDK
import com.anythink.core.api.AdError

class ATBannerView(context: Context) : FrameLayout(context) {
    private var placementId: String? = null
    private var listener: ATBannerListener? = null

    fun setPlacementId(placementId: String?) {
        this.placementId = placementId
    }

    fun setBannerAdListener(listener: ATBannerListener?) {
        this.listener = listener
    }

    /**
     * Nothing is drawn and onBannerShow never fires here; TopOn's banner fills this view with its
     * ad.
     */
    fun loadAd() {
        ATSDK.load(placementId, { listener?.onBannerLoaded() }, { listener?.onBannerFailed(it) })
    }

    fun destroy() {
        listener = null
    }
}

interface ATBannerListener {
    fun onBannerLoaded()
    fun onBannerFailed(adError: AdError)
    fun onBannerClicked(atAdInfo: ATAdInfo)
    fun onBannerShow(atAdInfo: ATAdInfo?)
    fun onBannerClose(atAdInfo: ATAdInfo)
    fun onBannerAutoRefreshed(atAdInfo: ATAdInfo?)
    fun onBannerAutoRefreshFail(adError: AdError?)
}
