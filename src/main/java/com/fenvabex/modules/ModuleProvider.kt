/*
 * Keeps one shared provider with the application, the current game activity and the module list,
 * and passes each lifecycle call and engine message to the modules in registration order. register
 * must come first: before it the list is empty, so the calls do nothing, and application is unset,
 * so reading it throws.
 */
package com.fenvabex.modules

import android.app.Activity
import android.app.Application

/**
 * Holds the registered modules, the application and the game activity, and hands every module the
 * lifecycle and the engine's messages.
 */
class ModuleProvider private constructor() {
    lateinit var application: Application
        private set
    lateinit var activity: Activity
        private set
    private var modules = listOf<IModule>()

    fun register(application: Application, vararg modules: IModule) {
        this.application = application
        this.modules = modules.toList()
    }

    /**
     * Gives the first registered module that is an instance of the class; with none, first throws
     * NoSuchElementException.
     */
    fun <T : IModule> getGameModule(moduleClass: Class<T>): T =
        moduleClass.cast(modules.first { moduleClass.isInstance(it) })

    fun onApplicationCreate() = modules.forEach { it.onApplicationCreate() }

    fun onActivityCreate(activity: Activity) {
        this.activity = activity
        modules.forEach { it.onActivityCreate() }
    }

    fun onActivityResume() = modules.forEach { it.onActivityResume() }

    fun onActivityPause() = modules.forEach { it.onActivityPause() }

    fun onActivityDestroy() = modules.forEach { it.onActivityDestroy() }

    fun onReceiveCppMessage(action: Int, event: String) = modules.forEach { it.onReceiveCppMessage(action, event) }

    /** The first answer that is not null. */
    fun onReceiveCppMessageAndReturn(action: Int, event: String?): String? =
        modules.firstNotNullOfOrNull { it.onReceiveCppMessageAndReturn(action, event) }

    companion object {
        private val provider = ModuleProvider()

        fun get() = provider
    }
}
