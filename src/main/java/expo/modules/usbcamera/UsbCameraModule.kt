/*
 * Declares the UsbCamera module, whose whole surface is its view. Each JavaScript call is
 * forwarded to the UsbCameraView it targets, and when the host destroys that view, the view's own
 * teardown runs.
 */
package expo.modules.usbcamera

import expo.modules.kotlin.Promise
import expo.modules.kotlin.modules.Module
import expo.modules.kotlin.modules.ModuleDefinition

class UsbCameraModule : Module() {
    override fun definition() = ModuleDefinition {
        Name("UsbCamera")

        View(UsbCameraView::class) {
            AsyncFunction("takePicture") { view: UsbCameraView, savePath: String, promise: Promise ->
                view.takePicture(savePath, promise)
            }

            AsyncFunction("isCameraConnected") { view: UsbCameraView -> view.isCameraConnected }

            OnViewDestroys { view: UsbCameraView -> view.onDestroy() }
        }
    }
}
