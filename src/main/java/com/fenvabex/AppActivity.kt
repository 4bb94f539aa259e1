/*
 * Hands each lifecycle step of the game activity to every module through the shared
 * ModuleProvider, calling the platform's super method first.
 */
package com.fenvabex

import android.app.Activity
import android.os.Bundle
import com.fenvabex.modules.ModuleProvider

/** The game activity: the engine draws here, and the modules get its lifecycle. */
class AppActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Records this activity before the modules run, since they and AdsUtils read the lateinit
        // ModuleProvider.activity.
        ModuleProvider.get().onActivityCreate(this)
    }

    override fun onResume() {
        super.onResume()
        ModuleProvider.get().onActivityResume()
    }

    override fun onPause() {
        super.onPause()
        ModuleProvider.get().onActivityPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        ModuleProvider.get().onActivityDestroy()
    }
}
