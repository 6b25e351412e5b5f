// Stand-in for React Native's receiver-registration helper under its obfuscated name.
package com.facebook.react.devsupport

import android.content.BroadcastReceiver
import android.content.Context
import android.content.IntentFilter

object v {
    @JvmStatic
    fun a(context: Context, receiver: BroadcastReceiver, filter: IntentFilter, flags: Int) =
        context.registerReceiver(receiver, filter, flags)
}
