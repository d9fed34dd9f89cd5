/*
 * Shared helpers for opening web pages and activities, toasts, view visibility, hiding the
 * keyboard, resource and device lookups, and finding a class's ViewModel type argument. Several of
 * them fall back on the top-activity tracker or the global appContext when no Context is given, so
 * they can be called from code without a screen at hand.
 */
@file:JvmName("CommExtKt")

package com.calsalia.library.baselib.ext

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import com.calsalia.app.maia.base.common.provider.TopActivityProvider
import com.calsalia.app.maia.webkit.MaiaWebActivity
import com.calsalia.library.baselib.core.appContext
import com.calsalia.library.net.interception.logging.util.LogUtils
import java.lang.reflect.ParameterizedType

/**
 * 打开 H5 页面 (应用内的网页界面)
 * @param isInner true: 页面自带标题 (不显示原生标题栏); false: 显示原生标题栏
 * @param title 原生标题栏上的固定标题, null 时用网页标题
 */
@JvmOverloads
fun Context?.jumpH5Page(url: String?, isInner: Boolean, title: String? = null) {
    // A null receiver falls back to the top activity, then to the application.
    val context = this ?: TopActivityProvider.getInstance().topActivity ?: appContext
    // An empty or null URL is logged and ignored rather than opening a page with nothing to load.
    if (TextUtils.isEmpty(url)) {
        LogUtils.e("jumpH5Page: empty url")
        return
    }
    MaiaWebActivity.start(context, url, isInner, title)
}

/**
 * 打开 H5 页面 (context 作为第一个参数的写法)
 */
@JvmName("jumpH5PageWith")
fun jumpH5Page(context: Context?, url: String?, isInner: Boolean) {
    context.jumpH5Page(url, isInner, null)
}

/**
 * 打开长页面 (龙币等自带标题的 H5 页面)
 */
fun jumpLongH5Page(context: Context?, url: String?) {
    context.jumpH5Page(url, true, null)
}

/**
 * 打开页面
 */
fun Context.toStartActivity(clz: Class<*>, bundle: Bundle? = null) {
    val intent = Intent(this, clz)
    bundle?.let { intent.putExtras(it) }
    // Android requires FLAG_ACTIVITY_NEW_TASK to start an activity from a non-Activity context
    // such as the application.
    if (this !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    startActivity(intent)
}

/**
 * 打开页面并等待结果 (context 是 Activity 时用 startActivityForResult)
 */
fun Context.toStartActivity(clz: Class<*>, requestCode: Int, bundle: Bundle? = null) {
    val intent = Intent(this, clz)
    bundle?.let { intent.putExtras(it) }
    // Only an Activity can receive a result; from other contexts the page opens as a new task and
    // requestCode is dropped.
    if (this is Activity) {
        startActivityForResult(intent, requestCode)
    } else {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(intent)
    }
}

/**
 * 打开页面 (context 作为第一个参数的写法)
 */
@JvmName("toStartActivityWith")
fun toStartActivity(context: Context?, clz: Class<*>) {
    (context ?: appContext).toStartActivity(clz)
}

/**
 * 当前最上层的 Activity
 */
fun getCurrentActivity(): Activity? = TopActivityProvider.getInstance().topActivity

/**
 * 吐司
 */
fun toast(message: String?) {
    // The toast is built with the application context, so it needs no screen to be passed in.
    if (message.isNullOrEmpty()) return
    Toast.makeText(appContext, message, Toast.LENGTH_SHORT).show()
}

/**
 * 显示或隐藏 (GONE) 一个 View
 */
fun visibleOrGone(view: View?, visible: Boolean) {
    view?.visibility = if (visible) View.VISIBLE else View.GONE
}

fun visible(view: View?) {
    view?.visibility = View.VISIBLE
}

fun inVisible(view: View?) {
    view?.visibility = View.INVISIBLE
}

/**
 * 收起软键盘
 */
fun hideOffKeyboard(activity: Activity?) {
    activity ?: return
    // With no focused view, the decor view's token is used; the keyboard is hidden for that window
    // either way.
    val view = activity.currentFocus ?: activity.window?.decorView ?: return
    val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager ?: return
    imm.hideSoftInputFromWindow(view.windowToken, 0)
}

fun getStringExt(@StringRes id: Int): String = appContext.getString(id)

fun getColorExt(@ColorRes id: Int): Int = ContextCompat.getColor(appContext, id)

fun getDrawableExt(@DrawableRes id: Int): Drawable? = ContextCompat.getDrawable(appContext, id)

/** 这个 Context 的 LayoutInflater */
val Context?.layoutInflater: LayoutInflater?
    get() = this?.let { LayoutInflater.from(it) }

/**
 * 应用版本名
 */
fun Context.getAppVersion(): String {
    return try {
        // versionName can be null in the package info, and any lookup failure also gives an empty
        // string.
        packageManager.getPackageInfo(packageName, 0).versionName ?: ""
    } catch (e: Exception) {
        ""
    }
}

/**
 * 应用包名
 */
fun Context.getAppPackageName(): String = packageName

/** 手机品牌 */
val phoneBrand: String
    get() = Build.BRAND ?: ""

/** 手机型号 */
val phoneModel: String
    get() = Build.MODEL ?: ""

/** 系统版本 */
val phoneVersion: String
    get() = Build.VERSION.RELEASE ?: ""

/**
 * 取 obj 的类声明的第一个泛型参数 (ViewModel 的类型)
 */
@Suppress("UNCHECKED_CAST")
fun <VM> getVmClazz(obj: Any): Class<VM> {
    // Walks up the class chain to the first generic superclass whose first type argument is a
    // concrete class. For HomeFragment : BaseVmFragment<HomeViewModel>() it returns HomeViewModel
    // on the first step. An argument that is a type variable or a parameterized type is skipped
    // and the walk moves on. Reaching the top without a match throws IllegalArgumentException.
    var type: Class<*>? = obj.javaClass
    while (type != null) {
        val superType = type.genericSuperclass
        if (superType is ParameterizedType) {
            val arg = superType.actualTypeArguments.firstOrNull()
            if (arg is Class<*>) return arg as Class<VM>
        }
        type = type.superclass
    }
    throw IllegalArgumentException("No ViewModel type argument on ${obj.javaClass.name}")
}
