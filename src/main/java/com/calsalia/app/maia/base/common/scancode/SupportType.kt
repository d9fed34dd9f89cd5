/*
 * The code formats the scan page can be asked for, including ALL.
 */
package com.calsalia.app.maia.base.common.scancode

/*
 * 扫码支持的码制
 */
enum class SupportType {
    QR_CODE,
    BAR_CODE,
    ALL
}
