package com.fenvabex.modules

import android.view.View
import android.widget.Button
import com.fenvabex.utils.AdsUtils

/** The "More Games" button in the SDK view frame, showing from the start of the game activity. */
class MoreGameModule : IModule {
    private var moreGameButton: Button? = null
    private var lastTimeIsVisible = false

    override fun onActivityCreate() {
        moreGameButton = Button(ModuleProvider.get().activity).apply { text = "More Games" }
        AdsUtils.getSDKViewFrame().addView(moreGameButton)
    }

    fun showMoreGameButton() {
        moreGameButton?.visibility = View.VISIBLE
    }

    /** Hides the button and remembers whether it was showing. */
    fun hideMoreGameButton() {
        lastTimeIsVisible = moreGameButton?.visibility == View.VISIBLE
        moreGameButton?.visibility = View.GONE
    }

    fun moreGameLastTimeIsVisible() = lastTimeIsVisible
}
