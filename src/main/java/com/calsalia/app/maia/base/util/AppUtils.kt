/*
 * Reads the app's own version code from the package manager.
 */
package com.calsalia.app.maia.base.util

import android.content.Context
import android.os.Build

/*
 * 应用信息
 */
object AppUtils {

    /** 应用版本号 (versionCode) */
    @JvmStatic
    fun getVersionCode(context: Context): Long {
        return try {
            val info = context.packageManager.getPackageInfo(context.packageName, 0)
            // longVersionCode exists from API 28 (P) onward, and older devices use the int
            // versionCode. Any lookup failure returns 0.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) info.longVersionCode else info.versionCode.toLong()
        } catch (e: Exception) {
            0L
        }
    }
}
