// Stand-in for the USB camera library's CameraRequest and its builder a (a device: not rebuilt).
package com.jiangdg.ausbc.camera.bean

class CameraRequest private constructor() {
    class a {
        fun c(front: Boolean) = this

        fun a() = CameraRequest()
    }
}
