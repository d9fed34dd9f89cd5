/*
 * Shares text, images, web pages and mini-program cards to WeChat through its open SDK, and can
 * save a bitmap as a PNG into the public Pictures folder. Each public share method first checks
 * that the WeChat package is installed and a network is connected, showing a toast and stopping
 * otherwise, then lazily creates and registers the shared IWXAPI before sending. Image sources are
 * resolved into bitmaps either synchronously (the logo resource, a rendered view) or
 * asynchronously through Glide, and the request is sent from the load callback. Thumbnails are
 * squeezed under a KB limit by bitmap2Bytes before being attached.
 */
package com.calsalia.app.turbo.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Environment
import android.text.TextUtils
import android.view.View
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.calsalia.app.maia.base.util.ToastUtils
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXImageObject
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject
import com.tencent.mm.opensdk.modelmsg.WXTextObject
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import app.ui.util.DensityUtils
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream

/**
 * 分享给微信朋友
 */
const val SCENE_WECHAT = SendMessageToWX.Req.WXSceneSession
/**
 * 分享朋友圈
 */
const val SCENE_WECHAT_TIMELINE = SendMessageToWX.Req.WXSceneTimeline

/**
 * Package name looked up among installed packages before any share is attempted.
 */
const val WX_APP_NAME = "com.tencent.mm"

/**
 * 微信分享的工具类
 */
class ShareTool(
        private var mWxAppKey: String?,
        private var mActivity: Activity?,
        private var mLogoDrawableId: Int
) {
    /**
     * Callback through which loadNetworkShareImg hands back a bitmap. It is invoked only when a
     * bitmap was actually produced, so a failed load means no call at all.
     */
    interface ImgLoadListener {
        /**
         * 成功获得bitmap后的回调
         */
        fun onImgLoadSuccess(bitmap: Bitmap?)
    }

    /**
     * Created once by initWXApi and reused by every share method; stays null until the first share
     * passes the network and install checks.
     */
    private var mApi: IWXAPI? = null

    /**
     * Synchronized so that two concurrent first calls cannot both create and register an API
     * instance; later calls return immediately because mApi is already set.
     */
    @Synchronized
    fun initWXApi() {
        if (mApi == null) {
            mApi = WXAPIFactory.createWXAPI(mActivity, mWxAppKey, true)
            mApi?.registerApp(mWxAppKey) //将该app注册到微信
        }
    }

    /**
     * 判断用户的设备是否是联网状态
     */
    private fun networkIsConnected(context: Activity?): Boolean {
        // With no active network, activeNetworkInfo is null and reading isConnected throws; the
        // catch turns that, and a null context failing the cast, into false.
        try {
            val connectivityManager = context?.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

            val activeNetworkInfo = connectivityManager.activeNetworkInfo
            return activeNetworkInfo.isConnected
        } catch (e: Throwable) {
        }
        return false
    }

    /**
     * 检测应用安装状况
     *
     * @param packageName 应用程序的包名
     */
    private fun isPackageAvailable(packageName: String): Boolean {
        // A null activity yields a null package manager, so the method reports the package as not
        // installed.
        val pm = mActivity?.packageManager
        if (pm != null) {
            val packageInfoList = pm.getInstalledPackages(0)
            if (packageInfoList != null) {
                for (packageInfo in packageInfoList) {
                    if (packageInfo.packageName == packageName) {
                        return true
                    }
                }
            }
        }
        return false
    }

    /**
     * 检测网络连接和wx安装状况
     */
    private fun checkNetAndShareAppStatus(shareAppName: String): Boolean {
        var shareEnable = false
        // Installation is checked before connectivity, so a user without the app sees only the
        // install prompt, never the network prompt.
        val isShareAppInstalled = isPackageAvailable(shareAppName)
        if (isShareAppInstalled) {
            if (networkIsConnected(mActivity)) {
                shareEnable = true
            } else {
                ToastUtils.show(mActivity, "请检查网络连接")
            }
        } else {
            ToastUtils.show(mActivity, "请安装微信后使用该功能")
        }
        return shareEnable
    }

    /**
     * 通过layout(xml)创建视图Bitmap，宽高固定为230dp
     */
    private fun createShareBitmapByLayoutView(cardView: View): Bitmap {
        // Both dimensions use EXACTLY, so the view is forced to a 230dp square whatever its layout
        // params say; measuring must precede createBitmap, which rejects a zero width or height.
        cardView.measure(
                View.MeasureSpec.makeMeasureSpec(DensityUtils.dp2px(230f), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(DensityUtils.dp2px(230f), View.MeasureSpec.EXACTLY))
        val bitmap = Bitmap.createBitmap(cardView.measuredWidth, cardView.measuredHeight, Bitmap.Config.ARGB_8888)

        val canvas = Canvas(bitmap)
        // The view is laid out at the origin with its measured size so that draw paints its
        // children into the bitmap's bounds.
        cardView.layout(0, 0, cardView.measuredWidth, cardView.measuredHeight)
        cardView.draw(canvas)
        return bitmap
    }

    /**
     * 获取分享图片，bitmap格式
     * 地址不为空时通过Glide加载图片，否则使用logo图片
     */
    private fun loadNetworkShareImg(shareImgUrl: String?, loadListener: ImgLoadListener?) {
        // Without an activity neither Glide nor resources are reachable, so the listener is never
        // called.
        if (mActivity == null) return
        if (!TextUtils.isEmpty(shareImgUrl)) {
            Glide.with(mActivity!!)
                    .asBitmap()
                    .load(shareImgUrl)
                    .listener(object : RequestListener<Bitmap> {
                        // Returning false lets Glide continue its default failure handling; the
                        // listener is not notified, so callers waiting to send a request send
                        // nothing.
                        override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Bitmap>?, isFirstResource: Boolean): Boolean {
                            return false
                        }

                        override fun onResourceReady(bitmap: Bitmap?, model: Any?, target: Target<Bitmap>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                            // A null bitmap is dropped here, so onImgLoadSuccess only ever
                            // receives a non-null value from this path.
                            bitmap?.let {
                                loadListener?.onImgLoadSuccess(it)
                            }
                            return false
                        }

                    })
                    .submit(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
        } else {
            // A zero or negative id is treated as no logo, in which case an empty URL produces no
            // callback.
            if (mLogoDrawableId > 0) {
                val bitmap = BitmapFactory.decodeResource(mActivity?.resources, mLogoDrawableId)
                bitmap?.let { loadListener?.onImgLoadSuccess(it) }
            }
        }
    }

    /**
     * 从type中生成transaction，便于区分分享类型
     */
    private fun buildTransaction(type: String?): String = if (type == null) System.currentTimeMillis().toString() else "$type${System.currentTimeMillis()}"

    /**
     * Bitmap转成Byte[]
     *
     * @param maxKb 图片大小上限（KB）
     */
    private fun bitmap2Bytes(context: Activity?, bitmap: Bitmap?, maxKb: Int): ByteArray? {
        // Tries lossless PNG first and only falls back to JPEG when the PNG exceeds maxKb * 1024
        // bytes.
        if (bitmap == null) return null

        val outputStream = ByteArrayOutputStream()

        bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream)
        var options = 100
        // Quality steps 100, 90, … 0, at most eleven JPEG attempts; after the attempt at 0 the
        // counter reaches -10, which is how the check below recognises that every quality was
        // tried.
        while (outputStream.size() > maxKb * 1024 && options >= 0) {
            outputStream.reset()
            bitmap.compress(Bitmap.CompressFormat.JPEG, options, outputStream)
            options -= 10
        }
        if (options < 0 && outputStream.size() > maxKb * 1024) {
            try {
                outputStream.close()
            } catch (e: Exception) {
            }
            // When even quality 0 is too large, the logo resource is compressed instead with a
            // fixed 32 KB limit, regardless of the maxKb passed in.
            return bitmap2Bytes(context, BitmapFactory.decodeResource(context?.resources, mLogoDrawableId), 32)
        } else {
            val bytes = outputStream.toByteArray()
            try {
                outputStream.close()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return bytes
        }
    }

    /**
     * 保存bitmap到设备  SD卡
     *
     * @param fileName        图片名称
     * @param noticeScannerUI 是否通知系统媒体扫描该图片
     */
    fun saveBitmap(bitmap: Bitmap, fileName: String, noticeScannerUI: Boolean, activity: Activity?): String? {
        // Returns the written file's path only when external storage is mounted and the PNG
        // compress succeeds; an unmounted card, a failed compress or any exception yields null.
        if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
            var outputStream: FileOutputStream? = null
            try {
                val dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).path
                val fileDir = File(dir)
                if (!fileDir.exists()) {
                    fileDir.mkdirs()
                }

                // An existing file of the same name is overwritten, since FileOutputStream
                // truncates by default.
                val originFile = File(fileDir, "$fileName.png")
                outputStream = FileOutputStream(originFile)
                val compress = bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream)
                if (compress) {
                    if (noticeScannerUI && activity != null) {
                        val uri = Uri.fromFile(originFile)
                        // The scanner broadcast is only sent after a successful write, so the
                        // gallery never indexes a half-written file.
                        activity.sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri))
                    }
                    return originFile.path
                }
            } catch (e: Exception) {
                return null
            } finally {
                // Runs on both the success and exception paths, including after the early returns
                // above.
                if (outputStream != null) {
                    try {
                        outputStream.flush()
                        outputStream.close()
                    } catch (e: Exception) {
                    }

                }
            }
        }
        return null
    }

    /**
     * 分享图片类型
     *
     * @param shareImgUrlOrBitmap 图片路径或者Bitmap
     */
    fun sharePic(wxScene: Int, shareImgUrlOrBitmap: Any?) {
        // Any value other than a String or Bitmap passes this check but matches neither branch
        // below, so nothing is sent.
        if (shareImgUrlOrBitmap == null) return
        if (checkNetAndShareAppStatus(WX_APP_NAME)) {
            initWXApi()
            val req = SendMessageToWX.Req()
            req.scene = wxScene
            req.transaction = buildTransaction("img")

            val msg = WXMediaMessage()
            if (shareImgUrlOrBitmap is String) {
                val isLocalImg = isLocalImg(shareImgUrlOrBitmap)
                val imageObject = WXImageObject()
                // Local paths are handed to the SDK as a file path; remote URLs are first
                // downloaded into a bitmap and the request is sent from the Glide callback.
                if (isLocalImg) {
                    imageObject.imagePath = shareImgUrlOrBitmap
                    msg.mediaObject = imageObject
                    req.message = msg
                    mApi?.sendReq(req)
                } else {
                    loadNetworkShareImg(shareImgUrlOrBitmap, object : ImgLoadListener {
                        override fun onImgLoadSuccess(bitmap: Bitmap?) {
                            msg.mediaObject = WXImageObject(bitmap)
                            req.message = msg
                            mApi?.sendReq(req)
                        }
                    })
                }
            } else if (shareImgUrlOrBitmap is Bitmap) {
                // Only the Bitmap branch attaches a thumbnail, limited to 32 KB.
                msg.thumbData = bitmap2Bytes(mActivity, shareImgUrlOrBitmap, 32)
                msg.mediaObject = WXImageObject(shareImgUrlOrBitmap)
                req.message = msg
                mApi?.sendReq(req)
            }
        }
    }

    /**
     * 是否是本地图片
     */
    private fun isLocalImg(shareImgUrl: String): Boolean {
        return TextUtils.isEmpty(shareImgUrl) || (!shareImgUrl.startsWith("http://") && !shareImgUrl.startsWith("https://"))
    }

    /**
     * 分享网页类型 不得大于32KB、分享的地址、分享的标题、分享的内容
     *
     * @param imgRemoteUrl 可传网络图片，内部已做处理
     */
    fun shareContent(wxScene: Int, webPageUrl: String, imgRemoteUrl: String,
                     title: String, desc: String) {
        if (checkNetAndShareAppStatus(WX_APP_NAME)) {
            initWXApi()
            // An empty imgRemoteUrl falls back to the logo; if neither yields a bitmap, no request
            // is built or sent.
            loadNetworkShareImg(imgRemoteUrl, object : ImgLoadListener {
                override fun onImgLoadSuccess(bitmap: Bitmap?) {
                    /*创建请求对象*/
                    val req = SendMessageToWX.Req()
                    req.scene = wxScene
                    req.transaction = buildTransaction("webpage")
                    /*分享网页*/
                    val webPage = WXWebpageObject()
                    webPage.webpageUrl = webPageUrl
                    /*创建消息*/
                    val msg = WXMediaMessage()
                    msg.mediaObject = webPage
                    msg.title = title
                    msg.description = desc
                    try {
                        // Failures while compressing the thumbnail are caught so the web page is
                        // still shared, just without thumbData.
                        msg.thumbData = bitmap2Bytes(mActivity, bitmap, 32)
                    } catch (e: Throwable) {
                        (e as java.lang.Throwable).printStackTrace()
                    }

                    req.message = msg
                    mApi?.sendReq(req)
                }
            })
        }
    }

    /**
     * 分享小程序
     */
    fun shareMiniProgram(webPageUrl: String, miniProgramName: String, miniProgramPath: String, shareTitle: String, shareDesc: String, cardView: View) {
        if (checkNetAndShareAppStatus(WX_APP_NAME)) {
            initWXApi()
            /*创建请求对象*/
            val req = SendMessageToWX.Req()
            // The scene is fixed to a chat session; this method takes no scene parameter.
            req.scene = SendMessageToWX.Req.WXSceneSession
            req.transaction = buildTransaction("miniProgram")
            /*分享小程序*/
            val miniProgramObj = WXMiniProgramObject()
            miniProgramObj.webpageUrl = webPageUrl
            miniProgramObj.miniprogramType = WXMiniProgramObject.MINIPTOGRAM_TYPE_RELEASE
            miniProgramObj.userName = miniProgramName
            miniProgramObj.path = miniProgramPath

            val msg = WXMediaMessage(miniProgramObj)
            msg.title = shareTitle
            msg.description = shareDesc
            try {
                // The thumbnail is the given view rendered at 230dp square and allowed up to 128
                // KB, larger than the 32 KB used for other shares.
                msg.thumbData = bitmap2Bytes(mActivity, createShareBitmapByLayoutView(cardView), 128)
            } catch (e: Throwable) {
                (e as java.lang.Throwable).printStackTrace()
            }

            req.message = msg
            mApi?.sendReq(req)
        }
    }

    /**
     * 分享文字类型
     */
    fun shareText(scene: Int, text: String) {
        if (checkNetAndShareAppStatus(WX_APP_NAME)) {
            initWXApi()
            // 初始化一个WXTextObject对象
            val textObj = WXTextObject()
            textObj.text = text
            // 用WXTextObject对象初始化一个WXMediaMessage对象
            val msg = WXMediaMessage()
            msg.mediaObject = textObj
            // The description repeats the text itself, so the message carries the same string
            // twice.
            msg.description = text
            // 构造一个Req
            val req = SendMessageToWX.Req()
            req.transaction = buildTransaction("text")
            req.message = msg
            req.scene = scene
            mApi?.sendReq(req)
        }
    }

}
