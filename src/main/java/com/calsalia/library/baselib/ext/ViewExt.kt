/*
 * Fluent setup helpers: lists get a linear layout manager and adapter, and refresh layouts get
 * pull actions. Each returns its receiver for chaining.
 */
package com.calsalia.library.baselib.ext

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smart.refresh.layout.SmartRefreshLayout

/**
 * 竖向列表
 */
fun RecyclerView.initVertical(adapter: RecyclerView.Adapter<*>): RecyclerView {
    layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
    this.adapter = adapter
    return this
}

/**
 * 横向列表
 */
fun RecyclerView.initHorizontal(adapter: RecyclerView.Adapter<*>): RecyclerView {
    layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
    this.adapter = adapter
    return this
}

/**
 * 下拉刷新
 */
fun SmartRefreshLayout.refresh(refreshAction: () -> Unit): SmartRefreshLayout {
    setOnRefreshListener { refreshAction.invoke() }
    return this
}

/**
 * 上拉加载更多
 */
fun SmartRefreshLayout.loadMore(loadMoreAction: () -> Unit): SmartRefreshLayout {
    // Load-more is switched on here, so one call both enables pulling up and sets the action.
    setEnableLoadMore(true)
    setOnLoadMoreListener { loadMoreAction.invoke() }
    return this
}
