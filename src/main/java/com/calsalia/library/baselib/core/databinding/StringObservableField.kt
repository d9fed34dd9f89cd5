package com.calsalia.library.baselib.core.databinding

/**
 * 自定义的 String 类型字段, 提供了默认值, get() 不会返回 null
 */
open class StringObservableField(value: String = "") {

    @Volatile
    private var mValue: String = value

    fun get(): String = mValue

    fun set(value: String?) {
        mValue = value ?: ""
    }

    override fun toString(): String = mValue
}
