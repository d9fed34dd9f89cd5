/*
 * Wraps one push service instance to set or delete tags and the alias, always against the
 * application context. Every call passes the shared sequence number and then increments it, so
 * each request carries a new number. Alias changes also report registration (true) or logout
 * (false) to eventViewModel. setAlias reads the user id that LoginBlock.saveUserInfo stores under
 * "user_id".
 */
package com.calsalia.app.turbo.data.block

import com.calsalia.app.maia.base.biz.service.IPushService
import com.calsalia.app.maia.push.service.PushServiceImpl
import com.calsalia.app.turbo.eventViewModel
import com.calsalia.library.baselib.core.BaseApplication
import com.calsalia.library.baselib.ext.mmkv

object JPushBlock {
    private val pushService: IPushService = PushServiceImpl()
    /**
     * Starts at 1, grows by one after each call and is never reset.
     */
    private var sequence = 1

    fun setTags(tags: Set<String>?) {
        pushService.setTags(
            BaseApplication.instance.applicationContext,
            sequence,
            tags
        )
        sequence++
    }

    fun deleteTags(tags: Set<String>) {
        pushService.deleteTags(
            BaseApplication.instance.applicationContext,
            sequence,
            tags
        )
        sequence++
    }

    fun setAlias() {
        // Falls back to 0 when no user id is stored, so the alias becomes "0".
        val userId = mmkv.decodeInt("user_id", 0)
        pushService.setAlias(
            BaseApplication.instance.applicationContext,
            sequence,
            userId.toString()
        )
        sequence++
        eventViewModel.jPushRegisterOrLogout(true)
    }

    fun deleteAlias() {
        pushService.deleteAlias(
            BaseApplication.instance.applicationContext,
            sequence
        )
        sequence++
        eventViewModel.jPushRegisterOrLogout(false)
    }
}
