@file:JvmName("MmkvGetKt")

package com.calsalia.library.baselib.ext

import com.tencent.mmkv.MMKV

/**
 * 默认的 MMKV (同 [mmkv]); Java 用 MmkvExtKt.getMmkv()
 */
fun getMmkv(): MMKV = mmkv
