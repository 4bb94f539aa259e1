/*
 * Rejects ad unit ids that are null, empty, or contain four asterisks as placeholders.
 */
package com.fenvabex.libtoponad.ads

import android.text.TextUtils

class TopOnValidAdId {
    companion object {
        fun isValidAdUnitId(adUnitId: String?): Boolean {
            return adUnitId != null && !TextUtils.isEmpty(adUnitId) && !adUnitId.contains("****")
        }
    }
}
