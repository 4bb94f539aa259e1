/*
 * Checks the rewarded video through action 51, the id queries without Play Services, and which ad
 * unit ids count as valid.
 */
package com.fenvabex

import com.fenvabex.libtoponad.ads.TopOnValidAdId
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class RewardVideoAndIdsTest : RunningApp() {
    @Test
    fun loadedVideoPlaysRewardsClosesAndTheNextLoads() {
        startGame()
        send(51)
        // The stub plays, rewards and closes the video at once, so the engine gets 54, 53 and 55
        // in that order, and the reload after the close logs a second load.
        assertEquals(listOf(54, 53, 55), engineGot())
        assertEquals(2, logged("OnRewardedVideoAdLoaded"))
        assertEquals("1", ask(52))
    }

    @Test
    fun idQueriesFallBackToTheOpenUdidWithoutPlayServices() {
        startGame()
        // The advertising id is fetched on a thread of its own.
        var id = ask(105)
        // Polls up to 500 times, 10 ms apart, for about five seconds in all, while the id is null
        // or empty.
        for (wait in 1..500) if (id.isNullOrEmpty()) Thread.sleep(10).also { id = ask(105) }
        assertTrue(!id.isNullOrEmpty())
        assertEquals(ask(112), id)
        assertEquals("N", ask(136))
        assertNull(ask(999))
    }

    @Test
    fun adUnitIdIsValidUnlessMissingEmptyOrMasked() {
        assertTrue(TopOnValidAdId.isValidAdUnitId("b_banner"))
        assertFalse(TopOnValidAdId.isValidAdUnitId(null))
        assertFalse(TopOnValidAdId.isValidAdUnitId(""))
        assertFalse(TopOnValidAdId.isValidAdUnitId("b****"))
    }
}
