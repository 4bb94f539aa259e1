package com.fenvabex.modules

import android.content.Intent
import android.content.res.Configuration

/**
 * A part of the game that ModuleProvider hands the application and activity lifecycle and the
 * engine's messages to. Every call does nothing unless the module overrides it.
 */
interface IModule {
    fun onApplicationCreate() {}
    fun onActivityCreate() {}
    fun onActivityResume() {}
    fun onActivityPause() {}
    fun onActivityDestroy() {}
    fun onRestart() {}
    fun onNewIntent(intent: Intent?) {}
    fun onReceiveCppMessage(action: Int, event: String) {}
    fun onReceiveCppMessageAndReturn(action: Int, event: String?): String? = null
    fun onConfigurationChanged(newConfig: Configuration?) {}
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {}
    fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>?, grantResults: IntArray?) {}
    fun onTerminate() {}
}
