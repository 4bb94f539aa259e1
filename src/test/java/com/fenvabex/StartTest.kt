/*
 * Checks the start: the SDK init with the manifest ids, the splash that shows its ad and opens the
 * game once, the open put off until the resume when the ad ends while paused, and the game
 * activity's state after start.
 */
package com.fenvabex

import android.view.View
import android.view.ViewGroup
import com.fenvabex.libtoponad.ads.TopOnSplashActivity
import com.fenvabex.modules.MainModule
import com.fenvabex.modules.ModuleProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

class StartTest : RunningApp() {
    @Test
    fun appStartsTheSdkWithTheManifestIds() {
        // No activity is started here, so the init comes with the application, which Robolectric
        // creates before each test.
        val init = ShadowLog.getLogsForTag("ATSDK").map { it.msg }.filter { it.startsWith("init") }
        assertEquals(listOf("init app id a_placeholder_app, app key placeholder_app_key"), init)
    }

    @Test
    fun splashShowsItsAdThenOpensTheGameOnce() {
        val splash = startSplash()
        val container = splash.get().findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) as ViewGroup
        assertEquals(1, container.childCount)
        assertEquals(AppActivity::class.java.name, shadowOf(splash.get()).nextStartedActivity.component!!.className)
        // A second read is null, so the game was started only once.
        assertNull(shadowOf(splash.get()).nextStartedActivity)
        assertTrue(splash.get().isFinishing)
    }

    @Test
    fun dismissWhilePausedOpensTheGameAtTheNextResume() {
        val splash = Robolectric.buildActivity(TopOnSplashActivity::class.java).create().start().resume()
        looper.runOneTask()
        // The pause falls between the single task run and idle(), so the splash is paused when its
        // ad is dismissed.
        splash.pause()
        looper.idle()
        assertNull(shadowOf(splash.get()).nextStartedActivity)
        splash.resume()
        assertEquals(AppActivity::class.java.name, shadowOf(splash.get()).nextStartedActivity.component!!.className)
    }

    @Test
    fun gameStartLinksTheModulesLoadsTheAdsAndHidesTheNavigation() {
        val game = startGame().get()
        // The flag starts as true, so starting the game must have set it to false.
        assertFalse(ModuleProvider.get().getGameModule(MainModule::class.java).usesCustomExitWindow)
        assertEquals(listOf("Y", "1", "1"), listOf(ask(36), ask(118), ask(52)))
        assertTrue(game.window.decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_HIDE_NAVIGATION != 0)
    }
}
