/*
 * At process start, fills the shared ModuleProvider with the application and three modules in a
 * fixed order, then calls onApplicationCreate on each, which reaches only the modules that
 * register stored.
 */
package com.fenvabex

import android.app.Application
import com.fenvabex.google.GoogleChannelModule
import com.fenvabex.modules.MainModule
import com.fenvabex.modules.ModuleProvider
import com.fenvabex.modules.MoreGameModule

/** Registers the game's modules and starts them. */
class GameApplication : Application() {
    override fun onCreate() {
        super.onCreate()
        ModuleProvider.get().register(this, MainModule(), MoreGameModule(), GoogleChannelModule())
        ModuleProvider.get().onApplicationCreate()
    }
}
