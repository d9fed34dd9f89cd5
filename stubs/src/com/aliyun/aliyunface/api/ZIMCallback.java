// Stand-in for the Aliyun face verification SDK (com.aliyun.aliyunface.api.ZIMCallback): receives the result of
// a verification; returning true means the app handles the result itself.
package com.aliyun.aliyunface.api;

public interface ZIMCallback {
    boolean response(ZIMResponse response);
}
