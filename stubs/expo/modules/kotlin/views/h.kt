// Stand-in for Expo's ExpoView under its obfuscated name.
package expo.modules.kotlin.views

import android.content.Context
import android.widget.LinearLayout
import l7.c_2

open class h(context: Context, val appContext: c_2) : LinearLayout(context)
