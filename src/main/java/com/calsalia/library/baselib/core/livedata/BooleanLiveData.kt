package com.calsalia.library.baselib.core.livedata

import androidx.lifecycle.MutableLiveData

/**
 * 自定义的Boolean类型 MutableLiveData 提供了默认值，避免取值的时候还要判空
 * (the default is only read, never sent: an observer hears only values that were set)
 */
class BooleanLiveData : MutableLiveData<Boolean>() {
    override fun getValue(): Boolean {
        return super.getValue() ?: false
    }
}
