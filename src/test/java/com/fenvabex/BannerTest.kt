/*
 * Drives the banner through engine messages and through TopOnBannerAd directly, checking its place
 * in the SDK view frame, the More Games button and what the engine gets. The helpers read the
 * frame's children afresh on each use, and banner and moreGames throw unless exactly one child of
 * their kind is there.
 */
package com.fenvabex

import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.RelativeLayout
import com.fenvabex.libtoponad.ads.TopOnBannerAd
import com.fenvabex.modules.ModuleProvider
import com.fenvabex.modules.MoreGameModule
import com.fenvabex.utils.AdsUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class BannerTest : RunningApp() {
    private val frame get() = AdsUtils.getSDKViewFrame()
    private val views get() = (0 until frame.childCount).map(frame::getChildAt)
    private val banner get() = views.single { it is FrameLayout }
    private val moreGames get() = views.single { it is Button }

    /**
     * A set rule reads RelativeLayout.TRUE and a cleared one reads 0.
     */
    private fun rule(verb: Int) = (banner.layoutParams as RelativeLayout.LayoutParams).rules[verb]

    @Test
    fun showPutsTheLoadedBannerAtTheTopOrBottomAndHidesMoreGames() {
        startGame()
        assertEquals(View.VISIBLE, moreGames.visibility)
        // An event ending in -1 shows the banner at the top and hides More Games, and one ending
        // in 0 shows it at the bottom; each show gives the engine 153.
        send(12, "0,0,-1")
        assertEquals(RelativeLayout.TRUE, rule(RelativeLayout.ALIGN_PARENT_TOP))
        assertEquals(View.VISIBLE, banner.visibility)
        assertEquals(View.GONE, moreGames.visibility)
        send(12, "0,0,0")
        assertEquals(RelativeLayout.TRUE, rule(RelativeLayout.ALIGN_PARENT_BOTTOM))
        assertEquals(0, rule(RelativeLayout.ALIGN_PARENT_TOP))
        assertEquals(listOf(153, 153), engineGot())
    }

    @Test
    fun hideBringsMoreGamesBackOnlyIfItWasShowing() {
        startGame()
        assertEquals("{0,50}", ask(102))
        send(12, "0,0,-1")
        assertEquals("Y", ask(36))
        send(13)
        assertEquals(View.GONE, banner.visibility)
        assertEquals(View.VISIBLE, moreGames.visibility)
        assertEquals(listOf("N", "N"), listOf(ask(36), ask(57)))
        // Hidden by hand, the button is not showing at the next banner show, so the hide by action
        // 35 leaves it gone.
        ModuleProvider.get().getGameModule(MoreGameModule::class.java).hideMoreGameButton()
        send(12, "0,0,0")
        send(35)
        assertEquals(View.GONE, moreGames.visibility)
        assertEquals(listOf(153, 154, 153, 154), engineGot())
    }

    @Test
    fun bannerBeforeLoadAfterLoadAndRemoved() {
        val game = startGame().get()
        val ad = TopOnBannerAd(game, frame)
        ad.onCreate("b****")
        assertEquals(1, logged("Check Manifest Banner Id."))
        // Before the load this shows nothing, yet it gives the engine the 154 that heads its list.
        ad.showBanner("0,0,-1")
        assertFalse(ad.banIsShown())
        ad.loadBanner()
        looper.idle()
        ad.showBanner("0,0,-1")
        assertTrue(ad.banIsShown())
        val count = frame.childCount
        ad.removeBanner()
        ad.onDestory()
        assertFalse(ad.banIsShown())
        assertEquals(count - 1, frame.childCount)
        assertEquals(listOf(154, 153, 154), engineGot())
    }
}
