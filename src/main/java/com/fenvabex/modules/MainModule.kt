package com.fenvabex.modules

/** The game's main module. It only keeps whether the game's own exit window is to be used. */
class MainModule : IModule {
    var usesCustomExitWindow = true
        private set

    fun setUseCustomExitWindow(use: Boolean) {
        usesCustomExitWindow = use
    }
}
