package com.calsalia.app.turbo.data.response

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * 身份证人像面 OCR 结果
 */
@Parcelize
data class OcrBean(
    var idCard: String? = null,
    var name: String? = null,
    var validateIdCardAndNameResult: Boolean = false
) : Parcelable
