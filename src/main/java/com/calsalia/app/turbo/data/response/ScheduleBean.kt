/*
 * Holds one page of schedule entries with its paging metadata, as a Parcelable value that Android
 * components can pass to each other.
 */
package com.calsalia.app.turbo.data.response

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * The nullable Int fields default to 0 when the constructor call omits them, while the four
 * Boolean flags and the list have no default and must be given.
 */
@Parcelize
data class ScheduleBean(
    var endRow: Int? = 0,
    var hasNextPage: Boolean,
    var hasPreviousPage: Boolean,
    var isFirstPage: Boolean,
    var isLastPage: Boolean,
    var list: MutableList<ScheduleDetailBean>,
    var navigateFirstPage: Int? = 0,
    var navigateLastPage: Int? = 0,
    var navigatePages: Int? = 0,
    var navigatepageNums: MutableList<Int>? = null,
    var nextPage: Int? = 0,
    var pageNum: Int? = 0,
    var pageSize: Int? = 0,
    var pages: Int? = 0,
    var prePage: Int? = 0,
    var size: Int? = 0,
    var startRow: Int? = 0,
    var total: Int? = 0
) : Parcelable
