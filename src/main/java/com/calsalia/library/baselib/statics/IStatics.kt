package com.calsalia.library.baselib.statics

/*
 * 页面埋点统计
 */
interface IStatics {
    /** 页面统计 */
    fun doStatics()
}
