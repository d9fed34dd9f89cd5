/*
 * Carries one page of a paged platform result with its paging flags. Small helpers expose those
 * flags for list loading.
 */
package com.calsalia.library.net.entity.base

import java.io.Serializable
import java.util.ArrayList

/*
 * 对接平台侧分页的返回
 */
data class ApiPagerResponse<T>(
    var hasNextPage: Boolean,
    var hasPreviousPage: Boolean,
    var isFirstPage: Boolean,
    var isLastPage: Boolean,
    var list: ArrayList<T>,
    var pageNum: Int,
    var pageSize: Int,
    var total: Int,
) : Serializable {

    fun hasMore(): Boolean {
        return hasNextPage
    }

    /**
     * True only when this page's list has no items, whatever total says.
     */
    fun isEmpty(): Boolean {
        return list.size == 0
    }

    fun isRefresh(): Boolean {
        return isFirstPage
    }
}
