// Stand-in for the carrier one-key login SDK (com.mobile.auth.gatewayauth.ResultCode): the result codes the
// SDK reports to TokenResultListener.
package com.mobile.auth.gatewayauth;

/**
 * Only these codes are defined in this stub; the SDK defines more, so some codes it reports have
 * no constant here.
 */
public final class ResultCode {

    public static final String CODE_SUCCESS = "600000";
    public static final String CODE_START_AUTHPAGE_SUCCESS = "600001";
    public static final String CODE_ERROR_START_AUTHPAGE_FAIL = "600002";
    public static final String CODE_ERROR_NO_SIM_FAIL = "600007";
    public static final String CODE_GET_TOKEN_FAIL = "600011";
    public static final String CODE_ERROR_ANALYZE_SDK_INFO = "600017";
    public static final String CODE_ERROR_ENV_CHECK_SUCCESS = "600024";
    public static final String CODE_ERROR_USER_CANCEL = "700000";
    public static final String CODE_ERROR_USER_SWITCH = "700001";

    /**
     * Codes 600002, 600011 and 700001 have no message here.
     */
    public static final String MSG_SUCCESS = "获取token成功";
    public static final String MSG_START_AUTHPAGE_SUCCESS = "唤起授权页成功";
    public static final String MSG_ERROR_NO_SIM_FAIL = "未检测到sim卡";
    public static final String MSG_ERROR_ANALYZE_SDK_INFO = "AppID、Appkey解析失败";
    public static final String MSG_ERROR_ENV_CHECK_SUCCESS = "终端环境检查成功";
    public static final String MSG_ERROR_USER_CANCEL = "用户取消操作";

    private ResultCode() {
    }
}
