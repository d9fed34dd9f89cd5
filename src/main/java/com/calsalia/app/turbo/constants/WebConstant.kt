package com.calsalia.app.turbo.constants

/**
 * H5 桥接回调给前端的结果状态
 */
object WebConstant {

    /**
     * status 0 成功，-1 失败；message 为对应说明
     */
    enum class Response(val status: Int, val message: String) {
        SUCCESS(0, "success"),
        FAIL(-1, "fail")
    }
}
