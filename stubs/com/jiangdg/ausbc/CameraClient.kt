// Stand-in for the USB camera library's CameraClient (a device: not rebuilt). Opening the preview gives the
// view a SurfaceTexture, so the view has a frame to hand out; closing leaves it closed.
package com.jiangdg.ausbc

import android.content.Context
import android.graphics.SurfaceTexture
import android.view.TextureView
import com.jiangdg.ausbc.camera.a
import com.jiangdg.ausbc.camera.bean.CameraRequest

class CameraClient private constructor() {
    private var open = false

    fun r(): Boolean = open

    fun k() {
        open = false
    }

    class Builder {
        fun l(strategy: a) = this

        fun k(request: CameraRequest) = this

        fun m(debug: Boolean) = this

        fun a() = CameraClient()
    }

    companion object n {
        fun a(context: Context) = Builder()

        fun u(client: CameraClient, view: TextureView, isReboot: Boolean, mask: Int, marker: Any?) {
            if (!view.isAvailable) view.setSurfaceTexture(SurfaceTexture(0))
            client.open = true
        }
    }
}
