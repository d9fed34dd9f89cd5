// Stand-in for the Aliyun face verification SDK (com.aliyun.aliyunface.api.ZIMFacadeBuilder): makes a ZIMFacade
// for the screen that asks for the verification.
package com.aliyun.aliyunface.api;

import android.content.Context;

public final class ZIMFacadeBuilder {

    private ZIMFacadeBuilder() {
    }

    public static ZIMFacade create(Context context) {
        return new ZIMFacade(context);
    }
}
