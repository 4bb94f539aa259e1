package com.fenvabex

import android.os.Looper
import com.fenvabex.libtoponad.ads.TopOnSplashActivity
import com.fenvabex.modules.ModuleProvider
import com.fenvabex.utils.LogUtils
import java.time.Duration
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog
import wj.utils.WJUtils

/** Runs the app as the manifest joins it, on Robolectric's clock, and plays the engine's side. */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["com.fenvabex"])
abstract class RunningApp {
    protected val looper get() = shadowOf(Looper.getMainLooper())

    /** Launches the splash; setup() lets the main looper run. */
    protected fun startSplash() = Robolectric.buildActivity(TopOnSplashActivity::class.java).setup()

    /** Starts the launcher and opens the game activity as the splash does. */
    protected fun startGame(): ActivityController<AppActivity> {
        val splash = startSplash()
        return Robolectric.buildActivity(AppActivity::class.java, shadowOf(splash.get()).nextStartedActivity).setup()
    }

    protected fun send(action: Int, event: String = "") {
        ModuleProvider.get().onReceiveCppMessage(action, event)
        looper.idle()
    }

    protected fun ask(action: Int) = ModuleProvider.get().onReceiveCppMessageAndReturn(action, null)

    /** The actions that the engine got, in order. */
    protected fun engineGot() = ShadowLog.getLogsForTag(WJUtils.TAG).map { it.msg.split(' ')[1].toInt() }

    protected fun logged(text: String) = ShadowLog.getLogsForTag(LogUtils.TAG).count { text in it.msg }

    protected fun advance(seconds: Long) = looper.idleFor(Duration.ofSeconds(seconds))
}
