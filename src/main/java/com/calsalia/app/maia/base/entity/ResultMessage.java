/*
 * An immutable holder for one onActivityResult call's request code, result code and Intent. The
 * Intent may be null when no data came back.
 */
package com.calsalia.app.maia.base.entity;

import android.content.Intent;

/**
 * 网页界面收到的 onActivityResult 结果
 */
public class ResultMessage {

    private final int requestCode;
    private final int resultCode;
    private final Intent data;

    public ResultMessage(int requestCode, int resultCode, Intent data) {
        this.requestCode = requestCode;
        this.resultCode = resultCode;
        this.data = data;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public int getResultCode() {
        return resultCode;
    }

    public Intent getData() {
        return data;
    }
}
