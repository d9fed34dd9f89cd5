/*
 * Wraps an Activity's content or any View in a LoadLayout and returns the LoadService that
 * switches its states. A Builder collects state callbacks and a default state. commit stores the
 * result as the shared default, and build returns a separate instance. Each register call creates
 * fresh callback instances, so two targets never share a state view.
 */
package com.calsalia.library.widget.loadsir.core

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import com.calsalia.library.widget.loadsir.callback.Callback
import com.calsalia.library.widget.loadsir.callback.SuccessCallback

/*
 * 状态页管理: register(目标) 把目标包进 LoadLayout, 返回 LoadService
 */
class LoadSir private constructor(private val builder: Builder) {

    fun register(target: Any?): LoadService<*> = register(target, null)

    fun register(target: Any?, onReloadListener: Callback.OnReloadListener?): LoadService<*> {
        // For an Activity, the first child of android.R.id.content is taken, which is the layout
        // given to setContentView.
        val content: View = when (target) {
            is Activity -> (target.findViewById<ViewGroup>(android.R.id.content)).getChildAt(0)
            is View -> target
            else -> throw IllegalArgumentException("LoadSir can only register an Activity or a View")
        }
        // The index and layout params are saved, then the content is removed so it can move into
        // the LoadLayout.
        val parent = content.parent as? ViewGroup
        var index = 0
        val params = content.layoutParams
        if (parent != null) {
            index = parent.indexOfChild(content)
            parent.removeView(content)
        }
        val loadLayout = LoadLayout(content.context, onReloadListener)
        loadLayout.setupSuccessLayout(SuccessCallback(content, content.context, onReloadListener))
        // Only the class of each builder callback is used: a new instance comes from its
        // no-argument constructor, so state kept in the builder instances is not carried over.
        builder.callbacks.forEach { loadLayout.addCallback(it.javaClass.newInstance()) }
        if (parent != null) {
            // The LoadLayout takes the content's old slot and layout params. A view that had no
            // parent is not attached anywhere.
            if (params != null) parent.addView(loadLayout, index, params) else parent.addView(loadLayout, index)
        }
        return LoadService<Any>(loadLayout, builder.defaultCallback)
    }

    class Builder {
        internal val callbacks = ArrayList<Callback>()
        internal var defaultCallback: Class<out Callback>? = null

        fun addCallback(callback: Callback): Builder {
            callbacks.add(callback)
            return this
        }

        fun setDefaultCallback(callback: Class<out Callback>): Builder {
            defaultCallback = callback
            return this
        }

        /** Makes this the configuration of [getDefault]. */
        fun commit() {
            // Replaces the default for later getDefault calls. Earlier registrations keep their
            // own callbacks.
            default = LoadSir(this)
        }

        fun build(): LoadSir = LoadSir(this)
    }

    companion object {
        @Volatile
        private var default: LoadSir? = null

        @JvmStatic
        fun getDefault(): LoadSir = default ?: synchronized(this) {
            default ?: LoadSir(Builder()).also { default = it }
        }

        @JvmStatic
        fun beginBuilder(): Builder = Builder()
    }
}
