/*
 * Shows a TopOn splash ad when the app launches, then opens the app's main screen through
 * GameUtils and finishes. The ad is requested in onCreate. The SDK callbacks then show it at once,
 * save it for onResume while the activity is in the background, or move on after a timeout, an
 * error or a dismissal. The inForeground, needJump and hasHandleJump flags are shared by the
 * lifecycle methods and the callbacks, so the jump happens only while the activity is resumed and
 * only once.
 */
package com.fenvabex.libtoponad.ads

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.widget.FrameLayout

import com.anythink.core.api.ATAdInfo
import com.anythink.core.api.ATNetworkConfirmInfo
import com.anythink.core.api.AdError
import com.anythink.splashad.api.ATSplashAd
import com.anythink.splashad.api.ATSplashAdExtraInfo
import com.anythink.splashad.api.ATSplashExListener
import com.fenvabex.utils.GameUtils
import com.fenvabex.utils.LogUtils

class TopOnSplashActivity : Activity(), ATSplashExListener {


    private var mATSplashAd: ATSplashAd? = null
    private var container: FrameLayout? = null
    private var needJump = false
    private var hasHandleJump = false
    private var inForeground = false
    private var needShowSplashAd = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        container = FrameLayout(this)
        setContentView(container)

        //init splash id
        if(!TopOnValidAdId.isValidAdUnitId(TopOnIds.SPLASH))
        {
            // This only warns; the ad is still requested with the same id.
            LogUtils.W("Check manifest splash id")
        }
        //Request SplashAd
        mATSplashAd = ATSplashAd(this, TopOnIds.SPLASH, this)
        mATSplashAd?.loadAd()
    }

    override fun onResume() {
        super.onResume()
        inForeground = true
        if (needJump) {
            jumpToMainActivity()
        }
        // The flag is set after the first resume, so a jump requested while paused is carried out
        // on the next resume.
        needJump = true
        if (needShowSplashAd) {
            needShowSplashAd = false
            if (mATSplashAd != null && mATSplashAd!!.isAdReady) {
                mATSplashAd!!.show(this, container)
            }
        }
    }

    override fun onPause() {
        super.onPause()
        inForeground = false
        needJump = false
    }

    override fun onDestroy() {
        super.onDestroy()
        mATSplashAd?.onDestory()
    }



    private fun jumpToMainActivity() {
        // While paused, needJump is false, so the request is recorded here and onResume completes
        // it.
        if (!needJump) {
            needJump = true
            return
        }
        //防止多次启动游戏页面
        if (!hasHandleJump) {
            hasHandleJump = true
            GameUtils.startAppActivity(this)
            finish()
        }
    }


    override fun onAdLoaded(isTimeout: Boolean) {
        // A load that timed out is not shown; onAdLoadTimeout handles that case.
        if (!isTimeout) {
            if (inForeground) {
                mATSplashAd?.show(this, container)
            } else {
                // onResume shows the ad once the activity is in the foreground again.
                needShowSplashAd = true
            }
        }
    }

    override fun onAdLoadTimeout() {
        jumpToMainActivity()
    }

    override fun onNoAdError(adError: AdError?) {
        LogUtils.E("Splash load error: $adError")
        jumpToMainActivity()
    }

    override fun onAdShow(entity: ATAdInfo?) {
        LogUtils.D("Splash load ad show pre: $entity")
        // Preloads the next splash ad as soon as this one is displayed.
        mATSplashAd?.loadAd()
    }

    override fun onAdClick(entity: ATAdInfo?) {
        LogUtils.D("Splash click:$entity")
    }

    override fun onAdDismiss(entity: ATAdInfo?, splashAdExtraInfo: ATSplashAdExtraInfo?) {
        LogUtils.D("Splash dismiss:$entity | $splashAdExtraInfo")
        jumpToMainActivity()
    }

    override fun onDeeplinkCallback(entity: ATAdInfo?, isSuccess: Boolean) {
        LogUtils.D("Splash deeplink $entity | $isSuccess")
    }

    override fun onDownloadConfirm(context: Context?, entity: ATAdInfo?, model: ATNetworkConfirmInfo?) {}
}
