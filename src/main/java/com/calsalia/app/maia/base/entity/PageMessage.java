/*
 * An immutable value for one page event, holding url, title, load progress, error code and
 * description. All of them are set in the constructor and none is checked.
 */
package com.calsalia.app.maia.base.entity;

/**
 * 页面事件：开始、结束、进度、超时、出错、地址变化
 */
public class PageMessage {

    private final String url;
    private final String title;
    private final int progress;
    private final int errorCode;
    private final String description;

    public PageMessage(String url, String title, int progress, int errorCode, String description) {
        this.url = url;
        this.title = title;
        this.progress = progress;
        this.errorCode = errorCode;
        this.description = description;
    }

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public int getProgress() {
        return progress;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getDescription() {
        return description;
    }

    /**
     * Lists every field, for example PageMessage(url=..., title=null, progress=0, errorCode=0,
     * description=null). Null fields print as the text "null".
     */
    @Override
    public String toString() {
        return "PageMessage(url=" + url + ", title=" + title + ", progress=" + progress + ", errorCode=" + errorCode
                + ", description=" + description + ")";
    }
}
