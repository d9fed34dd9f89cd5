/*
 * Holds an account-book list response as an immutable Parcelable value, so it can travel in
 * Intents or Bundles, nesting CPlusUser entries.
 */
package com.calsalia.app.turbo.data.response

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * The parcel code comes from the primary constructor properties, so changing them changes what
 * gets written.
 */
@Parcelize
data class CAccountBookListBean(
       val cPlusUserList: List<CPlusUser>?,
       val endDate: String?,
       val hidePredictIncome: Boolean,
       val predictIncomeMax: String?,
       val predictIncomeMin: String?,
       val reconciliationIncome: String?,
       val showPredictIncomeSection: Boolean,
       val startDate: String?,
       val unReconciledIncome: Int
) : Parcelable
