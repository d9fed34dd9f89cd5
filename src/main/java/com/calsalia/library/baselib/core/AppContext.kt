@file:JvmName("AppContextKt")

package com.calsalia.library.baselib.core

import android.app.Application

/**
 * 全局 Application 上下文
 */
val appContext: Application
    get() = BaseApplication.instance
