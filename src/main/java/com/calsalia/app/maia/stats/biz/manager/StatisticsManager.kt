/*
 * Marks statistics as initialized and records one StatisticsInit event tagged Maia in SharpUtils;
 * nothing shown resets initialized to false.
 */
package com.calsalia.app.maia.stats.biz.manager

import android.app.Application
import com.calsalia.app.maia.sharp.util.SharpUtils

/*
 * Maia 统计: 初始化后把启动事件写入事件日志
 */
class StatisticsManager {

    fun init(application: Application, config: Any?) {
        initialized = true
        SharpUtils.writeEventWithTag(application, "Maia", "StatisticsInit")
    }

    companion object {
        @JvmStatic
        var initialized: Boolean = false
            private set
    }
}
