package expo.modules.usbcamera

import android.app.Activity
import android.content.Intent
import android.hardware.usb.UsbDevice
import android.hardware.usb.UsbInterface
import android.hardware.usb.UsbManager
import android.os.Looper
import expo.modules.kotlin.AppContext
import expo.modules.kotlin.Promise
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowLog
import org.robolectric.util.ReflectionHelpers

@RunWith(RobolectricTestRunner::class)
class UsbCameraViewTest {
    @get:Rule
    val folder = TemporaryFolder()
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val camera = AppContext(activity, activity).load(UsbCameraModule())
    /**
     * Created but not attached, so no preview is open until showView runs or a permission is
     * granted.
     */
    private val view = camera.createView(activity)

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun connected() = camera.callView(view, "isCameraConnected")

    private fun takePicture(path: String) = camera.callView(view, "takePicture", path) as Promise

    private fun showView() {
        activity.setContentView(view)
        idle()
    }

    private fun answerPermission(granted: Boolean) {
        // Scoped to this package so it reaches the receiver the view registered for this action.
        activity.sendBroadcast(
            Intent("com.photobooth.USB_PERMISSION").setPackage(activity.packageName)
                .putExtra(UsbManager.EXTRA_PERMISSION_GRANTED, granted)
        )
        idle()
    }

    @Test
    fun shownViewOpensPreviewAndWritesJpeg() {
        showView()
        assertEquals(true, connected())
        val file = File(folder.root, "shot.jpg")
        assertEquals("file://$file", takePicture("file://$file").value)
        // 0xFF 0xD8 is the JPEG start-of-image marker, so the file holds JPEG data.
        assertEquals(listOf(0xFF.toByte(), 0xD8.toByte()), file.readBytes().take(2))
    }

    @Test
    fun permissionAnswerOpensPreviewOnlyWhenGranted() {
        idle()
        assertEquals(false, connected())
        // A denial leaves the camera closed; only a grant opens it.
        answerPermission(false)
        assertEquals(false, connected())
        answerPermission(true)
        assertEquals(true, connected())
    }

    @Test
    fun asksPermissionForAttachedDeviceThatLacksIt() {
        // A bare device with no interfaces, added without permission, so a freshly created view
        // must ask for it.
        val device = Shadow.newInstanceOf(UsbDevice::class.java)
        ReflectionHelpers.setField(device, "mName", "/dev/bus/usb/001/002")
        ReflectionHelpers.setField(device, "mInterfaces", arrayOf<UsbInterface>())
        shadowOf(activity.getSystemService(UsbManager::class.java)).addOrUpdateUsbDevice(device, false)
        camera.createView(activity)
        // Only this log line shows that the request was made.
        assertTrue(ShadowLog.getLogsForTag("UsbCameraView").any { it.msg.startsWith("Requested USB permission") })
    }

    @Test
    fun captureErrorPaths() {
        // The view is not shown yet, so there is no frame to capture.
        assertEquals("ERR_CAPTURE_FAILED", takePicture(File(folder.root, "unshown.jpg").path).code)
        showView()
        // The parent folder does not exist, so writing the file throws.
        assertEquals("ERR_CAPTURE_EXCEPTION", takePicture(File(folder.root, "missing/shot.jpg").path).code)
        camera.destroyView(view)
        // Destroying the view must unregister its permission receiver.
        assertFalse(shadowOf(activity.application).hasReceiverForIntent(Intent("com.photobooth.USB_PERMISSION")))
        assertEquals(false, connected())
        // After destroy, the camera reports disconnected and capture is refused as not ready.
        assertEquals("ERR_CAMERA_NOT_READY", takePicture(File(folder.root, "gone.jpg").path).code)
    }
}
