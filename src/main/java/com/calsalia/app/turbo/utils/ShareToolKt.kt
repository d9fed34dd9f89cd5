package com.calsalia.app.turbo.utils

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX

/**
 * 分享给微信朋友
 */
const val SCENE_WECHAT = SendMessageToWX.Req.WXSceneSession
/**
 * 分享朋友圈
 */
const val SCENE_WECHAT_TIMELINE = SendMessageToWX.Req.WXSceneTimeline

/**
 * Package name matched against installed packages before every share.
 */
const val WX_APP_NAME = "com.tencent.mm"
