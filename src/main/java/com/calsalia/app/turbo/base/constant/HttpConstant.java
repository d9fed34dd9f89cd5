package com.calsalia.app.turbo.base.constant;

/**
 * Constants of the MVP network layer.
 */
public final class HttpConstant {

    private HttpConstant() {
    }

    /**
     * Why a request gave no usable answer; the exception screen shows the description.
     */
    public enum ResponseType {
        /** no answer: no network, timeout, connection refused */
        NETWORK_ERROR(1, "网络连接失败，请检查网络后重试"),
        /** the server answered with an HTTP error */
        SERVER_ERROR(2, "服务器开小差了，请稍后重试"),
        /** the envelope's code was not success */
        BUSINESS_ERROR(3, "请求失败，请稍后重试"),
        /** the answer could not be read */
        DATA_ERROR(4, "数据异常，请稍后重试"),
        /** the login has expired */
        TOKEN_INVALID(5, "登录已过期，请重新登录");

        private final int type;
        private final String desc;

        ResponseType(int type, String desc) {
            this.type = type;
            this.desc = desc;
        }

        public int getType() {
            return type;
        }

        public String getDesc() {
            return desc;
        }

        /** The type with this number; unknown numbers give NETWORK_ERROR. */
        public static ResponseType from(int type) {
            for (ResponseType t : values()) {
                if (t.type == type) {
                    return t;
                }
            }
            return NETWORK_ERROR;
        }
    }
}
