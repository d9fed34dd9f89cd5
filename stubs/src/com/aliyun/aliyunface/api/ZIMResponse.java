// Stand-in for the Aliyun face verification SDK (com.aliyun.aliyunface.api.ZIMResponse): the result of one
// verification (code 1000 passed; 1001 system error; 1003 cancelled; 2006 refused).
package com.aliyun.aliyunface.api;

public class ZIMResponse {

    public static final int CODE_SUCCESS = 1000;
    public static final int CODE_SYSTEM_ERROR = 1001;
    public static final int CODE_CANCELLED = 1003;
    public static final int CODE_REFUSED = 2006;

    public int code;
    public String reason;
    public String msg;

    @Override
    public String toString() {
        return "ZIMResponse{code=" + code + ", reason='" + reason + "', msg='" + msg + "'}";
    }
}
