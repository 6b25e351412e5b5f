/*
 * Drives both modules the way JavaScript would and prints every result; it asserts nothing, so it
 * is a demo run rather than a check. The kiosk functions run in a fixed order, with isKioskActive
 * asked both before and after stopKiosk. Then a camera view is shown, asked to capture, destroyed
 * and asked to capture again.
 */
package com.photobooth

import android.app.Activity
import android.os.Looper
import expo.modules.kioskmode.KioskModule
import expo.modules.kotlin.AppContext
import expo.modules.kotlin.Promise
import expo.modules.usbcamera.UsbCameraModule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The start: loads both modules into the Expo stand-in around a Robolectric Activity and makes the calls
 * that JavaScript makes. Run it with `mvn -B test -Dtest=HostExample -Dphoto=/tmp/shot.jpg`.
 */
@RunWith(RobolectricTestRunner::class)
class HostExample {
    @Test
    fun run() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val appContext = AppContext(activity, activity)
        val kiosk = appContext.load(KioskModule())
        for (name in listOf("isDeviceOwner", "startKiosk", "isKioskActive", "stopKiosk", "isKioskActive")) {
            val result = kiosk.call(name)
            // Runs anything queued on the main looper before printing, so work a call posted there
            // has taken effect.
            shadowOf(Looper.getMainLooper()).idle()
            println("KioskMode.$name() -> $result")
        }

        val camera = appContext.load(UsbCameraModule())
        val view = camera.createView(activity)
        activity.setContentView(view)
        // Attaching and idling is what lets the view open its preview; before that,
        // isCameraConnected reports false.
        shadowOf(Looper.getMainLooper()).idle()
        println("UsbCamera.isCameraConnected() -> ${camera.callView(view, "isCameraConnected")}")
        // Falls back to /tmp/shot.jpg when no -Dphoto is given.
        val photo = System.getProperty("photo", "/tmp/shot.jpg")
        printPromise("takePicture($photo)", camera.callView(view, "takePicture", photo) as Promise)
        camera.destroyView(view)
        println("UsbCamera view destroyed")
        // Repeated after destroy to show the rejection the same call now gets.
        printPromise("takePicture($photo)", camera.callView(view, "takePicture", photo) as Promise)
    }

    /**
     * A set code means rejected; otherwise the resolved value is printed, which is null if the
     * promise was never settled.
     */
    private fun printPromise(call: String, promise: Promise) =
        println("UsbCamera.$call -> " + (promise.code?.let { "rejected $it: ${promise.message}" } ?: "resolved ${promise.value}"))
}
