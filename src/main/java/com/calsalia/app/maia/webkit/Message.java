/*
 * Holds one parsed bridge call, built by BridgeUtil.parse and read by IBridgehandler.handler.
 */
package com.calsalia.app.maia.webkit;

import java.util.Collections;
import java.util.Map;

/**
 * 一次桥接调用：turbo://bridge/getToken?callback=cb 解析为 桥名 turbo、路径 /getToken、参数 {callback=cb}
 */
public class Message {

    private final String bridgeName;
    private final String url;
    private final String path;
    private final Map<String, String> queryMap;

    public Message(String bridgeName, String url, String path, Map<String, String> queryMap) {
        this.bridgeName = bridgeName;
        this.url = url;
        this.path = path;
        // A read-only view of the given map: handlers cannot change it, though later changes to
        // the caller's map still show through, and a null map throws NullPointerException.
        this.queryMap = Collections.unmodifiableMap(queryMap);
    }

    public String getBridgeName() {
        return bridgeName;
    }

    public String getUrl() {
        return url;
    }

    public String getPath() {
        return path;
    }

    public Map<String, String> getQueryMap() {
        return queryMap;
    }

    @Override
    public String toString() {
        // The raw url is left out of the string form.
        return "Message(bridgeName=" + bridgeName + ", path=" + path + ", queryMap=" + queryMap + ")";
    }
}
