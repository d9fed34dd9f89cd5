/*
 * Opens the default MMKV store and a separately named one lazily, on first access.
 */
@file:JvmName("MmkvExtKt")

package com.calsalia.library.baselib.ext

import com.tencent.mmkv.MMKV

// mmkv 工具类
val mmkv: MMKV by lazy {
    MMKV.defaultMMKV()
}

val mmkvSave: MMKV by lazy {
    MMKV.mmkvWithID("longfor_turbo_app_save")
}
