/*
 * Builds a view that fills its area with textureView and asks Android for permission on each
 * attached USB device that lacks it. It starts a camera preview when the posted task runs and
 * again whenever a grant broadcast arrives. The init block registers a receiver for the custom
 * permission action, and onDestroy must be called to unregister it and release the camera client.
 * takePicture saves the current frame of textureView as a JPEG at a path taken from a file URI or
 * a plain path.
 */
package expo.modules.usbcamera

import android.content.Context
import android.content.Intent

import com.jiangdg.ausbc.CameraClient
import com.jiangdg.ausbc.camera.a
import com.jiangdg.ausbc.camera.bean.CameraRequest

import expo.modules.kotlin.AppContext
import expo.modules.kotlin.Promise
import expo.modules.kotlin.views.ExpoView

import m6.b

/**
 * View that shows the preview of a USB camera in a TextureView.
 */
class UsbCameraView(context: Context, appContext: AppContext) : ExpoView(context, appContext) {
    private val textureView: b = b(context)
    /**
     * Null after onDestroy; while null, takePicture rejects and startPreview does nothing.
     */
    private var cameraClient: CameraClient? = null
    /**
     * Captures the context the receiver was registered on, so it is unregistered from that same
     * context.
     */
    private var unregisterPermissionReceiver: (() -> Unit)? = null

    init {
        // MATCH_PARENT on both axes makes the preview fill the whole view.
        addView(
            textureView,
            android.widget.LinearLayout.LayoutParams(
                android.widget.LinearLayout.LayoutParams.MATCH_PARENT,
                android.widget.LinearLayout.LayoutParams.MATCH_PARENT
            )
        )

        val cameraRequest = CameraRequest.a()
            .c(false)
            .a()

        // Falls back to the view's own context when appContext.reactContext is null.
        val ctx: Context = appContext.reactContext ?: context

        // Explicitly probe the USB bus and request permission with a PendingIntent
        // for every device that does not have it yet.
        try {
            val usbManager = context.getSystemService(Context.USB_SERVICE) as android.hardware.usb.UsbManager
            val deviceList = usbManager.deviceList
            android.util.Log.e("UsbCameraView", "Found ${deviceList.size} USB devices connected")
            
            for (Device in deviceList.values) {
                android.util.Log.e("UsbCameraView", "Checking device: ${Device.deviceName}, class: ${Device.deviceClass}, interfaces: ${Device.interfaceCount}")
                if (!usbManager.hasPermission(Device)) {
                    // setPackage limits the broadcast to this app, which pairs with
                    // RECEIVER_NOT_EXPORTED below on Android 13 and later.
                    val intent = Intent("com.photobooth.USB_PERMISSION")
                    intent.setPackage(context.getPackageName())
                    // FLAG_MUTABLE lets the system add EXTRA_PERMISSION_GRANTED to the intent;
                    // request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent for every
                    // device.
                    val flags = android.app.PendingIntent.FLAG_UPDATE_CURRENT or android.app.PendingIntent.FLAG_MUTABLE
                    val permissionIntent = android.app.PendingIntent.getBroadcast(ctx, 0, intent, flags)
                    // The answer comes back later as the broadcast handled by the receiver below.
                    usbManager.requestPermission(Device, permissionIntent)
                    android.util.Log.e("UsbCameraView", "Requested USB permission manually for ${Device.deviceName}")
                } else {
                    android.util.Log.e("UsbCameraView", "Already has USB permission for ${Device.deviceName}")
                }
            }
        } catch (e: Exception) {
             // A failed scan only prints its stack trace, and construction still registers the
             // receiver and builds the client.
             e.printStackTrace()
        }

        val usbPermissionReceiver = object : android.content.BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                 // A grant for any device triggers startPreview; a denial only logs.
                 if ("com.photobooth.USB_PERMISSION" == intent.action) {
                     synchronized(this) {
                         if (intent.getBooleanExtra(android.hardware.usb.UsbManager.EXTRA_PERMISSION_GRANTED, false)) {
                             android.util.Log.e("UsbCameraView", "Permission granted from Broadcast!")
                             startPreview()
                         } else {
                             android.util.Log.e("UsbCameraView", "Permission denied from Broadcast!")
                         }
                     }
                 }
            }
        }

        val filter = android.content.IntentFilter("com.photobooth.USB_PERMISSION")
        // From Android 13 a runtime receiver must declare whether it is exported; NOT_EXPORTED
        // stops other apps from delivering this action to it.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
             ctx.registerReceiver(usbPermissionReceiver, filter, Context.RECEIVER_NOT_EXPORTED)
        } else {
             ctx.registerReceiver(usbPermissionReceiver, filter)
        }
        unregisterPermissionReceiver = { ctx.unregisterReceiver(usbPermissionReceiver) }

        cameraClient = CameraClient.n.a(ctx)
            .l(a(ctx))
            .k(cameraRequest)
            .m(false)
            .a()

        // Auto-preview: start the preview from the view's message queue.
        post { startPreview() }
    }

    /**
     * Reads cameraClient at call time, so a call after onDestroy does nothing, and any exception
     * while starting is printed rather than thrown.
     */
    private fun startPreview() {
        try {
            cameraClient?.let {
                CameraClient.u(it, textureView, false, 2, null)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    val isCameraConnected: Boolean
        get() = cameraClient?.r() ?: false

    /**
     * The receiver goes first, so no later grant broadcast reaches startPreview; both fields are
     * then nulled, so a second call does nothing.
     */
    fun onDestroy() {
        unregisterPermissionReceiver?.invoke()
        unregisterPermissionReceiver = null
        // An error while releasing the client is printed and the field is still cleared.
        try {
            cameraClient?.k()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        cameraClient = null
    }

    fun takePicture(savePath: String, promise: Promise) {
        if (cameraClient == null) {
            promise.reject("ERR_CAMERA_NOT_READY", "Camera client is not initialized", null)
            return
        }
        try {
            // The picture is whatever textureView.bitmap returns at this moment, not a separate
            // shot from the client; null means no frame is available.
            val bitmap = textureView.bitmap
            if (bitmap == null) {
                promise.reject("ERR_CAPTURE_FAILED", "TextureView bitmap is null (is preview running?)", null)
                return
            }

            // Map a URI (e.g. "file:///data/user...") to a file path
            val uriPath = java.net.URI(savePath).path!!
            val validPath = if (uriPath.length > 0) uriPath else savePath.replace("file://", "")

            val targetFile = java.io.File(validPath)
            // use closes the stream even if compress throws; an existing file is overwritten, and
            // a missing parent directory throws and rejects the promise.
            java.io.FileOutputStream(targetFile).use { out ->
                bitmap.compress(android.graphics.Bitmap.CompressFormat.JPEG, 95, out)
            }

            // Resolves with the caller's original savePath, not the converted file path.
            promise.resolve(savePath)
        } catch (e: Exception) {
             promise.reject("ERR_CAPTURE_EXCEPTION", e.message ?: "Capture threw an exception", e)
        }
    }
}
