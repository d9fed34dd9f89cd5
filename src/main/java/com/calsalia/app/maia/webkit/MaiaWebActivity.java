/*
 * Hosts one WebView page and connects it to the handlers in BundleHandlerContainer. onCreate
 * configures the view, exposes JsBridge and calls onRegister; open then dispatches, resolves or
 * loads the start url. Bridge calls from script or navigation go through BridgeUtil.dispatch on
 * the main thread. Lifecycle events and results go to every handler, and page events go only to
 * IPageBridgehandler ones. The activity is also the IMaiaWebView that handlers use to read the
 * url, load pages and run script.
 */
package com.calsalia.app.maia.webkit;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.calsalia.app.maia.base.entity.IMaiaWebView;
import com.calsalia.app.maia.base.entity.PageMessage;
import com.calsalia.app.maia.base.entity.ResultMessage;
import com.calsalia.app.maia.webkit.common.BundleHandlerContainer;
import com.calsalia.app.maia.webkit.offline.BridgeOffLineProvider;
import com.calsalia.app.maia.webkit.offline.BridgeOffLineStatus;
import com.calsalia.app.maia.webkit.util.BridgeUtil;
import com.calsalia.app.turbo.R;

import java.io.File;
import java.util.Collection;

/**
 * 网页界面：WebView 加载 url；页面通过 window.turbo.postMessage("turbo://bridge/路径?参数") 或跳转 turbo:// 地址调用桥接，
 * 交给 BundleHandlerContainer 中按桥名注册的处理器；生命周期与页面事件通知所有已注册的处理器。
 * extras: url（地址）、inner（true: 页面自带标题，隐藏原生标题栏）、title（原生标题，为空时取页面标题）
 */
public class MaiaWebActivity extends AppCompatActivity implements IMaiaWebView {

    /**
     * Keys written by start and read in onCreate; inner defaults to false, and a missing url loads
     * nothing.
     */
    public static final String EXTRA_URL = "url";
    public static final String EXTRA_INNER = "inner";
    public static final String EXTRA_TITLE = "title";
    /** 页面调用桥接的 js 对象名 */
    public static final String JS_BRIDGE_NAME = "turbo";
    /** 页面超过此时间未加载完成时通知 onPageTimer */
    private static final long PAGE_TIMEOUT_MS = 15_000L;

    /**
     * Main-thread handler shared by the page timeout and by JsBridge, which must leave the
     * JavaBridge thread before touching the WebView.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private WebView webView;
    private ProgressBar progressBar;
    private TextView titleView;
    /**
     * Title from the extras; when it is non-empty it stays in the title bar and page titles do not
     * replace it.
     */
    private String fixedTitle;
    /**
     * The latest title reported by the page, null until the first onReceivedTitle; page copies it
     * into every PageMessage.
     */
    private String pageTitle;
    /**
     * Posted PAGE_TIMEOUT_MS after each page start and removed on finish or destroy, so it runs
     * only when a load takes longer than 15 seconds; it reports error code 0 and no description.
     */
    private final Runnable pageTimer = () -> {
        for (IBridgehandler h : handlers()) {
            if (h instanceof IPageBridgehandler) {
                ((IPageBridgehandler) h).onPageTimer(this, page(webView.getUrl(), 0, null));
            }
        }
    };

    /**
     * Outside an activity, e.g. with an application context, the new-task flag is required,
     * because Android refuses to start an activity from a non-activity context without it.
     */
    public static void start(Context context, String url, boolean inner, String title) {
        Intent intent = new Intent(context, MaiaWebActivity.class);
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra(EXTRA_INNER, inner);
        intent.putExtra(EXTRA_TITLE, title);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.maia_activity_web);
        webView = findViewById(R.id.maia_web_view);
        progressBar = findViewById(R.id.maia_web_progress);
        titleView = findViewById(R.id.maia_web_title);
        // The title bar's back button behaves like system back, so it steps back through web
        // history first.
        findViewById(R.id.maia_web_back).setOnClickListener(v -> onBackPressed());
        Intent intent = getIntent();
        fixedTitle = intent.getStringExtra(EXTRA_TITLE);
        findViewById(R.id.maia_web_title_bar).setVisibility(intent.getBooleanExtra(EXTRA_INNER, false) ? View.GONE : View.VISIBLE);
        titleView.setText(fixedTitle == null ? "" : fixedTitle);

        WebSettings settings = webView.getSettings();
        // Script must be enabled for the page to reach the object exposed under JS_BRIDGE_NAME.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        webView.addJavascriptInterface(new JsBridge(), JS_BRIDGE_NAME);
        webView.setWebViewClient(new Client());
        webView.setWebChromeClient(new Chrome());

        // Only handlers registered at this moment get onRegister; handlers added later still
        // receive later callbacks, because handlers() reads the container again each time.
        for (IBridgehandler h : handlers()) {
            h.onRegister(this, this);
        }
        open(intent.getStringExtra(EXTRA_URL));
    }

    /** 桥接地址直接分发，离线包地址换成本地文件，其它地址直接加载 */
    private void open(String url) {
        // A null or empty url leaves the page blank.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // A bridge start url is handed to its handler, and nothing is loaded.
        if (BridgeUtil.isBridgeUrl(url)) {
            BridgeUtil.dispatch(this, url);
        } else if (BridgeOffLineProvider.isOffLineUrl(url)) {
            // The watcher runs on the main thread and loads the file address only when a local
            // page was found. NOT_FOUND and FAILED leave the page blank, and a finishing activity
            // loads nothing.
            BridgeOffLineProvider.get(this, url).startTask(new BridgeOffLineProvider.LoadWatcher() {
                @Override
                public void onStart() {
                }

                @Override
                public void onComplete(File file, String pageUrl, BridgeOffLineStatus status) {
                    if (file != null && !isFinishing()) {
                        loadUrl(pageUrl);
                    }
                }
            });
        } else {
            loadUrl(url);
        }
    }

    /**
     * A snapshot copied on each call, in registration order, so a handler added during a loop is
     * not seen by that loop.
     */
    private Collection<IBridgehandler> handlers() {
        return BundleHandlerContainer.getInstance().getRegisterHandler().values();
    }

    private PageMessage page(String url, int errorCode, String description) {
        return new PageMessage(url, pageTitle, webView.getProgress(), errorCode, description);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Handlers hear of start after the activity has started, and in onStop before it stops, so
        // in both cases the activity is still started while they run.
        for (IBridgehandler h : handlers()) {
            h.onStart(this, this);
        }
    }

    @Override
    protected void onStop() {
        for (IBridgehandler h : handlers()) {
            h.onStop(this, this);
        }
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // The timer must not fire after destroy, because it reads the url of the WebView that is
        // destroyed below.
        handler.removeCallbacks(pageTimer);
        for (IBridgehandler h : handlers()) {
            h.onUnRegister(this, this);
        }
        webView.removeJavascriptInterface(JS_BRIDGE_NAME);
        webView.destroy();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every handler receives every result, so each one must check requestCode itself.
        ResultMessage message = new ResultMessage(requestCode, resultCode, data);
        for (IBridgehandler h : handlers()) {
            h.onResult(message);
        }
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    // ---- IMaiaWebView ----

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public String getUrl() {
        return webView.getUrl();
    }

    @Override
    public void loadUrl(String url) {
        webView.loadUrl(url);
    }

    @Override
    public void evaluateJavascript(String script, ValueCallback<String> callback) {
        // Replies posted from other threads may arrive after destroy, so script runs only while
        // the activity is alive.
        if (!isDestroyed()) {
            webView.evaluateJavascript(script, callback);
        }
    }

    /** window.turbo.postMessage(url)：在 JavaBridge 线程收到，转到主线程分发 */
    public final class JsBridge {
        @JavascriptInterface
        public void postMessage(String url) {
            // The check runs when the post executes, because the activity may be destroyed in
            // between; a non-bridge url is dropped with no reply to the page.
            handler.post(() -> {
                if (!isDestroyed() && BridgeUtil.isBridgeUrl(url)) {
                    BridgeUtil.dispatch(MaiaWebActivity.this, url);
                }
            });
        }
    }

    private final class Client extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // Returning true cancels navigation to a bridge url once it is dispatched; the WebView
            // loads any other url itself.
            String url = request.getUrl().toString();
            if (BridgeUtil.isBridgeUrl(url)) {
                BridgeUtil.dispatch(MaiaWebActivity.this, url);
                return true;
            }
            return false;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            progressBar.setVisibility(View.VISIBLE);
            // Removing first means a redirect or a new page restarts the 15-second window instead
            // of stacking timers.
            handler.removeCallbacks(pageTimer);
            handler.postDelayed(pageTimer, PAGE_TIMEOUT_MS);
            for (IBridgehandler h : handlers()) {
                if (h instanceof IPageBridgehandler) {
                    ((IPageBridgehandler) h).onPageStarted(MaiaWebActivity.this, page(url, 0, null));
                }
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            progressBar.setVisibility(View.GONE);
            handler.removeCallbacks(pageTimer);
            for (IBridgehandler h : handlers()) {
                if (h instanceof IPageBridgehandler) {
                    ((IPageBridgehandler) h).onPageFinished(MaiaWebActivity.this, page(url, 0, null));
                }
            }
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            // Errors from images, scripts and other subresources are ignored; only a failure of
            // the main document reaches onPageError.
            if (!request.isForMainFrame()) {
                return;
            }
            for (IBridgehandler h : handlers()) {
                if (h instanceof IPageBridgehandler) {
                    ((IPageBridgehandler) h).onPageError(MaiaWebActivity.this,
                            page(request.getUrl().toString(), error.getErrorCode(), String.valueOf(error.getDescription())));
                }
            }
        }

        @Override
        public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
            super.doUpdateVisitedHistory(view, url, isReload);
            for (IBridgehandler h : handlers()) {
                if (h instanceof IPageBridgehandler) {
                    ((IPageBridgehandler) h).onPageUrl(MaiaWebActivity.this, page(url, 0, null));
                }
            }
        }
    }

    private final class Chrome extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            progressBar.setProgress(newProgress);
            for (IBridgehandler h : handlers()) {
                if (h instanceof IPageBridgehandler) {
                    ((IPageBridgehandler) h).onPageProgress(MaiaWebActivity.this, page(view.getUrl(), 0, null));
                }
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            pageTitle = title;
            // An empty fixed title lets page titles drive the title bar, e.g. with no title extra
            // each page shows its own title.
            if (TextUtils.isEmpty(fixedTitle)) {
                titleView.setText(title);
            }
        }
    }
}
