/*
 * Provides a device identifier and a check for network connectivity.
 */
package com.calsalia.app.maia.base.util

import android.annotation.SuppressLint
import android.content.Context
import android.net.ConnectivityManager
import android.provider.Settings
import com.calsalia.app.maia.base.config.GlobalConfig
import java.util.UUID

/*
 * 设备信息
 */
object PhoneUtils {

    private const val PREFS = "maia_device"
    private const val KEY_DEVICE_ID = "device_id"

    /**
     * 设备标识: ANDROID_ID, 取不到时生成一个并保存, 之后一直用它
     */
    @JvmStatic
    @SuppressLint("HardwareIds")
    fun getDeviceId(context: Context): String {
        // If reading ANDROID_ID throws, the result is treated like an empty id.
        val androidId = try {
            Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
        } catch (e: Exception) {
            null
        }
        if (!androidId.isNullOrEmpty()) return androidId
        val prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
        // The fallback is a random UUID without hyphens (32 hex characters), saved in private
        // preferences so that later calls return the same value. apply() writes it asynchronously.
        return prefs.getString(KEY_DEVICE_ID, null) ?: UUID.randomUUID().toString().replace("-", "").also {
            prefs.edit().putString(KEY_DEVICE_ID, it).apply()
        }
    }

    /** 是否有可用网络 */
    @JvmStatic
    @Suppress("DEPRECATION")
    fun isNetworkConnected(): Boolean {
        // Uses the Application from GlobalConfig rather than a caller's context. If there is no
        // ConnectivityManager, the result is not connected.
        val cm = GlobalConfig.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
            ?: return false
        // A null active network counts as not connected.
        return cm.activeNetworkInfo?.isConnected == true
    }
}
