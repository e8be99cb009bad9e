package com.priderio.wuye

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The start command (README): starts the backend stand-in and the app from its launcher under
 * Robolectric, waits for the first screen that waits for the user, prints it and writes its PNG.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStart {
    @Test
    fun start() {
        val activity = AppHarness.launch()
        AppHarness.waitUntil { AppHarness.dialog() != null || activity.isFinishing }
        val file = File(System.getProperty("start.png", "target/start.png"))
        AppHarness.snapshot(activity, file)
        println("backend stand-in: " + AppHarness.backend.url())
        println("screen: " + activity.javaClass.name)
        println("texts: " + AppHarness.texts(activity.window.decorView))
        AppHarness.dialog()?.let { println("dialog: " + AppHarness.texts(it.window!!.decorView)) }
        println("picture: " + file.absolutePath)
    }
}
