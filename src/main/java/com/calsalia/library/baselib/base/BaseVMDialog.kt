/*
 * A DialogFragment base that inflates a fixed layout, binds it reflectively through the subclass's
 * type argument, then calls initView. onStart makes the window background transparent and places
 * the window by setGravity. show and dismiss guard against finishing activities, saved state and
 * repeated adds.
 */
package com.calsalia.library.baselib.base

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import java.lang.reflect.ParameterizedType

/*
 * 弹窗基类: 用 layoutId 建视图, DB 是该布局的绑定类 (带静态 bind(View))
 */
abstract class BaseVMDialog<DB : Any>(private val layoutId: Int) : DialogFragment() {

    /**
     * Stays unset when createBinding finds no usable bind method, and reading it then throws;
     * initView is where subclasses first reach it.
     */
    lateinit var mBinding: DB

    /** 弹窗位置 */
    open fun setGravity(): Int = Gravity.BOTTOM

    abstract fun initView()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(layoutId, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        createBinding(view)?.let { mBinding = it }
        initView()
    }

    override fun onStart() {
        super.onStart()
        // The transparent background lets the layout's own shape show, and the gravity is applied
        // again on every start.
        dialog?.window?.let { window ->
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            window.setGravity(setGravity())
        }
    }

    /**
     * 显示在这个 Activity 上
     */
    open fun show(activity: Activity?) {
        val fragmentActivity = activity as? FragmentActivity ?: return
        if (fragmentActivity.isFinishing || isAdded) return
        val manager = fragmentActivity.supportFragmentManager
        // After the state is saved a fragment commit would throw, so the dialog is simply not
        // shown.
        if (manager.isStateSaved) return
        try {
            // Shown at once, so a dismiss right after finds the dialog added.
            showNow(manager, javaClass.simpleName)
        } catch (e: IllegalStateException) {
            // The manager is busy executing transactions: queue it instead.
            show(manager, javaClass.simpleName)
        }
    }

    override fun dismiss() {
        // dismissAllowingStateLoss avoids the saved-state exception; a dialog that was never added
        // and has no manager is left alone.
        if (isAdded || isStateAttached()) dismissAllowingStateLoss()
    }

    /**
     * parentFragmentManager throws IllegalStateException when the fragment is not tied to a
     * manager, and that is turned into false.
     */
    private fun isStateAttached(): Boolean = try {
        parentFragmentManager
        true
    } catch (e: IllegalStateException) {
        false
    }

    @Suppress("UNCHECKED_CAST")
    private fun createBinding(view: View): DB? {
        // Walks up from the concrete class to the first generic superclass whose first type
        // argument is a class, then calls that class's static bind(View). For MyDialog :
        // BaseVMDialog<DialogLoadingBinding>(layout) this finds DialogLoadingBinding and calls its
        // JvmStatic bind. A type-variable argument lets the walk continue upward, while a missing
        // or non-static bind gives null.
        var type: Class<*>? = javaClass
        while (type != null) {
            val superType = type.genericSuperclass
            if (superType is ParameterizedType) {
                val arg = superType.actualTypeArguments.firstOrNull()
                if (arg is Class<*>) {
                    return try {
                        arg.getMethod("bind", View::class.java).invoke(null, view) as DB
                    } catch (e: Exception) {
                        null
                    }
                }
            }
            type = type.superclass
        }
        return null
    }
}
