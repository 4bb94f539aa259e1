/*
 * Connects a native game layer to the TopOn (AnyThink) ad SDK. Lifecycle callbacks set up the SDK,
 * the activity and three ad objects, and numeric action codes from native code pass through
 * onReceiveCppMessage and onReceiveCppMessageAndReturn to show, hide or query those ads.
 * onActivityCreate assigns mActivity and builds the banner, interstitial and rewarded ads that
 * later calls use. Resume and pause timestamps, the banner-hidden flag and the last interstitial
 * exposure time from AdsEventRecord decide when an interstitial may appear. The advertising id is
 * fetched on a worker thread and returned to native code as a string.
 */
package com.fenvabex.google

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Build
import android.text.TextUtils
import android.view.View
import com.anythink.core.api.ATSDK
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.google.android.gms.appset.AppSet
import com.fenvabex.libtoponad.ads.TopOnBannerAd
import com.fenvabex.libtoponad.ads.TopOnIds
import com.fenvabex.libtoponad.ads.TopOnInterstitialAd
import com.fenvabex.libtoponad.ads.TopOnRewardVideoAd
import com.fenvabex.modules.IModule
import com.fenvabex.modules.MainModule
import com.fenvabex.modules.ModuleProvider
import com.fenvabex.modules.MoreGameModule
import com.fenvabex.utils.AdsEventRecord
import com.fenvabex.utils.AdsUtils
import com.fenvabex.utils.ConvertUtils
import com.fenvabex.utils.LogUtils
import com.fenvabex.utils.ToastUtils
import com.unity3d.services.core.properties.ClientProperties
import java.util.concurrent.Executors
import org.OpenUDID.OpenUDID_manager

class GoogleChannelModule : IModule {
    private lateinit var mActivity : Activity

    private val CROSS_PROMOTION_FILTER = 4
    /**
     * Minimum gap in milliseconds between two interstitial exposures; showInterstitial skips a
     * show when the last exposure was 1 to 45,000 ms ago.
     */
    private val INTERSTITIAL_INTERVAL = 45000L
    /**
     * Minimum time in milliseconds the game must stay in the background before a type 2 trigger
     * may show an interstitial.
     */
    private val INTERSTITIAL_ON_RESUME = 90000L

    /**
     * Wall-clock times of the last resume and pause; their difference is the length of the latest
     * background stay, and both stay 0 until the first lifecycle callback.
     */
    private var ON_RESUME : Long = 0
    private var ON_PAUSE : Long = 0
    /**
     * Set by hideBanner and cleared by showBanner, so bannerIsShown reports false after a hide
     * even while the banner is still loaded.
     */
    private var hideBanner = false
    /**
     * While true, showBanner returns without showing anything.
     */
    private var promoteIsShown = false

    /**
     * Event string from action 12, passed unchanged to TopOnBannerAd.showBanner.
     */
    private var showBannerParams : String? = null
    /**
     * Written on the worker thread in AdvertisingIdTask and possibly later by the AppSet listener;
     * action 105 returns an empty string while it is null.
     */
    private var mAdvertisingId : String? = null

    private var topOnBannerAd : TopOnBannerAd? = null
    private var topOnInterstitialAd : TopOnInterstitialAd? = null
    private var topOnRewardVideoAd : TopOnRewardVideoAd? = null
    private var moreGameModule : MoreGameModule? = null

    fun GoogleChannelModule() {
        LogUtils.D("Welcome To GoogleChannelModule")
    }

    override fun onApplicationCreate() {
        val context = ModuleProvider.get().application.applicationContext
        ATSDK.setNetworkLogDebug(true)
        ATSDK.init(context, TopOnIds.APP_ID, TopOnIds.APP_KEY)
        ATSDK.integrationChecking(ClientProperties.getApplicationContext())
        ATSDK.testModeDeviceInfo(context) { s -> LogUtils.D("deviceInfo: $s") }
    }

    override fun onActivityCreate() {
        // mActivity is lateinit, so every method that touches it must run after this assignment.
        mActivity = ModuleProvider.get().activity
        moreGameModule = ModuleProvider.get().getGameModule(MoreGameModule::class.java)
        ModuleProvider.get().getGameModule(MainModule::class.java).setUseCustomExitWindow(false)
        // Must follow the mActivity assignment because each ad constructor takes the activity.
        initAdUnitId()
        fetchAdvertisingId()
        hideNavigation()
    }

    private fun hideNavigation() {
        // API 16 to 18 get a single fixed flag value; 19 and later get sticky immersive full
        // screen with the navigation bar hidden.
        if (Build.VERSION.SDK_INT in Build.VERSION_CODES.JELLY_BEAN..Build.VERSION_CODES.JELLY_BEAN_MR2) {
            val decorView = mActivity.window.decorView
            decorView.systemUiVisibility = 8
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            val decorView = mActivity.window.decorView
            val uiOptions = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or
                    View.SYSTEM_UI_FLAG_FULLSCREEN or
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            decorView.systemUiVisibility = uiOptions
        }
    }

    override fun onActivityResume() {
        ON_RESUME = System.currentTimeMillis()
    }

    override fun onActivityPause() {
        ON_PAUSE = System.currentTimeMillis()
    }

    override fun onActivityDestroy() {
        topOnBannerAd?.onDestory()
    }

    override fun onRestart() {
    }

    override fun onNewIntent(intent: Intent?) {

    }

    /**
     * Commands from native code that return nothing; action codes not listed here are ignored.
     */
    override fun onReceiveCppMessage(action: Int, event: String) {
        when (action) {
            12 -> {
                showBannerParams = event
                showBanner()
            }
            13, 35 -> hideBanner()
            31 -> {
                LogUtils.D("WJUtils Show Chart Boost.$event")
                // Event strings for action 31 go through the remapping in getTriggerCompatible.
                val type = getTriggerCompatible(event, 31)
                showInterstitial(type)
            }
            2000 -> {
                LogUtils.D("AdUtils Show Chart Boost.$event")
                // Action 2000 passes the event's own number through as the trigger type.
                val type = getTriggerCompatible(event, 2000)
                showInterstitial(type)
            }
            135 -> {
                LogUtils.D("WJUtils Show Chart Boost.$event")
                // Action 135 reuses the action 31 mapping, so the same event string gives the same
                // trigger type.
                val type = getTriggerCompatible(event, 31)
                showInterstitial(type)
            }
            143 -> LogUtils.D("Replacement Interstitial.$event")
            51 -> showRewardedAd()
        }
    }

    /**
     * Queries answered with strings; a null ad object counts as not ready or not shown, and
     * unknown actions return null.
     */
    override fun onReceiveCppMessageAndReturn(action: Int, event: String?): String? {
        return when (action) {
            36, 57 -> if (bannerIsShown() == true) "Y" else "N"
            52 -> if (isRewardedAdReady() != true) "0" else "1"
            // If 50 dp converts to 150 px on the device, this returns {0,150}.
            102 -> bannerSize
            105 -> mAdvertisingId ?: ""
            112 -> OpenUDID_manager.getOpenUDID() ?: ""
            118 -> if (isInterstitialReady() != true) "0" else "1"
            136 -> "N"
            else -> null
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration?) {

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>?, grantResults: IntArray?) {

    }

    fun attachBaseContext(base: Context?) {

    }

    override fun onTerminate(){
    }

    private fun fetchAdvertisingId() {
        // A fresh single-thread executor runs the lookup off the calling thread; shutdown lets the
        // queued task finish and then releases the thread.
        val executor = Executors.newSingleThreadExecutor()
        executor.execute(AdvertisingIdTask())
        executor.shutdown()
    }

    private inner class AdvertisingIdTask : Runnable {
        override fun run() {
            try {
                // getAdvertisingIdInfo blocks while it queries Play services, which is why this
                // runs on the executor thread.
                mAdvertisingId =
                    AdvertisingIdClient.getAdvertisingIdInfo(mActivity).id
                // When the id is null or equals the literal here, an app set id is requested; its
                // listener runs later, possibly after this method has returned.
                if (mAdvertisingId == null || mAdvertisingId == "00000000-0000-0000-0000-000000000000") {
                    val client = AppSet.getClient(mActivity)
                    val task = client.appSetIdInfo
                    task.addOnSuccessListener { appSetIdInfo ->
                        mAdvertisingId = appSetIdInfo.id
                    }
                }
                LogUtils.D("MediationTestSuite:$mAdvertisingId")
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                // Runs even after an exception, so a failed lookup still falls back to the
                // OpenUDID when one exists.
                if (TextUtils.isEmpty(mAdvertisingId) && OpenUDID_manager.getOpenUDID() != null) {
                    mAdvertisingId = OpenUDID_manager.getOpenUDID()
                }
            }
        }
    }

    /**
     * Init AdUnit ID
     */
    private fun initAdUnitId() {
        // The !! calls below throw if any of these ids is null.
        val BANNER_ID = TopOnIds.GEN_BANNER
        val INTER_ID = TopOnIds.GEN_INTER
        val REWARD_ID = TopOnIds.REWARD_VIDEO
        LogUtils.D("Admob Banner ID : $BANNER_ID")
        LogUtils.D("Admob Interstitial ID : $INTER_ID")
        LogUtils.D("Admob Rewarded Video ID : $REWARD_ID")
        val relativeLayout = AdsUtils.getSDKViewFrame()
        topOnBannerAd = TopOnBannerAd(mActivity, relativeLayout)
        topOnBannerAd?.let {
            // Each ad is created and starts loading at once, so later ready checks reflect this
            // first load.
            it.onCreate(BANNER_ID!!)
            it.loadBanner()
        }
        topOnInterstitialAd = TopOnInterstitialAd(mActivity)
        topOnInterstitialAd?.let {
            it.onCreate(INTER_ID!!)
            it.loadInterstitial()
        }
        topOnRewardVideoAd = TopOnRewardVideoAd(mActivity)
        topOnRewardVideoAd?.let {
            it.onCreate(REWARD_ID!!)
            it.loadRewardVideo()
        }
    }

    private fun isInterstitialReady() : Boolean? {
        return topOnInterstitialAd?.isInterIsLoaded()
    }

    /**
     * Type 0 or 1 never shows; type 2 needs a background stay of at least 90,000 ms plus the
     * cooldown; any other value, including -1, needs only the cooldown. Example: paused at 10,000
     * and resumed at 70,000 gives 60,000, below 90,000, so nothing shows.
     */
    private fun showInterstitial(type: Int) {
        when(type) {
            1, 0 -> {
                LogUtils.W("Play Game Or Play Button Not Show Interstitial")
            }
            2 -> {
                if (ON_RESUME - ON_PAUSE < INTERSTITIAL_ON_RESUME) {
                    LogUtils.W("Game BackGround Must Time More Than 90 seconds")
                } else {
                    val lastTimeInter = System.currentTimeMillis() - AdsEventRecord.get().getAdLastExposureTime("interstitial")
                    // A gap of 30,000 ms falls in 1..45,000 and blocks the show; a gap of 0 or
                    // less, or above 45,000, lets it through.
                    if ( lastTimeInter in 1..INTERSTITIAL_INTERVAL) {
                        LogUtils.W("Inter Is Not Cd Finish")
                    } else {
                        showMonetizeInterstitial()
                    }
                }
            }
            else -> {
                val lastTimeInter = System.currentTimeMillis() - AdsEventRecord.get().getAdLastExposureTime("interstitial")
                if (lastTimeInter in 1..INTERSTITIAL_INTERVAL) {
                    LogUtils.W("Inter Is Not Cd Finish")
                } else {
                    showMonetizeInterstitial()
                }
            }
        }
    }

    private fun showMonetizeInterstitial() {
        LogUtils.D("Inter Is Show")
        topOnInterstitialAd?.showInter()
    }

    private fun isRewardedAdReady() : Boolean? {
        return topOnRewardVideoAd?.isRewardVideoIsLoaded()
    }

    private fun showRewardedAd() {
        // The toast appears only when the ad object was never created; a created but unloaded ad
        // still gets showRewardVideo.
        if (null != topOnRewardVideoAd)
            topOnRewardVideoAd?.showRewardVideo()
        else
            ToastUtils.show("No Ads For Now, Please Try Again Later")
    }

    private fun showBanner() {
        hideBanner = false
        if (promoteIsShown) {
            LogUtils.W("Promote Is Shown,Not Show Banner")
            return
        }
        topOnBannerAd?.let {
            // When the banner has not loaded, nothing is shown and the more-game button keeps its
            // state.
            if (it.banIsLoaded()) {
                it.showBanner(showBannerParams!!)
                moreGameModule?.hideMoreGameButton()
            }
        }
    }

    private fun hideBanner() {
        hideBanner = true
        topOnBannerAd?.hideBanner()
        // The more-game button comes back only when moreGameLastTimeIsVisible reports true.
        moreGameModule?.let { module ->
            if (module.moreGameLastTimeIsVisible()) {
                module.showMoreGameButton()
            }
        }
    }

    private fun bannerIsShown() : Boolean? {
        // Returns null when no banner object exists, which callers treat as not shown.
        return if(hideBanner) false else topOnBannerAd?.banIsLoaded()
    }

    private val bannerSize : String
        get() = "{0," + ConvertUtils.dip2px(50f) + "}"


    /**
     * Maps an event string to a trigger type for showInterstitial, and an empty event gives -1.
     * For 2000 the event is parsed directly, so "2" gives 2 and a non-numeric string throws
     * NumberFormatException. For 31, "0" gives 3, "1" gives 0, "2" gives 2, "3" gives 5, and any
     * other string gives -1.
     */
    private fun getTriggerCompatible(event: String, action: Int): Int {
        if (TextUtils.isEmpty(event)) {
            return -1
        }
        if (action == 2000) {
            return event.toInt()
        }
        if (action == 31) {
            when (event) {
                "0" -> return 3
                "1" -> return 0
                "2" -> return 2
                "3" -> return 5
            }
        }
        return -1
    }

}
