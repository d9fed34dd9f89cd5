/*
 * Collects shared string constants: WeChat identifiers, an expired-token response code, H5 page
 * addresses, a scheme name and a page argument key.
 */
package com.calsalia.app.turbo.utils

object Constants {

    const val WECHAT_APP_ID = "YOUR_WECHAT_APP_ID"

    const val WECHAT_ID = "YOUR_WECHAT_ORIGINAL_ID" //小程序原始 id

    const val MINI_APP = "miniapp" //小程序路径

    const val REFRESH_TOKEN_CODE = "100" //token过期

    const val USER_CARD_URL = "https://app.example/fe-workers/homepage" //个人名片

    const val VERIFY_URL = "https://app.example/fe-workers/identity" //实名认证

    const val PHONE_BOOK_URL = "https://app.example/fe-workers/phoneContact" //通讯录

    /**
     * Ends with a question mark so query parameters can be appended directly.
     */
    const val NOTICE_URL = "https://app.example/fe-boss/message/list?" //系统通知

    const val BAIDU_APP_SCHEMA = "baiduboxlite" //百度APP会回调打开

    const val CANCEL_ACCOUNT ="https://static.example/html/close.html" //注销账号

    const val IS_FROM_MINE = "isFromMine" //是否是从“我的”界面点击的事项开通打开的H5页面，填true
}
