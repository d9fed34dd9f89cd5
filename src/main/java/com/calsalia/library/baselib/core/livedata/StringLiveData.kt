/*
 * A MutableLiveData<String> that starts with a value and reads back an empty string whenever the
 * stored value is null.
 */
package com.calsalia.library.baselib.core.livedata

import androidx.lifecycle.MutableLiveData

/**
 * 自定义的String类型 MutableLiveData 提供了默认值，避免取值的时候还要判空
 */
class StringLiveData(value: String = "") : MutableLiveData<String>(value) {
    override fun getValue(): String {
        return super.getValue() ?: ""
    }
}
