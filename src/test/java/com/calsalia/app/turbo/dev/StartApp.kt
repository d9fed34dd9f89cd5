package com.calsalia.app.turbo.dev

import android.app.Activity
import android.content.Intent
import com.calsalia.stub.server.ApiStandIn
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * Not a test (surefire skips it: the name does not end in Test): the body of the start command.
 * Launches the launcher activity of the merged manifest (or -Dstart.activity=fqcn), prints the
 * visible texts and, where Robolectric's native graphics load (StartAppPng), saves a PNG to -Dstart.out
 * (default target/start).
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-mdpi")
open class StartApp {
    companion object {
        /** The API stand-in on loopback; it sets turbo.baseUrl before the app starts. */
        @JvmStatic
        @BeforeClass
        fun apiStandIn() {
            println("API stand-in: " + ApiStandIn.start())
        }
    }

    @Test
    fun launch() {
        val app = RuntimeEnvironment.getApplication()
        val wanted = System.getProperty("start.activity")
        val intent: Intent = if (wanted.isNullOrBlank()) {
            app.packageManager.getLaunchIntentForPackage(app.packageName)
                ?: error("no launcher activity (MAIN/LAUNCHER) in the manifest")
        } else {
            Intent().setClassName(app.packageName, wanted)
        }
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(intent.component!!.className) as Class<out Activity>
        val activity = Screens.follow(Robolectric.buildActivity(cls, intent).setup().get())
        Screens.settle(activity)
        println("Screen: ${activity.javaClass.name}")
        Screens.visibleTexts(activity).forEach { println("  $it") }
        if (javaClass.isAnnotationPresent(GraphicsMode::class.java)) {
            val out = File(System.getProperty("start.out", "target/start"), activity.javaClass.simpleName + ".png")
            Screens.savePng(activity, out)
            println("Screenshot: ${out.absolutePath}")
        }
    }
}

/** The start with Robolectric's native graphics (its runtime 1.0.19 has x86_64 Linux libraries only). */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartAppPng : StartApp()
