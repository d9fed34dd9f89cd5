/*
 * Collects app-wide helpers that read the signed-in user's state from MMKV storage, build device
 * and push payload beans, open role, identity-check and mini-program pages, and format short
 * strings and calendar grid sizes. Token, user id, role and config values are read again from the
 * mmkv or mmkvSave stores on each call, so they reflect whatever was saved last. The bean
 * properties are getters that build a new object on every access. Role helpers chain: getRoleInfo
 * feeds getRoleCode, which feeds isVisitorRole.
 */
package com.calsalia.app.turbo.utils

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import app.common.aspect.ClickThrottle
import cn.jpush.android.api.JPushInterface
import com.calsalia.app.maia.base.util.PhoneUtils
import com.calsalia.app.maia.base.util.StringUtils
import com.calsalia.app.maia.base.util.ToastUtils
import com.calsalia.app.turbo.data.block.LoginBlock
import com.calsalia.app.turbo.data.response.AppConfigBean
import com.calsalia.app.turbo.data.response.DeviceInfoBean
import com.calsalia.app.turbo.data.response.PushMessageUpdateBean
import com.calsalia.app.turbo.data.response.PushRegisterBean
import com.calsalia.app.turbo.data.response.RoleItemBean
import com.calsalia.app.turbo.data.response.StatisticBean
import com.calsalia.app.turbo.ui.activity.RegisterSwitchActivity
import com.calsalia.app.turbo.ui.activity.SelectRoleActivity
import com.calsalia.library.baselib.core.appContext
import com.calsalia.library.baselib.ext.getAppVersion
import com.calsalia.library.baselib.ext.jumpH5Page
import com.calsalia.library.baselib.ext.mmkv
import com.calsalia.library.baselib.ext.mmkvSave
import com.calsalia.library.baselib.ext.phoneBrand
import com.calsalia.library.baselib.ext.phoneModel
import com.calsalia.library.baselib.ext.phoneVersion
import com.calsalia.library.baselib.ext.toStartActivity
import com.calsalia.library.widget.calendar.CalendarView
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import java.io.File
import java.time.YearMonth
import java.util.regex.Pattern

/**
 * 清除app缓存
 */
fun cleanInternalCache(context: Context) {
    // Only the entries inside the cache directory are removed; the directory itself is kept. If
    // listing or deleting throws, the exception is caught and printed, and the remaining entries
    // are skipped.
    try {
        val dir = context.cacheDir
        if (dir != null && dir.exists() && dir.isDirectory) {
            val files: Array<out File> = dir.listFiles()
            for (f: File in files) {
                deleteFile(f)
            }
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

/**
 * 删除文件
 */
fun deleteFile(file: File) {
    // Recurses depth-first so a directory's children are removed before the directory, since
    // File.delete only removes empty directories.
    try {
        if (file.exists()) {
            if (file.isFile()) {
                file.delete();
            } else if (file.isDirectory()) {
                val files = file.listFiles();
                for (i in files.indices) {
                    deleteFile(files[i]);
                }
            }
            // Reached in both branches, so it also removes a directory once its children are gone.
            file.delete();
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }

}

fun getAccessToken(): String {
    return mmkv.decodeString("user_access_token") ?: ""
}

fun getRefreshToken(): String {
    return mmkv.decodeString("user_refresh_token") ?: ""
}

fun isVisitorMode():Boolean{
    // Any stored id of zero or below counts as visitor mode.
    return mmkv.decodeInt("user_id") <= 0
}

fun isVerifyUser():Boolean{
    return mmkv.decodeBool("current_user_verify_info",false)
}

fun startRolePage(context:Context){
    val roleItemBeans = LoginBlock.getRoleList()
    // A null list or fewer than two roles leaves nothing to choose between, so the register switch
    // page opens; otherwise the role selector opens with isFromMine set to true.
    if (roleItemBeans==null||roleItemBeans.size<2){
        context.toStartActivity(RegisterSwitchActivity::class.java)
    }else{
        context.toStartActivity(SelectRoleActivity::class.java,Bundle().apply {
            putBoolean("isFromMine",true)
        })
    }
}

val updateMessageBean:PushMessageUpdateBean get(){
    return PushMessageUpdateBean().apply {
        // Falls back to the JPush registration id when PhoneUtils returns an empty device id, so
        // the payload still carries an identifier.
        deviceId = if (TextUtils.isEmpty(PhoneUtils.getDeviceId(appContext))){
            JPushInterface.getRegistrationID(appContext)
        }else{
            PhoneUtils.getDeviceId(appContext)
        }
        userId = mmkv.decodeInt("user_id",0)
        registrationId = JPushInterface.getRegistrationID(appContext)
        viewStatus = "2"
    }
}

/**
 * 获取角色信息
 */
fun getRoleInfo(): RoleItemBean?{
    return mmkv.decodeParcelable("select_role_info",RoleItemBean::class.java,null)
}

fun getRoleCode():String{
    // With no stored role, or a role without a code, the user is treated as ROLE_VI.
    return getRoleInfo()?.roleCode?:RoleCodeConstants.ROLE_VI
}

fun isVisitorRole():Boolean{
    return getRoleCode()==RoleCodeConstants.ROLE_VI
}

/**
 * 获取应用配置信息
 */
fun getConfigBean(): AppConfigBean?{
    return mmkvSave.decodeParcelable("app_config_info",AppConfigBean::class.java,null)
}

/**
 * 跳转身份验证页面，短时间内的重复调用会被忽略
 */
@ClickThrottle
fun jumpVerifyPage(context:Context){
    val configBean = getConfigBean()
    // The fixed identity page is used both when no config is stored and when its verifyUrl is
    // empty.
    if (configBean!=null){
        if (!TextUtils.isEmpty(configBean.verifyUrl)){
            context.jumpH5Page(configBean.verifyUrl,true)
        }else{
            context.jumpH5Page("https://portal.example/fe-workers/identity",true)
        }
    }else{
        context.jumpH5Page("https://portal.example/fe-workers/identity",true)
    }
}

/**
 * 支持的注册类型：
 * 0.游客
 * 1.只有迟到角色
 * 2.只有其它角色
 * 3.有多个角色
 */
fun getRegisterType():Int{
    val roleItemBeans = LoginBlock.getRoleList()
    // Checked in order: a null list or visitor mode gives 0, exactly one role gives 1 for ROLE_C
    // and 2 otherwise, and any other size, an empty list included, gives 3.
    return if (roleItemBeans==null || isVisitorMode()){
        0
    }else if (roleItemBeans.size==1){
        if (roleItemBeans[0].roleCode==RoleCodeConstants.ROLE_C){
            1
        }else{
            2
        }
    }else{
        3
    }
}

fun assemblyCalendarStr(list:List<StatisticBean>?):String{
    if (list==null||list.size==0){
        return ""
    }
    val sb = StringBuilder()
    list.forEach {
        sb.append(it.totalQuantity?:"--")
            .append(it.unit?:"")
            .append(" | ")
    }
    // Cuts the last two characters of the trailing separator; quantities 8 with unit h and then
    // null with no unit build "8h | -- | " and return "8h | -- ".
    return sb.toString().substring(0,sb.toString().length - 2)
}

val pushRegisterBean:PushRegisterBean get(){
    return PushRegisterBean().apply {
        appType = "1"
        appVersion = appContext.getAppVersion()
        brand = phoneBrand
        // Same device id fallback as updateMessageBean.
        if (TextUtils.isEmpty(PhoneUtils.getDeviceId(appContext))){
            deviceId = JPushInterface.getRegistrationID(appContext)
        }else{
            deviceId = PhoneUtils.getDeviceId(appContext)
        }
        model = phoneModel
        osVersion = phoneVersion
        platform = "android"
        userId = mmkv.decodeInt("user_id",0)
        registrationId = JPushInterface.getRegistrationID(appContext)
    }
}

fun getUserId():String{
    return mmkv.decodeInt("user_id").toString()
}

/**
 * 获取日历动态网格行数
 */
fun getRowCount(month: YearMonth,calendarView:CalendarView): Int {
    // Counts the month's days after the last visible day, then turns them into rows. For a 31-day
    // month, last visible day 28 leaves 3 and gives 0 + 2 = 2 rows; last visible day 3 leaves 28,
    // a multiple of 7, and gives 4 + 1 = 5; no visible day leaves 31 and gives 4 + 2 = 6.
    val lastDay = calendarView.findLastVisibleDay()?.day ?: 0
    val restDays = getDayCountInMonth(month) - lastDay
    val rows = if (restDays % 7 == 0) (restDays / 7 + 1) else (restDays / 7 + 2)
    // Values below 4 and above 6 both become 6, so the result is always 4, 5 or 6.
    return when {
        rows < 4 -> 6
        rows > 6 -> 6
        else -> rows
    }
}

/**
 * 获取月份天数
 */
fun getDayCountInMonth(month: YearMonth): Int{
    // atEndOfMonth accounts for leap years, so a leap-year February gives 29.
    return month.atEndOfMonth().dayOfMonth
}

val deviceInfo:DeviceInfoBean get(){
    return DeviceInfoBean().apply {
        appVersion = appContext.getAppVersion()
        brand = phoneBrand
        // Unlike the push beans, deviceId here has no JPush fallback.
        deviceId = PhoneUtils.getDeviceId(appContext)
        model = phoneModel
        osVersion = phoneVersion
        platform = "android"
        userId = mmkv.decodeInt("user_id",0)
    }
}

fun getTokenUrl(jumpUrl:String?):String{
    return if (jumpUrl!=null&&jumpUrl.isNotEmpty()){
        // An existing query string means the token is joined with & rather than ?, so "page?a=1"
        // becomes "page?a=1&token=" plus the token. Null or empty input gives an empty string.
        if (jumpUrl.contains("?")){
            "$jumpUrl&token=${getAccessToken()}"
        }else{
            "$jumpUrl?token=${getAccessToken()}"
        }
    }else{
        ""
    }
}

/**
 * 去除字符串中的空格/换行/制表符等
 */
fun replaceBlank(str:String):String{
    // Because \s* can match the empty string, find succeeds on any input, so replaceAll always
    // runs and removes every whitespace run.
    val pattern = Pattern.compile("\\s*|\t|\r|\n")
    val matcher = pattern.matcher(str)
    var result = ""
    if (matcher.find()){
        result = matcher.replaceAll("")
    }
    return result
}

fun getUserName(name:String?):String{
    return if (StringUtils.isEmpty(name)){
        "友工"
    }else{
        // Keeps only the last two characters, so a three-character name drops its first one; null
        // or empty names get the fixed default.
        if (name.toString().length>2){
            name.toString().substring(name.toString().length - 2,name.toString().length)
        }else{
            name.toString()
        }
    }
}

/**
 * 启动微信小程序
 */
fun startWechatApp(context: Context, miniAppId:String?,path: String?) {
    // A null or empty mini program id falls back to the fixed userName value.
    val userName = if (StringUtils.isEmpty(miniAppId)){
        "YOUR_MINI_PROGRAM_ID"
    }else{
        miniAppId
    }
    val api = WXAPIFactory.createWXAPI(context,
            Constants.WECHAT_APP_ID)
    // Without WeChat installed, the user sees a toast and no request is sent.
    if (!api.isWXAppInstalled) {
        ToastUtils.show(context,"请安装登录微信后使用")
        return
    }else{
        val req = WXLaunchMiniProgram.Req()
        req.userName = userName
        //微信小程序端配置的访问页面路径
        req.path = if (TextUtils.isEmpty(path)) "" else path
        // Always targets the release build of the mini program.
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
        api.sendReq(req);
    }
}
