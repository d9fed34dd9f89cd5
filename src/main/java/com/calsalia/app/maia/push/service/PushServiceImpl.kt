/*
 * Forwards every IPushService call to JPushInterface with the same context and sequence number.
 */
package com.calsalia.app.maia.push.service

import android.content.Context
import cn.jpush.android.api.JPushInterface
import com.calsalia.app.maia.base.biz.service.IPushService

/*
 * 推送服务, 交给极光推送
 */
class PushServiceImpl : IPushService {

    override fun setTags(context: Context, sequence: Int, tags: Set<String>?) {
        // A null tag set is sent as an empty set rather than null; deleteTags does the same.
        JPushInterface.setTags(context, sequence, tags ?: emptySet())
    }

    override fun deleteTags(context: Context, sequence: Int, tags: Set<String>?) {
        JPushInterface.deleteTags(context, sequence, tags ?: emptySet())
    }

    override fun setAlias(context: Context, sequence: Int, alias: String?) {
        JPushInterface.setAlias(context, sequence, alias)
    }

    override fun deleteAlias(context: Context, sequence: Int) {
        JPushInterface.deleteAlias(context, sequence)
    }
}
