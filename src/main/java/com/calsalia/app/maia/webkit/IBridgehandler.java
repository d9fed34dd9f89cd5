/*
 * MaiaWebActivity calls each handler registered at that moment. onRegister runs on creation,
 * onStart and onStop follow the activity, onResult runs for every activity result, and
 * onUnRegister runs on destroy.
 */
package com.calsalia.app.maia.webkit;

import android.app.Activity;

import com.calsalia.app.maia.base.entity.IMaiaWebView;
import com.calsalia.app.maia.base.entity.ResultMessage;

/**
 * H5 桥接处理器：按桥名注册在 BundleHandlerContainer 中，处理页面发来的 Message，并跟随网页界面的生命周期
 */
public interface IBridgehandler {

    /** 处理一次桥接调用，已处理返回 true */
    boolean handler(Message message);

    void onRegister(Activity activity, IMaiaWebView webView);

    void onUnRegister(Activity activity, IMaiaWebView webView);

    void onStart(Activity activity, IMaiaWebView webView);

    void onStop(Activity activity, IMaiaWebView webView);

    void onResult(ResultMessage message);
}
