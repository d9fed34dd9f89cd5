/*
 * Declares the page container that bridge handlers use to get its context and URL, load pages and
 * run scripts.
 */
package com.calsalia.app.maia.base.entity;

import android.content.Context;
import android.webkit.ValueCallback;

/**
 * 承载 H5 页面的容器（网页界面），桥接处理器通过它回调前端
 */
public interface IMaiaWebView {

    Context getContext();

    /** 当前页面地址 */
    String getUrl();

    void loadUrl(String url);

    /** 在页面中执行脚本（主线程调用） */
    void evaluateJavascript(String script, ValueCallback<String> callback);
}
