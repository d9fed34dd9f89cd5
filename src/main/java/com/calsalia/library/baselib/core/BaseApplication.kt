/*
 * An Application base that publishes itself as the global instance and initialises MMKV, the
 * top-activity tracker and networking in every process. Setup that belongs only to the main
 * process is left to subclasses through onMainProcessInit. It also owns a ViewModelStore, so
 * ViewModels from getAppViewModelProvider live as long as the process.
 */
package com.calsalia.library.baselib.core

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.os.Build
import android.os.Process
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import com.calsalia.app.maia.base.common.provider.TopActivityProvider
import com.calsalia.library.net.NetworkInit
import com.tencent.mmkv.MMKV

/*
 * 基础 Application: 初始化 MMKV 与网络, 主进程里调用 onMainProcessInit,
 * 并持有一个随应用存活的 ViewModelStore (供全局 ViewModel 使用)
 */
open class BaseApplication : Application(), ViewModelStoreOwner {

    companion object {
        lateinit var instance: BaseApplication
    }

    private val appViewModelStore: ViewModelStore by lazy { ViewModelStore() }

    private val viewModelProvider: ViewModelProvider by lazy {
        ViewModelProvider(this, ViewModelProvider.AndroidViewModelFactory.getInstance(this))
    }

    override fun onCreate() {
        super.onCreate()
        // Assigned first so that appContext, and anything else reading instance, works during the
        // initialisers below; reading it before onCreate throws.
        instance = this
        MMKV.initialize(this)
        TopActivityProvider.getInstance().register(this)
        NetworkInit.init(this)
        if (isMainProcess()) {
            onMainProcessInit()
        }
    }

    /**
     * 主进程初始化, 子类在此做各自的初始化
     */
    open fun onMainProcessInit() {
    }

    override fun getViewModelStore(): ViewModelStore = appViewModelStore

    /**
     * 获取一个全局的 ViewModel
     */
    fun getAppViewModelProvider(): ViewModelProvider = viewModelProvider

    private fun isMainProcess(): Boolean {
        // If the process name cannot be found, the process is treated as main, so main-process
        // setup is not skipped.
        val name = currentProcessName() ?: return true
        return name == packageName
    }

    private fun currentProcessName(): String? {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // API 28 and up report the name directly; older versions search the running processes
            // for this pid, which may find nothing.
            return Application.getProcessName()
        }
        val pid = Process.myPid()
        val am = getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager ?: return null
        return am.runningAppProcesses?.firstOrNull { it.pid == pid }?.processName
    }
}
