/*
 * Turns an offline page address into a local file address. startTask parses the app id and path,
 * uses an extracted page if one exists, otherwise extracts the app's zip through install, and
 * reports a BridgeOffLineStatus. Each get creates a new provider for one url. install reports
 * progress to an optional DownloadProgressListener, and all callbacks are posted to the main
 * looper.
 */
package com.calsalia.app.maia.webkit.offline;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * H5 离线包：地址 longfor://local-offline.APP_ID/dist/index.html 对应本地目录 files/offline/APP_ID/dist/index.html。
 * 目录不存在而有 files/offline/APP_ID.zip 时先解压安装。任务在后台线程执行，回调在主线程。
 */
public final class BridgeOffLineProvider {

    /**
     * isOffLineUrl also requires something after this prefix, so the prefix alone is not an
     * offline address.
     */
    public static final String OFFLINE_PREFIX = "longfor://local-offline.";

    /**
     * Used only while a zip is extracted: onStart, then onProgress for each entry, then onSuccess
     * or onFail, with onComplete last in either case.
     */
    public interface DownloadProgressListener {
        void onStart();

        void onProgress(int progress);

        void onComplete();

        void onSuccess(File file);

        void onFail(Exception e);
    }

    public interface LoadWatcher {
        void onStart();

        /** file 为本地页面文件（没有时为 null），url 为应加载的地址，status 为结果 */
        void onComplete(File file, String url, BridgeOffLineStatus status);
    }

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final File root;
    private final String url;
    /**
     * Read at each event, so it should be set before startTask; when it is null, install reports
     * nothing.
     */
    private DownloadProgressListener downloadListener;

    private BridgeOffLineProvider(Context context, String url) {
        this.root = new File(context.getApplicationContext().getFilesDir(), "offline");
        this.url = url;
    }

    public static boolean isOffLineUrl(String url) {
        return url != null && url.startsWith(OFFLINE_PREFIX) && url.length() > OFFLINE_PREFIX.length();
    }

    public static BridgeOffLineProvider get(Context context, String url) {
        return new BridgeOffLineProvider(context, url);
    }

    public BridgeOffLineProvider setDownloadProgressListener(DownloadProgressListener listener) {
        this.downloadListener = listener;
        return this;
    }

    public void startTask(LoadWatcher watcher) {
        MAIN.post(watcher::onStart);
        new Thread(() -> {
            BridgeOffLineStatus status;
            File page = null;
            String target = url;
            // For an address that is not offline, the result is FAILED, and the url comes back
            // unchanged with no file.
            if (!isOffLineUrl(url)) {
                status = BridgeOffLineStatus.FAILED;
            } else {
                // E.g. the prefix plus app1/dist/index.html gives app id app1 and path
                // dist/index.html; the prefix plus app1 with no slash gives path index.html.
                String rest = url.substring(OFFLINE_PREFIX.length());
                int slash = rest.indexOf('/');
                String appId = slash < 0 ? rest : rest.substring(0, slash);
                String path = slash < 0 ? "index.html" : rest.substring(slash + 1);
                File dir = new File(root, appId);
                File zip = new File(root, appId + ".zip");
                // An extracted page wins, so the zip is not extracted again.
                if (new File(dir, path).isFile()) {
                    status = BridgeOffLineStatus.LOCAL;
                } else if (zip.isFile()) {
                    status = install(zip, dir) ? BridgeOffLineStatus.INSTALLED : BridgeOffLineStatus.FAILED;
                } else {
                    status = BridgeOffLineStatus.NOT_FOUND;
                }
                // Checked again because an installed zip may lack the requested path, which turns
                // INSTALLED into FAILED; with NOT_FOUND the file stays null and the offline
                // address is returned.
                if (new File(dir, path).isFile()) {
                    page = new File(dir, path);
                    target = "file://" + page.getAbsolutePath();
                } else if (status != BridgeOffLineStatus.NOT_FOUND) {
                    status = BridgeOffLineStatus.FAILED;
                }
            }
            // Effectively final copies for the lambda posted below.
            File file = page;
            String loadUrl = target;
            BridgeOffLineStatus result = status;
            MAIN.post(() -> watcher.onComplete(file, loadUrl, result));
        }, "offline-package").start();
    }

    /** 解压离线包，进度按条目数计 */
    private boolean install(File zip, File dir) {
        post(l -> l.onStart());
        try (ZipFile zf = new ZipFile(zip)) {
            // At least 1, so an empty zip does not divide by zero.
            int total = Math.max(zf.size(), 1);
            int done = 0;
            Enumeration<? extends ZipEntry> entries = zf.entries();
            // The trailing separator keeps a sibling folder such as app10 from passing the prefix
            // test for app1.
            String base = dir.getCanonicalPath() + File.separator;
            while (entries.hasMoreElements()) {
                ZipEntry e = entries.nextElement();
                File out = new File(dir, e.getName());
                // An entry that resolves outside dir aborts the install, which posts onFail and
                // gives FAILED.
                if (!out.getCanonicalPath().startsWith(base)) {
                    throw new IOException("bad entry in offline package: " + e.getName());
                }
                if (e.isDirectory()) {
                    out.mkdirs();
                } else {
                    // Parent folders are created because a zip may list files without their
                    // directory entries.
                    out.getParentFile().mkdirs();
                    try (InputStream in = zf.getInputStream(e); OutputStream os = new FileOutputStream(out)) {
                        byte[] buf = new byte[8192];
                        int n;
                        while ((n = in.read(buf)) > 0) {
                            os.write(buf, 0, n);
                        }
                    }
                }
                // E.g. with 3 entries the progress values are 33, 66, then 100.
                int progress = ++done * 100 / total;
                post(l -> l.onProgress(progress));
            }
            post(l -> l.onSuccess(dir));
            return true;
        } catch (IOException e) {
            post(l -> l.onFail(e));
            return false;
        } finally {
            // Posted after onSuccess or onFail, whichever ran.
            post(DownloadProgressListener::onComplete);
        }
    }

    private interface Call {
        void on(DownloadProgressListener l);
    }

    private void post(Call call) {
        // The listener is captured now, and the call itself runs later on the main thread.
        DownloadProgressListener l = downloadListener;
        if (l != null) {
            MAIN.post(() -> call.on(l));
        }
    }
}
