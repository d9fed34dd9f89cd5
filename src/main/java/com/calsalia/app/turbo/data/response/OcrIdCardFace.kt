/*
 * Holds the same fields as OcrIdCardBack, with value-based equals and copy.
 */
package com.calsalia.app.turbo.data.response

data class OcrIdCardFace(val idCard: String, val name: String, val validateIdCardAndNameResult: Boolean)
