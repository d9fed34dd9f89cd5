/*
 * Declares a scan service: a Callback is registered and the scan page opened, either for QR codes
 * or with a chosen SupportType, a timeout in seconds and a timeout tip.
 */
package com.calsalia.app.maia.base.biz.service

import android.content.Context
import com.calsalia.app.maia.base.common.scancode.MaiaResult
import com.calsalia.app.maia.base.common.scancode.SupportType

/*
 * 扫码服务
 */
interface ScanCodeService {

    fun registerCallback(callback: Callback?)

    /** 打开扫码页 (二维码) */
    fun openPage()

    /** 打开扫码页: 码制, 超时秒数, 超时提示 */
    fun openPage(type: SupportType, timeoutSeconds: Int, timeoutTip: String?)

    /**
     * Success and failure each come in two variants, with and without a Context.
     */
    interface Callback {
        fun onSuccess(result: MaiaResult)
        fun onSuccess(context: Context?, result: MaiaResult)
        fun onCancel()
        fun onFail(code: Int, message: String?)
        fun onFail(context: Context?, code: Int, message: String?)
    }
}
