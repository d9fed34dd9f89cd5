package com.calsalia.library.net.entity.base

/*
 * 加载状态
 * loadingType: 0 不显示, 1 弹窗, 2 占位图
 */
data class LoadingDialogEntity(
    var loadingType: Int = 0,
    var loadingMessage: String = "",
    var isShow: Boolean = false,
    var requestCode: String = "",
)
