/*
 * The app's Application class. On main-process init it stores the app-scoped EventViewModel in the
 * companion object and sets up Fresco without native libraries. It then runs sdkInit only when the
 * stored privacy flag is true. The other overrides wrap their super calls in NBS instrumentation
 * hooks.
 */
package com.calsalia.app.turbo

import android.content.Context
import com.calsalia.app.turbo.ui.activity.MainActivity
import com.calsalia.app.turbo.viewmodel.EventViewModel
import com.calsalia.library.baselib.core.BaseApplication
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.imagepipeline.core.ImagePipelineConfig
import com.facebook.imagepipeline.core.MemoryChunkType
import com.calsalia.library.baselib.ext.mmkv
import com.calsalia.library.net.interception.logging.util.LogUtils
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented

/**
 *  全局的Application
 */
@NBSInstrumented
class TurboApplication : BaseApplication(){
    companion object {
        /**
         * Set in onMainProcessInit; reading it earlier, such as through eventViewModel, throws
         * because it is still uninitialized.
         */
        lateinit var eventInstance : EventViewModel

        /**
         * A mutable app-wide value that starts at MainActivity.INDEX_HOME.
         */
        var FROM_TAB_INDEX: Int = MainActivity.INDEX_HOME
    }

    override fun onMainProcessInit() {
        super.onMainProcessInit()
        // This must run before anything reads eventViewModel, including OpenClickActivity's status
        // update.
        eventInstance = getAppViewModelProvider().get(EventViewModel::class.java)

        // 不加载 native 库 (Java 内存块 + Java 解码)，以便在没有 Fresco native 库的宿主上也能运行
        Fresco.initialize(this, ImagePipelineConfig.newBuilder(this).setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY).build(), null, false)
        //判断用户是否已经同意隐私权限
        if (mmkv.decodeBool("is_show_privacy", false)) {
            //初始化所有包含的模块
            sdkInit()
            LogUtils.d("sdkInit:", "application init")
        }
    }

    override fun attachBaseContext(context: Context?) {
        NBSAppInstrumentation.attachBaseContextBeginIns(context);
        super.attachBaseContext(context)
        NBSAppInstrumentation.attachBaseContextEndIns();
    }

    override fun onCreate() {
        NBSAppInstrumentation.applicationCreateBeginIns();
        super.onCreate()
        NBSAppInstrumentation.applicationCreateEndIns();
    }
}
