package com.calsalia.app.turbo.dev

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.io.FileOutputStream

/** Helpers shared by tests and the start command: settle the UI, list visible texts, save a PNG. */
object Screens {
    /** Run pending main-looper work and lay the window out again (after clicks, text changes...). */
    @JvmStatic
    fun settle(activity: Activity) {
        shadowOf(Looper.getMainLooper()).idle()
        val decor = activity.window.decorView
        val w = decor.width.takeIf { it > 0 } ?: activity.resources.displayMetrics.widthPixels
        val h = decor.height.takeIf { it > 0 } ?: activity.resources.displayMetrics.heightPixels
        decor.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY))
        decor.layout(0, 0, w, h)
    }

    /**
     * Drives the main looper (and waits for background work such as requests to the API stand-in) for up to
     * [millis], until [done] holds.
     */
    @JvmStatic
    fun await(millis: Long = 5000, done: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + millis
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100))
            if (done()) return true
            if (System.currentTimeMillis() > end) return false
            Thread.sleep(20)
        }
    }

    /** Follows the activities the app starts, as a phone would, up to [hops] times; returns the one showing. */
    @JvmStatic
    fun follow(start: Activity, hops: Int = 4, millis: Long = 5000): Activity {
        var current = start
        repeat(hops) {
            var next: Intent? = null
            await(millis) { next = shadowOf(current).nextStartedActivity; next != null }
            val intent = next ?: return current
            @Suppress("UNCHECKED_CAST")
            val cls = Class.forName(intent.component!!.className) as Class<out Activity>
            current = Robolectric.buildActivity(cls, intent).setup().get()
        }
        return current
    }

    /** Texts of all shown TextViews (buttons, edit texts, toolbar titles included), top to bottom. */
    @JvmStatic
    fun visibleTexts(activity: Activity): List<String> {
        val out = mutableListOf<Pair<Int, String>>()
        fun walk(v: View) {
            if (!v.isShown) return
            if (v is TextView && v.text.isNotEmpty()) {
                val loc = IntArray(2).also { v.getLocationInWindow(it) }
                val id = if (v.id != View.NO_ID) runCatching { v.resources.getResourceEntryName(v.id) }.getOrNull() else null
                out += loc[1] to "${v.javaClass.simpleName}${id?.let { "#$it" } ?: ""}: ${v.text}"
            }
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(activity.window.decorView)
        return out.sortedBy { it.first }.map { it.second }
    }

    /** Draw the decor view into a bitmap and save it as PNG (needs @GraphicsMode(NATIVE)). */
    @JvmStatic
    fun savePng(activity: Activity, file: File): File {
        settle(activity)
        val decor = activity.window.decorView
        val bmp = Bitmap.createBitmap(decor.width, decor.height, Bitmap.Config.ARGB_8888)
        decor.draw(Canvas(bmp))
        file.absoluteFile.parentFile.mkdirs()
        FileOutputStream(file).use { check(bmp.compress(Bitmap.CompressFormat.PNG, 100, it)) { "PNG encoding failed" } }
        return file
    }
}
