/*
 * A process-wide singleton map from bridge name to handler. BridgeUtil and MaiaWebActivity read it
 * on every dispatch and lifecycle event.
 */
package com.calsalia.app.maia.webkit.common;

import com.calsalia.app.maia.webkit.IBridgehandler;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 进程内的桥接处理器表：桥名（如 "turbo"）到处理器，网页界面按页面请求的桥名分发
 */
public final class BundleHandlerContainer {

    private static final BundleHandlerContainer INSTANCE = new BundleHandlerContainer();

    /**
     * Registration order is kept, and it sets the order in which MaiaWebActivity notifies
     * handlers.
     */
    private final Map<String, IBridgehandler> handlers = Collections.synchronizedMap(new LinkedHashMap<>());

    private BundleHandlerContainer() {
    }

    public static BundleHandlerContainer getInstance() {
        return INSTANCE;
    }

    /** 已注册的处理器（只读） */
    public Map<String, IBridgehandler> getRegisterHandler() {
        // Copied while holding the map's lock, as iterating a synchronized map requires; the copy
        // does not follow later registrations.
        synchronized (handlers) {
            return Collections.unmodifiableMap(new LinkedHashMap<>(handlers));
        }
    }

    /** 按桥名注册，同名时替换 */
    public void registerHandler(String name, IBridgehandler handler) {
        if (name == null || handler == null) {
            throw new IllegalArgumentException("bridge name and handler must not be null");
        }
        // BridgeUtil lowercases the scheme before the lookup, so only lowercase names can match a
        // page url.
        handlers.put(name, handler);
    }
}
