/*
 * Immutable value holder for idCard, name and a Boolean validation result.
 */
package com.calsalia.app.turbo.data.response

data class OcrIdCardBack(val idCard: String, val name: String, val validateIdCardAndNameResult: Boolean)
