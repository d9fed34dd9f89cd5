/*
 * Gets one ID-card photo and sends it to be recognized. The photo comes from the intent's data,
 * from EXTRA_IMAGE, or, when neither is set, from a system image picker whose answer arrives in
 * onActivityResult. recognize shrinks the photo, JPEG-encodes it to Base64 and posts it through
 * rxHttpRequest with a loading dialog. Each outcome of the pick or of recognition ends in
 * postResult. postResult sends ocrEvent at most once and then closes the activity.
 */
package com.calsalia.app.turbo.ui.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.util.Base64
import app.ui.toast.IconToastUtils
import com.calsalia.app.turbo.R
import com.calsalia.app.turbo.data.repository.UserRepository
import com.calsalia.app.turbo.eventViewModel
import com.calsalia.library.baselib.base.BaseViewModel
import com.calsalia.library.baselib.base.BaseVmActivity
import com.calsalia.library.baselib.ext.LOADING_DIALOG
import com.calsalia.library.baselib.ext.rxHttpRequest
import com.calsalia.library.baselib.util.GsonUtils
import java.io.ByteArrayOutputStream
import java.io.File

/**
 * 身份证识别：取得一张身份证人像面照片（调用方传入，或从相册选择），上传识别，
 * 结果（OcrBean 的 json）通过 eventViewModel.ocrEvent 回传给 H5，失败回传 null
 */
class OcrActivity(private val layoutId: Int = R.layout.activity_ocr) :
    BaseVmActivity<BaseViewModel>() {

    companion object {
        /** 图片地址：content:// 或 file:// uri，或文件路径 */
        const val EXTRA_IMAGE = "image"
        /**
         * Request code for the picker started in initView. onActivityResult handles only results
         * that carry this code.
         */
        const val REQUEST_PICK_IMAGE = 2001
        /**
         * Longest side in pixels that readImageBase64 aims for before it encodes the image.
         */
        const val MAX_SIDE = 1280
    }

    /** 结果只回传一次 */
    private var posted = false

    override fun getLayoutId(): Int {
        return layoutId
    }

    override fun initView(savedInstanceState: Bundle?) {
        // The intent data wins over the extra. An extra is only converted when there is no data
        // uri.
        val image = intent.data ?: intent.getStringExtra(EXTRA_IMAGE)?.let { toUri(it) }
        if (image != null) {
            recognize(image)
        } else {
            val pick = Intent(Intent.ACTION_GET_CONTENT)
            pick.type = "image/*"
            startActivityForResult(pick, REQUEST_PICK_IMAGE)
        }
    }

    private fun toUri(image: String): Uri {
        return if (image.startsWith("/")) Uri.fromFile(File(image)) else Uri.parse(image)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results for other request codes are left to the superclass and do not finish this
        // activity.
        if (requestCode != REQUEST_PICK_IMAGE) return
        val image = data?.data
        if (resultCode == Activity.RESULT_OK && image != null) {
            recognize(image)
        } else {
            // A cancelled pick or a missing uri still posts null, so ocrEvent observers get an
            // answer and the activity closes.
            postResult(null)
        }
    }

    /**
     * 读取图片，长边缩到 MAX_SIDE 以内，JPEG 压缩后 Base64 上传
     */
    private fun recognize(image: Uri) {
        val base64 = readImageBase64(image)
        if (base64 == null) {
            IconToastUtils.showPlainToast(getString(R.string.ocr_read_fail))
            postResult(null)
            return
        }
        // Both the success path and onError end in postResult, so the activity finishes whatever
        // the server answers.
        mViewModel.rxHttpRequest {
            onRequest = {
                val ocrBean = UserRepository.postOcrData(base64).await()
                postResult(GsonUtils.toJson(ocrBean))
            }
            onError = {
                IconToastUtils.showPlainToast(it.message ?: getString(R.string.ocr_fail))
                postResult(null)
            }
            loadingType = LOADING_DIALOG
            loadingMessage = getString(R.string.ocr_loading)
        }
    }

    private fun readImageBase64(image: Uri): String? {
        return try {
            val bounds = BitmapFactory.Options()
            bounds.inJustDecodeBounds = true
            // The first pass only fills outWidth and outHeight, without allocating pixels. The
            // stream is opened again below because this one has been read.
            contentResolver.openInputStream(image)?.use { BitmapFactory.decodeStream(it, null, bounds) }
            var sample = 1
            // The sample size doubles until both sides fit. For example, 4000x3000 tries 1 (4000
            // is too wide), then 2 (2000 is too wide), then 4 (1000x750 fits), so the decode uses
            // 4.
            while (bounds.outWidth / sample > MAX_SIDE || bounds.outHeight / sample > MAX_SIDE) {
                sample *= 2
            }
            val options = BitmapFactory.Options()
            options.inSampleSize = sample
            val bitmap = contentResolver.openInputStream(image)?.use {
                BitmapFactory.decodeStream(it, null, options)
            } ?: return null
            val out = ByteArrayOutputStream()
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out)
            // NO_WRAP keeps the Base64 on a single line. Any exception from opening, decoding or
            // compressing returns null, which recognize reports as a read failure.
            Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP)
        } catch (e: Exception) {
            null
        }
    }

    private fun postResult(result: String?) {
        // Only the first call publishes. finish still runs on every call.
        if (!posted) {
            posted = true
            eventViewModel.ocrEvent.postValue(result)
        }
        finish()
    }
}
