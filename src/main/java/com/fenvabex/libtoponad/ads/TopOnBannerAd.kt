/*
 * Wraps a TopOn ATBannerView in a full-width, 50dp FrameLayout inside the given RelativeLayout and
 * shows or hides it on request. onCreate builds the banner view and its container, both hidden.
 * loadBanner asks the SDK for an ad, and the listener records the result in banIsLoaded.
 * showBanner uses that flag to decide whether to make the container visible. A failed load
 * schedules delayed reloads on retryHandler; onDestory cancels them and removeBanner detaches and
 * destroys the view.
 */
package com.fenvabex.libtoponad.ads

import android.app.Activity
import android.os.Handler
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RelativeLayout
import com.anythink.banner.api.ATBannerListener
import com.anythink.banner.api.ATBannerView
import com.anythink.core.api.ATAdInfo
import com.anythink.core.api.AdError
import com.fenvabex.libtoponad.R
import com.fenvabex.utils.ConvertUtils
import com.fenvabex.utils.LogUtils
import wj.utils.WJUtils

class TopOnBannerAd(private val mActivity: Activity, private var mParentContainer: RelativeLayout) {

    /*************  objects ****************/
    private var atBannerView: ATBannerView? = null
    /**
     * Set only by the listener: true after a successful load, false after a failure or close.
     */
    private var banIsLoaded = false
    private var mBannerViewContainer: FrameLayout? = null
    /**
     * The no-argument Handler binds to the constructing thread's Looper, so this class must be
     * built on a thread that has one, normally the main thread.
     */
    private var retryHandler = Handler()
    /**
     * Multiplier for the retry delay, running from 1 to 10 and reset to 1 on a successful load.
     */
    private var retryLoad = 1

    fun banIsLoaded(): Boolean {
        return banIsLoaded
    }

    fun onCreate(unitId: String) {
        if (!TopOnValidAdId.isValidAdUnitId(unitId)) {
            LogUtils.W("Check Manifest Banner Id.")
        }

        // The view starts GONE and is only made visible by showBanner once a load has succeeded.
        atBannerView = ATBannerView(mActivity)
        atBannerView?.visibility = View.GONE
        atBannerView?.setPlacementId(unitId)
        atBannerView?.setBannerAdListener(topOnGenBanListener)

        // Runs after atBannerView is assigned so the container wraps the view just created.
        initBannerContainer()
    }

    fun onDestory() {
        // Drops any pending delayed loadBanner so it cannot run against the destroyed view.
        retryHandler.removeCallbacksAndMessages(null)
        atBannerView?.destroy()
    }

    fun initBannerContainer() {
        // Returns early so repeated calls never build a second container; removeBanner clears the
        // field.
        if (mBannerViewContainer != null) {
            return
        }

        mBannerViewContainer = FrameLayout(mActivity)
        val width = mActivity.resources.displayMetrics.widthPixels

        // Width is the screen width in pixels and height is 50dp converted to pixels, centred in
        // the frame.
        val bannerViewContainerParams = FrameLayout.LayoutParams(width, ConvertUtils.dip2px(50f))
        bannerViewContainerParams.gravity = Gravity.CENTER

        mBannerViewContainer!!.setBackgroundColor(mActivity.resources.getColor(R.color.banner_background_color))
        mBannerViewContainer!!.addView(atBannerView, bannerViewContainerParams)

        mBannerViewContainer!!.visibility = View.GONE
        // The new container is added to mParentContainer with MATCH_PARENT width and WRAP_CONTENT
        // height, but stays hidden.
        if (mBannerViewContainer!!.parent == null) {
            mParentContainer.addView(mBannerViewContainer, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        }
    }

    fun loadBanner() {
        atBannerView?.loadAd()
    }

    /**
     * params must hold at least three comma-separated fields, or bannerInfos[2] throws. Only the
     * third field is read: "0,0,-1" pins the banner to the parent's top, and any other value such
     * as "0,0,1" pins it to the bottom.
     */
    fun showBanner(params: String) {
        LogUtils.D("TopOn Show Banner.")
        val bannerInfos = params.split(",").toTypedArray()
        val bannerViewContainerParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        bannerViewContainerParams.addRule(if ("-1" == bannerInfos[2]) RelativeLayout.ALIGN_PARENT_TOP else RelativeLayout.ALIGN_PARENT_BOTTOM)
        bannerViewContainerParams.addRule(RelativeLayout.CENTER_HORIZONTAL)

        mBannerViewContainer?.layoutParams = bannerViewContainerParams
        // Both the container and the view are toggled because onCreate left the view itself GONE.
        if (banIsLoaded) {
            WJUtils.sendMessageToCppOnlyUnity(153, "1")
            mBannerViewContainer?.visibility = View.VISIBLE
            atBannerView?.visibility = View.VISIBLE
        } else {
            WJUtils.sendMessageToCppOnlyUnity(154, "1")
            mBannerViewContainer?.visibility = View.GONE
            atBannerView?.visibility = View.GONE
        }
    }

    fun hideBanner() {
        LogUtils.D("TopOn Hide Banner.")
        WJUtils.sendMessageToCppOnlyUnity(154, "1")
        mBannerViewContainer?.visibility = View.GONE
    }

    /**
     * After this call mBannerViewContainer is null, so showBanner and hideBanner no longer affect
     * anything on screen.
     */
    fun removeBanner() {
        hideBanner()
        mParentContainer.removeView(mBannerViewContainer)
        atBannerView?.destroy()
        mBannerViewContainer = null
    }
    /**
     * Reports true only when the container is visible and a loaded ad is held.
     */
    fun banIsShown(): Boolean { return mBannerViewContainer?.visibility == View.VISIBLE && banIsLoaded }

    /*----------------------------------------Generate Banner---------------------------------------*/
    private val topOnGenBanListener: ATBannerListener = object : ATBannerListener {
        override fun onBannerLoaded() {
            LogUtils.D("TopOn Banner OnBannerLoaded.")
            banIsLoaded = true
            retryLoad = 1
        }

        override fun onBannerFailed(adError: AdError) {
            LogUtils.E("TopOn Banner OnBannerFailed." + adError.printStackTrace())
            banIsLoaded = false
            retryLoad()
        }

        override fun onBannerClicked(atAdInfo: ATAdInfo) {
            LogUtils.D("TopOn Banner OnBannerClicked." + atAdInfo.toString())
            WJUtils.sendMessageToCppOnlyUnity(122, "1")
        }

        override fun onBannerShow(atAdInfo: ATAdInfo?) {
            LogUtils.D("TopOn Banner OnBannerShow.")
        }

        // A closed banner counts as not loaded, so a later showBanner keeps it hidden until
        // another load succeeds.
        override fun onBannerClose(atAdInfo: ATAdInfo) {
            LogUtils.D("TopOn Banner OnBannerClose." + atAdInfo.toString())
            banIsLoaded = false
            hideBanner()
        }

        override fun onBannerAutoRefreshed(atAdInfo: ATAdInfo?) {
            LogUtils.D("TopOn Banner OnBannerAutoRefreshed.")
        }

        override fun onBannerAutoRefreshFail(adError: AdError?) {
        }
    }

    //If the ad request fails, reload it later
    private fun retryLoad() {
        // Up to ten reloads are scheduled after consecutive failures; on the eleventh failure the
        // counter resets to 1 and nothing is scheduled.
        if (retryLoad > 10) {
            retryLoad = 1
            return
        }

        // The delay grows linearly: with retryLoad at 3, the reload runs after 30000 ms and the
        // counter becomes 4.
        retryHandler.postDelayed(
            {
                loadBanner()
            },
            (10 * 1000 * retryLoad).toLong()
        )

        retryLoad++
    }
}
