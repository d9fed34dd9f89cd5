/*
 * Loads a URL into an ImageView through Glide, with one lazily created instance shared by all
 * callers. Each request is bound to the view passed in.
 */
package com.calsalia.app.maia.webkit.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestListener;

/**
 * 图片加载（Glide）
 */
public final class ImageLoaderUtils {

    /**
     * volatile lets a thread that skips the lock still see a fully constructed instance.
     */
    private static volatile ImageLoaderUtils instance;

    private ImageLoaderUtils() {
    }

    public static ImageLoaderUtils getInstance(Context context) {
        if (instance == null) {
            synchronized (ImageLoaderUtils.class) {
                // The second check inside the lock stops two threads that both passed the first
                // check from each creating an instance.
                if (instance == null) {
                    instance = new ImageLoaderUtils();
                }
            }
        }
        return instance;
    }

    public void displayImage(ImageView imageView, String url) {
        Glide.with(imageView).load(url).into(imageView);
    }

    public void displayImage(ImageView imageView, String url, int placeholder, int error) {
        // Glide shows the placeholder while loading and the error resource if the load fails.
        Glide.with(imageView).load(url).placeholder(placeholder).error(error).into(imageView);
    }

    /** 以 Bitmap 加载，listener 收到的 resource 为 Bitmap */
    public void displayImage(ImageView imageView, String url, int placeholder, int error, RequestListener<Bitmap> listener) {
        Glide.with(imageView).asBitmap().load(url).placeholder(placeholder).error(error).listener(listener).into(imageView);
    }
}
