/*
 * Keeps an in-memory log of named events, capped at the newest 200, and also writes each event to
 * Logcat. Both write methods build an Event and pass it to record. recentEvents returns a copy
 * taken under the same lock.
 */
package com.calsalia.app.maia.sharp.util

import android.app.Application
import android.util.Log

/*
 * Maia 事件日志 (Sharp): 事件写入日志并保留最近的若干条
 */
object SharpUtils {

    private const val TAG = "MaiaSharp"
    private const val MAX_EVENTS = 200

    /** 一条事件 */
    data class Event(val tag: String, val name: String, val values: Map<String, Any?>, val time: Long)

    private val events = ArrayDeque<Event>()

    /** 最近的事件 (旧的在前) */
    @JvmStatic
    fun recentEvents(): List<Event> = synchronized(events) { events.toList() }

    @JvmStatic
    fun writeEventWithTag(application: Application?, tag: String, name: String, vararg extras: String) {
        val values = LinkedHashMap<String, Any?>()
        // Extras become keys extra0, extra1 and so on, e.g. ("a", "b") gives {extra0=a, extra1=b}.
        extras.forEachIndexed { i, v -> values["extra$i"] = v }
        record(Event(tag, name, values, System.currentTimeMillis()))
    }

    @JvmStatic
    fun writeEvent(application: Application?, name: String, values: Map<String, *>?) {
        // Copies the caller's map into a new one, uses an empty map for a null argument and leaves
        // the tag empty.
        record(Event("", name, values?.mapKeys { it.key } ?: emptyMap(), System.currentTimeMillis()))
    }

    private fun record(event: Event) {
        synchronized(events) {
            events.addLast(event)
            // Drops the oldest first, so the 201st event evicts the first one; Logcat output
            // happens outside the lock.
            while (events.size > MAX_EVENTS) events.removeFirst()
        }
        Log.i(TAG, "${event.tag}/${event.name} ${event.values}")
    }
}
