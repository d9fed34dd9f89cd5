/*
 * Routes bridge urls. isBridgeUrl checks whether a url's scheme names a registered handler, parse
 * splits the url into a Message, and dispatch passes that Message to the handler, replying to the
 * page when nothing handled it. requestJsMethod is also how handlers reply: it builds a script
 * call and runs it on the main thread.
 */
package com.calsalia.app.maia.webkit.util;

import android.os.Handler;
import android.os.Looper;

import com.calsalia.app.maia.base.entity.IMaiaWebView;
import com.calsalia.app.maia.webkit.IBridgehandler;
import com.calsalia.app.maia.webkit.Message;
import com.calsalia.app.maia.webkit.common.BundleHandlerContainer;
import com.calsalia.app.maia.webkit.offline.BridgeOffLineProvider;
import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 桥接工具：解析页面发来的桥接地址（桥名://任意主机/路径?参数），并把结果回调给页面中的 js 方法
 */
public final class BridgeUtil {

    private static final Gson GSON = new Gson();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private BridgeUtil() {
    }

    /** 桥名，即地址的 scheme（小写）；没有 scheme 时为 null */
    public static String bridgeName(String url) {
        if (url == null) {
            return null;
        }
        int i = url.indexOf("://");
        return i <= 0 ? null : url.substring(0, i).toLowerCase();
    }

    /** 地址的 scheme 是已注册的桥名 */
    public static boolean isBridgeUrl(String url) {
        String name = bridgeName(url);
        // Reads a fresh snapshot on each call, so a handler registered later is recognised on the
        // next call.
        return name != null && BundleHandlerContainer.getInstance().getRegisterHandler().containsKey(name);
    }

    /** 扫码等得到的文本是否为应用内可直接打开的入口：桥接地址或离线包地址 */
    public static boolean isFastAppEntry(String text) {
        // Surrounding spaces are trimmed before both checks.
        return text != null && (isBridgeUrl(text.trim()) || BridgeOffLineProvider.isOffLineUrl(text.trim()));
    }

    /** turbo://bridge/getToken?callback=cb -> Message(turbo, /getToken, {callback=cb}) */
    public static Message parse(String url) {
        String name = bridgeName(url);
        if (name == null) {
            throw new IllegalArgumentException("not a bridge url: " + url);
        }
        String rest = url.substring(name.length() + 3);
        int hash = rest.indexOf('#');
        if (hash >= 0) {
            rest = rest.substring(0, hash);
        }
        int q = rest.indexOf('?');
        String hostPath = q < 0 ? rest : rest.substring(0, q);
        int slash = hostPath.indexOf('/');
        // With no slash after the host, the path is "/".
        String path = slash < 0 ? "/" : hostPath.substring(slash);
        Map<String, String> query = new LinkedHashMap<>();
        if (q >= 0) {
            for (String pair : rest.substring(q + 1).split("&")) {
                // E.g. ?a&&b=1 gives {a="", b=1}: empty pairs are skipped, a key without = gets an
                // empty value, and a repeated key keeps its last value.
                if (pair.isEmpty()) {
                    continue;
                }
                int eq = pair.indexOf('=');
                query.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
            }
        }
        return new Message(name, url, path, query);
    }

    /** 交给按桥名注册的处理器；没有处理器或处理失败时，有回调方法则回调失败结果 */
    public static boolean dispatch(IMaiaWebView webView, String url) {
        // parse throws for a url without a scheme, so callers check isBridgeUrl first, as
        // MaiaWebActivity does.
        Message message = parse(url);
        IBridgehandler handler = BundleHandlerContainer.getInstance().getRegisterHandler().get(message.getBridgeName());
        boolean handled = handler != null && handler.handler(message);
        String callback = message.getQueryMap().get("callback");
        // Status -1 marks failure; without a callback parameter the page gets no reply.
        if (!handled && callback != null && !callback.isEmpty()) {
            requestJsMethod(webView, callback, null, -1, "no handler for " + message.getPath(), false);
        }
        return handled;
    }

    /**
     * 回调页面中的 js 方法 callbackMethod({status, message, ...data, keepCallback})；
     * keepCallback 告诉页面此回调之后还会再收到结果
     */
    public static void requestJsMethod(IMaiaWebView webView, String callbackMethod, Map<String, Object> data,
                                       int status, String message, boolean keepCallback) {
        // The name must look like a script identifier path such as app.onResult; anything else,
        // such as a name with parentheses, is dropped without running script.
        if (webView == null || callbackMethod == null || !callbackMethod.matches("[A-Za-z_$][\\w$.]*")) {
            return;
        }
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("status", status);
        result.put("message", message);
        if (data != null) {
            // data is added after status and message, so its keys can replace them, but
            // keepCallback is put last and always wins.
            result.putAll(data);
        }
        result.put("keepCallback", keepCallback);
        // The function is looked up on window when the script runs and is called only if it
        // exists, so a missing callback stays silent.
        String script = "(function(){var f=window." + callbackMethod + ";if(typeof f==='function'){f("
                + GSON.toJson(result) + ");}})();";
        if (Looper.myLooper() == Looper.getMainLooper()) {
            webView.evaluateJavascript(script, null);
        } else {
            // WebView calls must run on the main thread, so other threads post the script there.
            MAIN.post(() -> webView.evaluateJavascript(script, null));
        }
    }

    /**
     * URLDecoder turns + into a space, and a malformed escape such as %zz returns the text
     * undecoded.
     */
    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return s;
        }
    }
}
