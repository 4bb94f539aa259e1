package com.fenvabex

import android.app.Activity
import android.content.Intent
import android.os.SystemClock
import com.fenvabex.modules.ModuleProvider
import java.time.Instant
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

/**
 * The start: `mvn -q test -Dtest=LaunchApp -Dmessages="12:0,0,-1;36;51"`. Launches the app from its
 * launch intent, follows each started activity, then plays the engine: each message ("action" or
 * "action:event", one a second) goes to the modules as a message and as a query, and each answer
 * is printed. The log goes to stdout.
 */
class LaunchApp : RunningApp() {
    @Test
    fun launch() {
        ShadowLog.getLogs().forEach { println("${"??VDIWEA"[it.type]}/${it.tag}: ${it.msg}") }
        ShadowLog.stream = System.out
        SystemClock.setCurrentTimeMillis(Instant.now().toEpochMilli())
        val app = RuntimeEnvironment.getApplication()
        var intent: Intent? = app.packageManager.getLaunchIntentForPackage(app.packageName)
        while (intent != null) {
            println("start ${intent.component!!.className}")
            @Suppress("UNCHECKED_CAST")
            val activityClass = Class.forName(intent.component!!.className) as Class<Activity>
            val activity = Robolectric.buildActivity(activityClass, intent).setup().get()
            intent = shadowOf(activity).nextStartedActivity
        }
        for (message in System.getProperty("messages").orEmpty().split(';').filter { it.isNotBlank() }) {
            val action = message.substringBefore(':').trim().toInt()
            val event = if (':' in message) message.substringAfter(':') else null
            println("engine sends $action ${event.orEmpty()}")
            ModuleProvider.get().onReceiveCppMessage(action, event.orEmpty())
            ModuleProvider.get().onReceiveCppMessageAndReturn(action, event)?.let { println("answer to $action: $it") }
            advance(1)
        }
    }
}
