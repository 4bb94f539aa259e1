/*
 * Checks when the interstitial shows: which message and event pairs may show it, the 90 seconds in
 * the background that event 2 needs, the 45-second cooldown after a close, and the ad's own load
 * and play state.
 */
package com.fenvabex

import com.anythink.interstitial.api.ATInterstitialListener
import com.fenvabex.libtoponad.ads.TopOnInterstitialAd
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class InterstitialTest : RunningApp() {
    /**
     * True when the message brings the engine one more 119, which each show gives.
     */
    private fun shows(action: Int, event: String): Boolean {
        val shown = engineGot().count { it == 119 }
        send(action, event)
        return engineGot().count { it == 119 } > shown
    }

    /** Starts the game and lets the clock, which starts near 0, pass the first cooldown. */
    private fun startPlaying() = startGame().also { advance(46) }

    @Test
    fun triggersMapToTypesAndOnlyTypesAboveOneShow() {
        startPlaying()
        for (action in listOf(31, 135)) {
            assertFalse(shows(action, "1"))
            assertFalse(shows(action, "2"))
            assertTrue(shows(action, "0"))
            // 46 seconds get past the 45-second cooldown that starts at the close.
            advance(46)
            assertTrue(shows(action, "3"))
            advance(46)
        }
        assertFalse(shows(2000, "0"))
        assertFalse(shows(2000, "1"))
        assertFalse(shows(2000, "2"))
        assertTrue(shows(2000, "5"))
        // Seven calls are refused, 2 × 2 in the loop and three for action 2000, and seven refusals
        // are logged, 4 + 3.
        assertEquals(4, logged("Play Game Or Play Button Not Show Interstitial"))
        assertEquals(3, logged("Game BackGround Must Time More Than 90 seconds"))
        assertEquals(List(5) { listOf(119, 120) }.flatten(), engineGot())
    }

    @Test
    fun typeTwoNeedsNinetySecondsInTheBackgroundAndTheCooldown() {
        val game = startPlaying()
        game.pause()
        advance(89)
        game.resume()
        assertFalse(shows(31, "2"))
        game.pause()
        advance(90)
        game.resume()
        assertTrue(shows(31, "2"))
        advance(1)
        // One second after that show the cooldown is still running, and this refusal logs the
        // cooldown message.
        assertFalse(shows(31, "2"))
        assertEquals(1, logged("Inter Is Not Cd Finish"))
    }

    @Test
    fun cooldownLastsFortyFiveSecondsAfterTheClose() {
        startPlaying()
        assertTrue(shows(31, "0"))
        advance(45)
        assertFalse(shows(31, "0"))
        advance(1)
        assertTrue(shows(31, "0"))
        assertEquals("1", ask(118))
    }

    @Test
    fun showLoadsWhenNothingIsReadyAndPlaybackAndClicksAreTracked() {
        val ad = TopOnInterstitialAd(startGame().get())
        ad.onCreate("b_interstitial")
        assertFalse(ad.showInter())
        looper.idle()
        assertTrue(ad.isInterIsLoaded())
        // Reflection reaches the private listener to send a click and a video error, which the
        // stub's show never sends.
        val listener = TopOnInterstitialAd::class.java.getDeclaredField("interstitialListener")
            .apply { isAccessible = true }.get(ad) as ATInterstitialListener
        listener.onInterstitialAdVideoStart(null)
        assertTrue(ad.isInterIsPlay())
        listener.onInterstitialAdClicked(null)
        listener.onInterstitialAdVideoError(null)
        assertFalse(ad.isInterIsPlay())
        assertTrue(ad.showInter())
        looper.idle()
        // 122 comes ahead of the show's 119 and 120, so the click or the video error sent it.
        assertEquals(listOf(122, 119, 120), engineGot())
    }
}
