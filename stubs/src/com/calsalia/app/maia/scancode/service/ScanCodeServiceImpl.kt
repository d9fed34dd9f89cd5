// Stand-in for the camera QR scanner (a device): hands back the code given with giveCode, else timeout or cancel.
package com.calsalia.app.maia.scancode.service

import android.os.Handler
import android.os.Looper
import com.calsalia.app.maia.base.biz.service.ScanCodeService
import com.calsalia.app.maia.base.common.provider.TopActivityProvider
import com.calsalia.app.maia.base.common.scancode.MaiaResult
import com.calsalia.app.maia.base.common.scancode.SupportType

/*
 * 扫码服务。摄像头是设备: 这里的"相机"是一个替身, 交回事先给它的码 (ScanCodeServiceImpl.giveCode);
 * 没有码时按超时处理 (onFail 带超时提示), 从未给过码则视为取消。
 */
class ScanCodeServiceImpl : ScanCodeService {

    private var callback: ScanCodeService.Callback? = null

    override fun registerCallback(callback: ScanCodeService.Callback?) {
        this.callback = callback
    }

    override fun openPage() {
        openPage(SupportType.QR_CODE, 0, null)
    }

    override fun openPage(type: SupportType, timeoutSeconds: Int, timeoutTip: String?) {
        val target = callback ?: return
        val context = TopActivityProvider.getInstance().topActivity
        mainHandler.post {
            val code = pendingCodes.removeFirstOrNull()
            when {
                code == null && timeoutTip != null && timeoutSeconds > 0 -> {
                    target.onFail(CODE_TIMEOUT, timeoutTip)
                    target.onFail(context, CODE_TIMEOUT, timeoutTip)
                }
                code == null -> target.onCancel()
                code.isEmpty() -> {
                    target.onFail(CODE_UNRECOGNIZED, timeoutTip)
                    target.onFail(context, CODE_UNRECOGNIZED, timeoutTip)
                }
                else -> {
                    val result = MaiaResult(code, type)
                    target.onSuccess(result)
                    target.onSuccess(context, result)
                }
            }
        }
    }

    companion object {
        const val CODE_TIMEOUT = 1
        const val CODE_UNRECOGNIZED = 2

        private val mainHandler = Handler(Looper.getMainLooper())
        private val pendingCodes = ArrayDeque<String>()

        /** Camera stand-in: the next scan reads this code ("" = a code that cannot be read). */
        @JvmStatic
        fun giveCode(code: String) {
            pendingCodes.addLast(code)
        }
    }
}
