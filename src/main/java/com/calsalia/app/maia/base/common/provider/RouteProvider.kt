/*
 * Looks up Maia service implementations by interface class in a singleton map that starts with
 * HttpServiceImpl for HttpService. register adds entries or replaces existing ones.
 */
package com.calsalia.app.maia.base.common.provider

import com.calsalia.app.maia.base.biz.service.HttpService
import com.calsalia.app.maia.base.biz.service.HttpServiceImpl

/*
 * Maia 服务路由: 按接口取实现
 */
class RouteProvider private constructor() {

    private val services = HashMap<Class<*>, Any>()

    init {
        services[HttpService::class.java] = HttpServiceImpl()
    }

    @Suppress("UNCHECKED_CAST")
    fun <T> getService(clazz: Class<T>): T {
        // A class with no entry throws IllegalArgumentException instead of returning null.
        return services[clazz] as? T ?: throw IllegalArgumentException("No Maia service for ${clazz.name}")
    }

    fun <T : Any> register(clazz: Class<T>, service: T) {
        services[clazz] = service
    }

    companion object {
        private val INSTANCE = RouteProvider()

        @JvmStatic
        fun getInstance(): RouteProvider = INSTANCE
    }
}
