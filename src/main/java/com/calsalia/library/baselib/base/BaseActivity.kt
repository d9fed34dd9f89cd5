package com.calsalia.library.baselib.base

import android.view.View
import androidx.appcompat.app.AppCompatActivity

/*
 * 最基础的 Activity
 */
abstract class BaseActivity : AppCompatActivity() {

    /** 当前页面的布局 */
    abstract fun getLayoutId(): Int

    /** 用 DataBinding/ViewBinding 时返回绑定好的 View, 否则 null (用 [getLayoutId]) */
    open fun getDataBindView(): View? = null
}
