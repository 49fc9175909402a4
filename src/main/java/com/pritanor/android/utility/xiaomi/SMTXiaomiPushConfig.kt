/*
 * Mutable settings defaulting to disabled, intervals 4 and 7, and an empty list.
 */
package com.pritanor.android.utility.xiaomi

class SMTXiaomiPushConfig {
    var isXiaomiPushEnabled = false
    var tokenSendInterval = 4
    var tokenRefreshInterval = 7
    var enableXiaomiPushFor = ArrayList<Int>()

}
