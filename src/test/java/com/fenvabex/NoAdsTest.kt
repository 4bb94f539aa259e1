/*
 * Runs the game with the three ad ids blanked, keeping the old values and putting them back after
 * each test so that later tests do not start with blank ids.
 */
package com.fenvabex

import com.fenvabex.libtoponad.ads.TopOnIds
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test

/** The game with empty ad ids, so that every load fails. */
class NoAdsTest : RunningApp() {
    private lateinit var ids: List<String?>

    @Before
    fun emptyIds() {
        ids = listOf(TopOnIds.GEN_BANNER, TopOnIds.GEN_INTER, TopOnIds.REWARD_VIDEO)
        TopOnIds.GEN_BANNER = ""
        TopOnIds.GEN_INTER = ""
        TopOnIds.REWARD_VIDEO = ""
    }

    @After
    fun restoreIds() {
        TopOnIds.GEN_BANNER = ids[0]
        TopOnIds.GEN_INTER = ids[1]
        TopOnIds.REWARD_VIDEO = ids[2]
    }

    private fun failures() = listOf("OnBannerFailed", "OnInterstitialAdLoadFail", "OnRewardedVideoAdFailed").map(::logged)

    @Test
    fun failedLoadsRetryAfterTenSecondsTimesTheAttemptUpToTenTimes() {
        startGame()
        for (kind in listOf("Banner", "Interstitial", "Reward Video")) assertEquals(1, logged("Check Manifest $kind Id."))
        for (attempt in 1..10) {
            // Retry n comes 10·n seconds after failure n: one second before it the count is still
            // n, and the advance(1) below brings the next failure; ten retries take 10 + 20 + … +
            // 100 = 550 seconds.
            advance(10L * attempt - 1)
            assertEquals(List(3) { attempt }, failures())
            advance(1)
        }
        advance(1000)
        // Eleven failures, the first load and ten retries, stay put through 1000 more seconds.
        assertEquals(List(3) { 11 }, failures())
        send(31, "0")
        advance(10)
        assertEquals(listOf(11, 13, 11), failures())
    }

    @Test
    fun withNothingLoadedQueriesSayNoAndTheVideoMessageStartsALoad() {
        startGame()
        assertEquals(listOf("N", "0", "0"), listOf(ask(36), ask(118), ask(52)))
        send(51)
        assertEquals(listOf(1, 1, 2), failures())
        assertEquals(listOf<Int>(), engineGot())
    }
}
