// Stand-in for Unity Ads' ClientProperties, which no registry serves. Unity Ads never starts here,
// so there is no application context.
package com.unity3d.services.core.properties

import android.content.Context

object ClientProperties {
    fun getApplicationContext(): Context? = null
}
