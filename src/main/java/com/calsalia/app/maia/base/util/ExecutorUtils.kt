/*
 * Runs tasks on one shared cached thread pool, which creates threads on demand and reuses idle
 * ones.
 */
package com.calsalia.app.maia.base.util

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/*
 * 后台线程池
 */
object ExecutorUtils {

    private val executor: ExecutorService = Executors.newCachedThreadPool()

    @JvmStatic
    fun execute(runnable: Runnable) {
        executor.execute(runnable)
    }
}
