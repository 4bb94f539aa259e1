/*
 * Reads the TopOn app credentials and placement ids from manifest metadata once, when the
 * companion object is first accessed. They are exposed as mutable statics so other code can read
 * them or replace them.
 */
package com.fenvabex.libtoponad.ads

import com.fenvabex.utils.MetaDataUtils

class TopOnIds {
    companion object{
        var APP_ID = MetaDataUtils.getValueCaseToString("TOP_ON_APP_ID")
        var APP_KEY = MetaDataUtils.getValueCaseToString("TOP_ON_APP_KEY")
        var GEN_INTER = MetaDataUtils.getValueCaseToString("TOP_ON_GEN_INTERSTITIAL")
        var GEN_BANNER = MetaDataUtils.getValueCaseToString("TOP_ON_GEN_BANNER")
        var REWARD_VIDEO = MetaDataUtils.getValueCaseToString("TOP_ON_REWARD_VIDEO")
        var SPLASH = MetaDataUtils.getValueCaseToString("TOP_ON_SPLASH")
    }
}
