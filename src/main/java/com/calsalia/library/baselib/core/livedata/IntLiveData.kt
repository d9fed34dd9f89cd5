/*
 * A MutableLiveData<Int> that starts with a value and reads back 0 whenever the stored value is
 * null.
 */
package com.calsalia.library.baselib.core.livedata

import androidx.lifecycle.MutableLiveData

/**
 * 自定义的Int类型 MutableLiveData 提供了默认值，避免取值的时候还要判空
 */
class IntLiveData(value: Int = 0) : MutableLiveData<Int>(value) {
    override fun getValue(): Int {
        return super.getValue() ?: 0
    }
}
