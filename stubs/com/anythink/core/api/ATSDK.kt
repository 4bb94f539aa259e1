// Stand-in for TopOn's (AnyThink's) ad SDK, which no registry serves: only the members that this
// project calls. It makes no network calls; every load of a placement fills it with a test ad.
package com.anythink.core.api

import android.app.Activity
import android.content.Context
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.util.Log

object ATSDK {
    private const val TAG = "ATSDK"
    private var initialized = false

    fun setNetworkLogDebug(debug: Boolean) {
        Log.d(TAG, "network log debug: $debug")
    }

    fun init(context: Context, appId: String?, appKey: String?) {
        initialized = true
        Log.d(TAG, "init app id $appId, app key $appKey")
    }

    fun integrationChecking(context: Context?) {
        Log.d(TAG, "integration checking: ${if (context == null) "no context" else "ok"}")
    }

    fun testModeDeviceInfo(context: Context, callback: DeviceInfoCallback) {
        callback.deviceInfo("${Build.MODEL}, Android ${Build.VERSION.RELEASE}")
    }

    /** Reports a load on the main thread: loaded, or an AdError without init or placement id. */
    internal fun load(placementId: String?, loaded: () -> Unit, failed: (AdError) -> Unit) {
        val error = when {
            !initialized -> AdError("2002", "ATSDK.init has not run")
            placementId.isNullOrEmpty() -> AdError("3001", "no placement id")
            else -> null
        }
        post { if (error == null) loaded() else failed(error) }
    }

    internal fun post(task: () -> Unit) {
        Handler(Looper.getMainLooper()).post(task)
    }
}

/** An ad of one placement: ready from a load until it shows into an activity that is not finishing. */
abstract class StandInAd internal constructor(private val placementId: String?) {
    var isAdReady = false
        private set

    internal fun load(loaded: () -> Unit, failed: (AdError) -> Unit) {
        ATSDK.load(placementId, { isAdReady = true; loaded() }, failed)
    }

    /** Reports the callbacks of a shown ad on the main thread, when it can show. */
    internal fun show(activity: Activity, callbacks: (ATAdInfo) -> Unit): Boolean {
        if (!isAdReady || activity.isFinishing) return false
        isAdReady = false
        val info = ATAdInfo(placementId)
        ATSDK.post { callbacks(info) }
        return true
    }
}

fun interface DeviceInfoCallback {
    fun deviceInfo(deviceInfo: String?)
}

class ATAdInfo(private val placementId: String?) {
    override fun toString() = "ATAdInfo(placement $placementId, test ad)"
}

class AdError(private val code: String, private val desc: String) {
    fun printStackTrace() = "code[$code] desc[$desc]"

    override fun toString() = printStackTrace()
}

class ATNetworkConfirmInfo
