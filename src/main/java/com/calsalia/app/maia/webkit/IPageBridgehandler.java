/*
 * MaiaWebActivity checks each registered handler for this interface and calls these methods from
 * its WebView clients and its main-thread timer. Each call passes a PageMessage with the url, the
 * page title and the progress, plus a code and description for errors.
 */
package com.calsalia.app.maia.webkit;

import com.calsalia.app.maia.base.entity.IMaiaWebView;
import com.calsalia.app.maia.base.entity.PageMessage;

/**
 * 还需要页面加载事件的桥接处理器
 */
public interface IPageBridgehandler extends IBridgehandler {

    void onPageStarted(IMaiaWebView webView, PageMessage message);

    void onPageFinished(IMaiaWebView webView, PageMessage message);

    void onPageProgress(IMaiaWebView webView, PageMessage message);

    /** 页面在限定时间内未加载完成 */
    void onPageTimer(IMaiaWebView webView, PageMessage message);

    void onPageError(IMaiaWebView webView, PageMessage message);

    /** 页面地址变化（含前进后退） */
    void onPageUrl(IMaiaWebView webView, PageMessage message);
}
