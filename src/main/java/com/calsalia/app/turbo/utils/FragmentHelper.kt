/*
 * Builds and commits one fragment transaction per call, either adding a fragment to a container or
 * showing one already present, while hiding the given others. Both methods share the
 * mIsSwitchFragmenting flag, which is true only while a call builds its transaction, so a call
 * entered in that window returns without doing anything.
 */
package com.calsalia.app.turbo.utils

import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

/**
 * Fragment辅助类
 */
object FragmentHelper {

    private var mIsSwitchFragmenting = false

    /**
     * 添加Fragment资源
     * @param resLayId 添加的控件ID
     * @param showFragment 显示的Fragment
     * @param manager FragmentManager
     * @param isAddBackStack 是否添加到返回键
     * @param hideFragments 隐藏的Fragment
     */
    fun addFragment(@IdRes resLayId: Int, showFragment: Fragment, manager: FragmentManager,
                    isAddBackStack: Boolean, vararg hideFragments: Fragment?) {
        if (mIsSwitchFragmenting) {
            return
        }
        mIsSwitchFragmenting = true
        val ft = manager.beginTransaction()
        //执行隐藏操作
        hideFragments.filter { it != null && it != showFragment }.forEach {
            ft.hide(it as Fragment)
        }
        //执行添加现实资源
        ft.add(resLayId, showFragment)
        if (isAddBackStack) {
            ft.addToBackStack(null)
        }
        ft.commit()
        mIsSwitchFragmenting = false
    }

    /**
     * 直接进行显示与隐藏
     */
    fun showHideFragment(showFragment: Fragment?, manager: FragmentManager,
                         isAddBackStack: Boolean, vararg hideFragments: Fragment?) {
        if (mIsSwitchFragmenting) {
            return
        }
        mIsSwitchFragmenting = true
        val ft = manager.beginTransaction()
        //执行隐藏操作
        hideFragments.filter { it != null && it.isAdded && it != showFragment }.forEach {
            ft.hide(it as Fragment)
        }
        //将显示的资源显示
        showFragment?.let {
            ft.show(it)
        }
        //将显示和隐藏进行提交
        if (isAddBackStack) {
            ft.addToBackStack(null)
        }
        ft.commit()
        mIsSwitchFragmenting = false
    }
}
