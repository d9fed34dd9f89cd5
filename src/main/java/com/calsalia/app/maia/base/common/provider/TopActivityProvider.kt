/*
 * Tracks the most recently created or resumed activity through the lifecycle callbacks of one
 * Application at a time. The list holds weak references, ordered from oldest to newest, with each
 * activity at most once. Destroyed activities are removed. Nothing is tracked until register has
 * been called.
 */
package com.calsalia.app.maia.base.common.provider

import android.app.Activity
import android.app.Application
import android.os.Bundle
import java.lang.ref.WeakReference

/*
 * 记录当前最上层 (最近 resume) 的 Activity
 */
class TopActivityProvider private constructor() : Application.ActivityLifecycleCallbacks {

    private val activities = ArrayList<WeakReference<Activity>>()
    private var registeredOn: Application? = null

    /** 最上层的 Activity, 没有时为 null */
    val topActivity: Activity?
        get() {
            // Cleared references are purged first. A finishing activity is skipped, so the live
            // one below it is returned.
            activities.removeAll { it.get() == null }
            return activities.lastOrNull { val a = it.get(); a != null && !a.isFinishing }?.get()
        }

    /** 开始跟踪这个应用的 Activity */
    fun register(application: Application) {
        // Registering the same Application again does nothing. A different Application replaces
        // the previous registration.
        if (registeredOn === application) return
        registeredOn?.unregisterActivityLifecycleCallbacks(this)
        registeredOn = application
        application.registerActivityLifecycleCallbacks(this)
    }

    private fun moveToTop(activity: Activity) {
        // Removing the activity before appending it keeps one entry per activity and puts it at
        // the end, which is the top.
        activities.removeAll { it.get() == null || it.get() === activity }
        activities.add(WeakReference(activity))
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) = moveToTop(activity)
    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityResumed(activity: Activity) = moveToTop(activity)
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {
        activities.removeAll { it.get() == null || it.get() === activity }
    }

    companion object {
        private val INSTANCE = TopActivityProvider()

        @JvmStatic
        fun getInstance(): TopActivityProvider = INSTANCE
    }
}
