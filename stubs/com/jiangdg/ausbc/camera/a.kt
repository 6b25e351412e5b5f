// Stand-in for the USB camera library's UVC camera strategy (a device: not rebuilt).
package com.jiangdg.ausbc.camera

import android.content.Context

class a(context: Context)
