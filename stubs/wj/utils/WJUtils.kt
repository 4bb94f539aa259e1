// Stand-in for the game engine's bridge: the engine is a host program that does not run here, so
// each message to it is only logged (tag WJUtils) as "<method> <action> <message>".
package wj.utils

import android.util.Log

object WJUtils {
    const val TAG = "WJUtils"

    fun sendMessageToCpp(action: Int, msg: String) {
        Log.i(TAG, "sendMessageToCpp $action $msg")
    }

    fun sendMessageToCppOnlyUnity(action: Int, msg: String) {
        Log.i(TAG, "sendMessageToCppOnlyUnity $action $msg")
    }
}
