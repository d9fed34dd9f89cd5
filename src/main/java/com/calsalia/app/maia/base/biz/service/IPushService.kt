/*
 * Declares push tag and alias operations, each taking a context and a sequence number supplied by
 * the caller.
 */
package com.calsalia.app.maia.base.biz.service

import android.content.Context

/*
 * 推送服务: 标签与别名
 */
interface IPushService {
    fun setTags(context: Context, sequence: Int, tags: Set<String>?)
    fun deleteTags(context: Context, sequence: Int, tags: Set<String>?)
    fun setAlias(context: Context, sequence: Int, alias: String?)
    fun deleteAlias(context: Context, sequence: Int)
}
