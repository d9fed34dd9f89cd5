package com.calsalia.app.maia.base.common.scancode

/*
 * 扫码结果
 */
class MaiaResult(val text: String?, val type: SupportType = SupportType.QR_CODE)
