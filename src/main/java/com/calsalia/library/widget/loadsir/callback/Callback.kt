package com.calsalia.library.widget.loadsir.callback

import android.content.Context
import android.view.LayoutInflater
import android.view.View

/*
 * 一种页面状态 (加载中/空/错误/成功…): 提供自己的布局, 点击时可触发重试
 */
abstract class Callback {

    private var rootView: View? = null
    private var context: Context? = null
    private var onReloadListener: OnReloadListener? = null

    /** Layout of this state; 0 means [onBuildView] supplies the view. */
    protected abstract fun onCreateView(): Int

    /** Builds the view by code instead of a layout; null means use [onCreateView]. */
    protected open fun onBuildView(context: Context): View? = null

    /** true: a tap on this state's view asks the listener to reload. */
    protected open fun onReloadEvent(context: Context?, view: View?): Boolean = false

    /** Whether the success content stays visible under this state. */
    open fun getSuccessVisible(): Boolean = false

    /** Called with the root view once it is built. */
    protected open fun onViewCreate(context: Context, view: View) {}

    /** Called every time this state is shown. */
    open fun onAttach(context: Context, view: View) {}

    /** Called when another state replaces this one. */
    open fun onDetach() {}

    fun setCallback(context: Context, listener: OnReloadListener?): Callback {
        this.context = context
        this.onReloadListener = listener
        return this
    }

    /** The root view of this state, built on first use. */
    fun obtainRootView(): View {
        rootView?.let { return it }
        val ctx = context ?: throw IllegalStateException("Callback is not attached to a context")
        val view = onBuildView(ctx) ?: LayoutInflater.from(ctx).inflate(onCreateView(), null)
        view.setOnClickListener { v ->
            if (!onReloadEvent(ctx, v)) {
                onReloadListener?.onReload(v)
            }
        }
        onViewCreate(ctx, view)
        rootView = view
        return view
    }

    /** Sets an already built view as this state's root view (used for the success content). */
    internal fun setRootView(view: View) {
        rootView = view
    }

    fun interface OnReloadListener {
        fun onReload(v: View)
    }
}
