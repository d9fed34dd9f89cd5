/*
 * Drives the home screen: a two-column grid of menu entries, a flipper of hot items, an
 * unread-message bubble, an attendance entry and an invitation dialog, all filled from LiveData on
 * HomeViewModel. initView sets up the grid and asks for storage permissions. It then registers the
 * web bridge handler, loads data and attaches listeners. Only when every requested permission is
 * granted does it run the update check and open any pending push link. Many paths end in
 * getInvitationInfo, whose answer may show an accept/decline dialog, and the isFirst flag decides
 * whether onResume reloads data.
 */
package com.calsalia.app.turbo.ui.activity

import android.Manifest
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.ViewFlipper
import androidx.annotation.LayoutRes
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.calsalia.app.maia.base.util.StringUtils
import com.calsalia.app.maia.base.util.ToastUtils
import com.calsalia.app.maia.webkit.common.BundleHandlerContainer
import com.calsalia.app.maia.webkit.offline.BridgeOffLineProvider
import com.calsalia.app.maia.webkit.offline.BridgeOffLineStatus
import com.calsalia.app.turbo.R
import com.calsalia.app.turbo.data.block.JPushBlock
import com.calsalia.app.turbo.data.block.LoginBlock
import com.calsalia.app.turbo.data.response.AppConfigBean
import com.calsalia.app.turbo.data.response.HomeItemBean
import com.calsalia.app.turbo.data.response.RoleItemBean
import com.calsalia.app.turbo.eventViewModel
import com.calsalia.app.turbo.ui.adapter.HomeAdapter
import com.calsalia.app.turbo.utils.getConfigBean
import com.calsalia.app.turbo.utils.getAccessToken
import com.calsalia.app.turbo.utils.getRoleInfo
import com.calsalia.app.turbo.utils.getUserName
import com.calsalia.app.turbo.utils.isVerifyUser
import com.calsalia.app.turbo.utils.startWechatApp
import com.calsalia.app.turbo.viewmodel.HomeViewModel
import com.calsalia.library.baselib.base.BaseVmActivity
import com.calsalia.library.baselib.ext.inVisible
import com.calsalia.library.baselib.ext.jumpH5Page
import com.calsalia.library.baselib.ext.mmkv
import com.calsalia.library.baselib.ext.refresh
import com.calsalia.library.baselib.ext.visible
import com.calsalia.library.net.interception.logging.util.LogUtils
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import java.io.File
import app.common.WebBridgeHandler
import app.common.aspect.ClickThrottle
import app.ui.dialog.StrongDialog
import app.ui.dialog.WeakDialog
import lib.permission.request.PermissionUtils
import lib.permission.request.PermissionListener
import lib.permission.request.PermissionRequest
import vendor.analytics.sdk.core.event.StatisticsAgent
import vendor.common.app.updater.AppUpdater
import vendor.common.app.updater.listener.CheckListener
import vendor.common.app.updater.listener.DownloadListener
import vendor.common.app.updater.listener.UpdateListener
import lib.app.core.common.AppManager
import lib.app.core.common.AppManagerPermissionListener

/**
 * Started through start, which clears the task so this screen becomes its root; layoutId defaults
 * to activity_home and is what getLayoutId returns to the base class.
 */
@Deprecated("2.0.0以前版本")
class HomeActivity(
    @LayoutRes private val layoutId: Int = R.layout.activity_home
) : BaseVmActivity<HomeViewModel>(), View.OnClickListener {


    /**
     * Time in milliseconds of the last back press that showed the exit toast; starting at zero
     * means the first press always shows the toast, since the current time minus zero is far above
     * 2000.
     */
    var firstClick: Long = 0.toLong()
    /**
     * Read from getConfigBean in initData; a non-empty verifyUrl or noticeUrl on it replaces the
     * built-in page addresses, and null means those built-in addresses are used.
     */
    var configBean: AppConfigBean? = null

    /**
     * Set in initData from getRoleInfo; roleCode "C" enables the attendance lookup, and roleCode
     * is appended to "forward" URLs, where a null bean or code turns into the text "null" through
     * the string template.
     */
    var roleItemBean: RoleItemBean? = null

    /**
     * Created empty; the homeList observer fills it, and both the item click listener and the
     * verifyFlag observer index into its data.
     */
    private val mAdapter: HomeAdapter by lazy { HomeAdapter(R.layout.adapter_home, null) }

    /**
     * True for the first onResume after creation and after a permission result, so those resumes
     * skip the reload that initView or the permission flow already covers; onResume clears it
     * every time.
     */
    private var isFirst = true

    /**
     * Both storage permissions must be granted together before the update check and push link run.
     */
    private val permissions = arrayOf(
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.READ_EXTERNAL_STORAGE
    )

    /**
     * Configures the shared AppUpdater with a cancelable dialog and cached downloads, then starts
     * it. The invitation lookup runs only when no update dialog is left open: the app is up to
     * date, the check failed, or the user cancelled; a normal or forced update does not request
     * it.
     */
    private fun checkAppVersion() {

        val appUpdater = AppUpdater.instance
            .setTitle("友工有钱有版本更新啦～")
        appUpdater.updateConfig.setIsDialogCancelable(true)
        appUpdater.updateConfig.setIsDownloadApkCache(true)
        appUpdater
            .setCheckCallback(object : CheckListener {
                override fun onStart() {
                    LogUtils.d("开始检查版本更新")
                }

                override fun onSuccess(isNewVersion: Boolean) {
                    if (isNewVersion) {
                        LogUtils.d("发现新版本")
                    } else {
                        LogUtils.d("已经是最新版本了")
                        // No new version means no update dialog will appear, so the invitation
                        // dialog can be requested now.
                        mViewModel.getInvitationInfo()
                    }
                }

                override fun onFail(e: Exception) {
                    LogUtils.d("版本更新检查异常: ${e.message}")
                    mViewModel.getInvitationInfo()
                }
            })
            .setUpdateCallback(object : UpdateListener {
                override fun onCancelUpdate() {
                    LogUtils.d("用户选择了忽略更新")
                    mViewModel.getInvitationInfo()
                }

                override fun onNormalUpdate() {
                    LogUtils.d("用户选择了普通更新")
                }

                override fun onForceUpdate() {
                    LogUtils.d("用户选择了强制更新")
                }
            })
            .setDownloadCallback(object : DownloadListener {
                override fun onStart() {
                    LogUtils.d("开始下载新版本...")
                }

                override fun onProgress(current: Int, total: Int) {
                    // Integer percentage; for example, 512 of 2048 bytes logs 25%. An unknown
                    // (zero) total logs 0%.
                    LogUtils.d("已下载 ${if (total > 0) current * 100L / total else 0}%")
                }

                override fun onSuccess(file: File) {
                    LogUtils.d("新版本下载成功")
                }

                override fun onFail(e: Exception) {
                    LogUtils.d("新版本下载失败: ${e.message}")
                }
            })
        appUpdater.start()
    }

    /**
     * Gets the offline bundle provider for url, attaches a download listener that only logs (start
     * and progress do nothing), and starts the task with a watcher that logs the resulting file,
     * message and status.
     */
    private fun checkBridgeOffLineVersion(url: String?) {

        val bridgeOffLineProvider = BridgeOffLineProvider.get(this, url)
        bridgeOffLineProvider.setDownloadProgressListener(object :
            BridgeOffLineProvider.DownloadProgressListener {
            override fun onStart() {

            }

            override fun onProgress(progress: Int) {
            }

            override fun onComplete() {
                LogUtils.d(TAG, "onComplete")
            }

            override fun onSuccess(file: File?) {

                LogUtils.d(
                    TAG, "BridgeOffLineProvider, download, onSuccess, file: ${file?.absolutePath
                        ?: "null"}"
                )
            }

            override fun onFail(e: Exception) {
                LogUtils.d(TAG, "BridgeOffLineProvider, download, onFail, e: ${e.message}")
            }
        }).startTask(object : BridgeOffLineProvider.LoadWatcher {
            override fun onStart() {
                LogUtils.d(TAG, "LoadWatcher, onStart")
            }

            override fun onComplete(file: File?, s: String, status: BridgeOffLineStatus) {
                LogUtils.d(
                    TAG,
                    "LoadWatcher, onComplete, file: ${file?.absolutePath ?: "null"}, s: $s, status: $status"
                )
            }
        })
    }

    companion object {
        /**
         * NEW_TASK lets callers pass a non-activity context, and CLEAR_TASK removes every activity
         * already in the task, so back from here leaves the app.
         */
        @ClickThrottle
        fun start(context: Context) {
            val intent = Intent(context, HomeActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            context.startActivity(intent)
        }
    }

    /**
     * 检查权限
     */
    private fun checkPermission() {
        // With everything already granted the request dialog is skipped; otherwise only the
        // permissions still denied are requested.
        if (PermissionRequest.check(this, permissions)) {
            onAllPermissionGrant()
        } else {
            val request = PermissionRequest(this)
            request.deniedPermissions = PermissionRequest.denied(this, permissions)
            request.request(object : PermissionListener {
                override fun onGranted(permissions: List<String>?, all: Boolean) {

                    // Resetting isFirst makes the next onResume skip its reload.
                    isFirst = true
                    // A partial grant does nothing more: neither the update check, the push link
                    // nor the invitation lookup runs.
                    if (all) {
                        onAllPermissionGrant()
                    }
                }

                // On denial the update check and push link are skipped and only the invitation
                // lookup is made.
                override fun onDenied(permissions: List<String>?, never: Boolean) {
                    isFirst = true
                    mViewModel.getInvitationInfo()
                }
            })
        }
    }

    /**
     * 处理邀请
     */
    fun dealWithInvitation(id: Int, accept: Boolean) {
        // Called from the invitation dialog buttons with the invitation id and the user's choice.
        mViewModel.dealWithInvitation(id, accept)
    }


    /**
     * 初始化动作
     */
    private fun initAction() {
        findViewById<TextView>(R.id.phone).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_clock_view).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_msg).setOnClickListener(this)

        // Items with verifiedNeeded == 1 need a verified user; for an unverified user the position
        // is passed to getVerifyInfo and the result comes back through the verifyFlag observer,
        // which either opens the item or shows the verify dialog. The click is tracked with the
        // item name on every path.
        mAdapter.setOnItemClickListener { _, _, position ->
            if (mAdapter.data[position].verifiedNeeded == 1) {
                if (!isVerifyUser()) {
                    eventViewModel.getVerifyInfo(position)
                } else {
                    jumpDetailPage(mAdapter.data[position])
                }
            } else {
                jumpDetailPage(mAdapter.data[position])
            }
            val map = HashMap<String, Any?>()
            map["name"] = mAdapter.data[position].name
            StatisticsAgent.track("Click_MenusItem", map)
        }

        val refreshLayout = findViewById<SmartRefreshLayout>(R.id.swipe_refresh)
        // Pull-to-refresh reruns initData plus the invitation lookup; the spinner is stopped by
        // the homeList observer when the new list arrives.
        refreshLayout.refresh {
            initData()
            mViewModel.getInvitationInfo()
        }
    }


    /**
     * Builds a non-cancelable dialog only while the activity is alive, since a window cannot be
     * shown for a finishing or destroyed activity. The positive button opens configBean.verifyUrl
     * when present and the built-in identity page otherwise, including when configBean is null;
     * the negative button has an empty listener.
     */
    @ClickThrottle
    private fun initVerifiedDialog() {
        if (!isFinishing && !isDestroyed) {
            val confirmBuilder = StrongDialog.Builder(this)
            confirmBuilder.cancelable = false
            confirmBuilder.title = resources.getString(R.string.home_verified_title)
            confirmBuilder.message = resources.getString(R.string.home_verified_desc)
            confirmBuilder.positiveText = resources.getString(R.string.verify_now)
            confirmBuilder.positiveListener =
                StrongDialog.OnButtonClickListener { dialog, which ->

                    configBean?.let {
                        if (!TextUtils.isEmpty(it.verifyUrl)) {
                            jumpH5Page(this, it.verifyUrl, true)
                        } else {
                            jumpH5Page(
                                this,
                                "https://app.example/fe-workers/identity",
                                true
                            )
                        }

                    } ?: jumpH5Page(this, "https://app.example/fe-workers/identity", true)
                }
            confirmBuilder.negativeText = resources.getString(R.string.cancel)
            confirmBuilder.negativeListener =
                StrongDialog.OnButtonClickListener { dialog, which -> }
            StrongDialog(confirmBuilder).show()
        }
    }

    /**
     * 根据不同点击条目进行跳转
     */
    @ClickThrottle
    private fun jumpDetailPage(item: HomeItemBean?) {
        item?.let {
            if (!TextUtils.isEmpty(it.url)) {
                it.routeUrl = it.url
            }
            if (it.type == "miniapp") {
                startWechatApp(mContext, it.routeUrl, it.path)
            } else if (TextUtils.isEmpty(it.routeUrl)) {
                ToastUtils.show(mContext, getString(R.string.please_wait))
            } else {
                it.routeUrl?.let { url ->
                    var newUrl = url
                    // For "forward" links the token and role are appended: "page" becomes
                    // "page?token=T&roleCode=C", while a URL already holding "?" gets them added
                    // directly, so "page?a=1&" becomes "page?a=1&token=T&roleCode=C".
                    if (it.type == "forward") {
                        newUrl = if (newUrl.contains("?")) {
                            "${url}token=${getAccessToken()}&roleCode=${roleItemBean?.roleCode}"
                        } else {
                            "$url?token=${getAccessToken()}&roleCode=${roleItemBean?.roleCode}"
                        }
                    }
                    jumpH5Page(mContext, newUrl, true)
                }

            }
        }
    }

    /**
     * Runs the update check before opening a pending push link.
     */
    private fun onAllPermissionGrant() {

        checkAppVersion()
        processPushLaunchAction()
    }

    private fun processPushLaunchAction() {
        // A pending push link is kept on the AppManager singleton until this screen opens it.
        if (AppManager.getInstance().pushAction != null) {
            jumpH5Page(this, AppManager.getInstance().pushAction, true)
            // pushAction is cleared after opening, so one push link opens only once.
            AppManager.getInstance().pushAction = null
        }
    }

    /**
     * When AppManager holds a pending web URL, launches it straight away if WEB_PERMISSIONS are
     * granted; otherwise requests the denied ones and hands the outcome to
     * AppManagerPermissionListener.
     */
    private fun processWebLaunchAction() {
        if (AppManager.getInstance().webUrl != null) {
            val appManager = AppManager.getInstance()
            if (PermissionUtils.isGranted(mContext, PermissionUtils.asList(AppManager.WEB_PERMISSIONS))) {
                appManager.launchWeb(mContext)
            } else {
                val request = PermissionRequest(mContext)
                request.deniedPermissions = PermissionRequest.denied(
                    mContext,
                    PermissionUtils.asList(AppManager.WEB_PERMISSIONS)
                )
                request.request(AppManagerPermissionListener(appManager, mContext))
            }
        }
    }

    override fun beforeOnCreate() {
        super.beforeOnCreate()
        // Sets the push alias in the base class's beforeOnCreate hook.
        JPushBlock.setAlias()
    }


    /**
     * Shows the stored real_name at once, and the userInfo observer replaces it later. The list is
     * a two-column grid with pull-to-refresh only and no load-more. The order is permission check,
     * bridge registration, data load, then listeners.
     */
    override fun initView(savedInstanceState: Bundle?) {
        val name = mmkv.decodeString("real_name")
        val tv = findViewById<TextView>(R.id.phone)
        tv.text = getUserName(name)

        val refreshLayout = findViewById<SmartRefreshLayout>(R.id.swipe_refresh)
        refreshLayout.setEnableLoadMore(false)
        refreshLayout.setEnableRefresh(true)
        val layoutManager = GridLayoutManager(mContext, 2)
        findViewById<RecyclerView>(R.id.recycler_view).layoutManager = layoutManager
        findViewById<RecyclerView>(R.id.recycler_view).adapter = mAdapter
        checkPermission()
        registerWebViewHandler()
        initData()
        initAction()
    }

    override fun getLayoutId(): Int {
        return layoutId
    }

    /**
     * Requests home config, unread count and current user info; the role is read from local
     * storage, and attendance is looked up only for role "C", with the clock entry hidden for
     * every other role. configBean is read from storage at the end of the call.
     */
    private fun initData() {
        mViewModel.getHomeConfig()
        mViewModel.getUnreadMsgCount()
        roleItemBean = getRoleInfo()
        if (roleItemBean?.roleCode == "C") {
            mViewModel.getShowAttendance()
        } else {
            inVisible(findViewById<LinearLayout>(R.id.ll_clock_view))
        }
        mViewModel.getCurrentUserInfo()
        configBean = getConfigBean()
    }

    override fun doStatics() {
        StatisticsAgent.track("Enter_Home_Page_20211217", null)
    }

    override fun initObserver() {
        super.initObserver()


        // Stops the refresh spinner first, so it ends even for an empty list, then rebuilds the
        // flipper from the current homeHotList value. removeAllViews keeps items from piling up
        // across refreshes, and auto-flip runs only with two or more hot items. An empty list
        // returns before setList, so the grid keeps its previous items.
        mViewModel.homeList.observe(this@HomeActivity, { list ->
            run {
                findViewById<SmartRefreshLayout>(R.id.swipe_refresh).finishRefresh()
                // 跑马灯
                mViewModel.homeHotList.value?.let {
                    val vf = findViewById<ViewFlipper>(R.id.vf)
                    val moreBtn = findViewById<ImageView>(R.id.iv_flipper_more)
                    vf.isAutoStart = it.size > 1
                    vf.removeAllViews()
                    mViewModel.homeHotList.value?.forEach { hotBean ->
                        run {
                            val flipperView = View.inflate(
                                this@HomeActivity,
                                R.layout.adapter_item_home_flipper,
                                null
                            )
                            val tvDesc = flipperView.findViewById<TextView>(R.id.tv_flipper_desc)
                            tvDesc.text = hotBean.title
                            LogUtils.d("${hotBean.jumpUrl}*****${mViewModel.jumpUrl}")
                            tvDesc.setOnClickListener(object : View.OnClickListener {
                                override fun onClick(v: View?) {
                                    jumpH5Page(mContext, hotBean.jumpUrl, true)
                                    StatisticsAgent.track("Click_Enter_HotNews", null)
                                }
                            })
                            // Set again for each hot item with the same action; with no hot items
                            // the more button keeps whatever listener it had.
                            moreBtn.setOnClickListener(object : View.OnClickListener {
                                override fun onClick(v: View?) {
                                    jumpH5Page(mContext, mViewModel.jumpUrl, true)
                                    StatisticsAgent.track("Click_Enter_More_HotNews", null)
                                }
                            })
                            vf.addView(flipperView)
                        }
                    }
                }
                if (list.isEmpty()) {
                    return@run
                }
                mAdapter.setList(list)
            }
        })
        mViewModel.unReadMsgCount.observe(this, Observer {
            // Zero or less hides the bubble while keeping its space; 1 to 99 show the number, and
            // 150 shows "99+".
            if (it > 0) {
                findViewById<TextView>(R.id.bubble).visibility = View.VISIBLE
                findViewById<TextView>(R.id.bubble).text = if (it > 99) {
                    "99+"
                } else {
                    it.toString()
                }
            } else {
                findViewById<TextView>(R.id.bubble).visibility = View.INVISIBLE
            }
        })

        eventViewModel.verifyFlag.observe(this, Observer {
            if (it) {
                // This reads the position saved by getVerifyInfo. verifyFlag keeps its last value, so
                // it also arrives when the screen opens, before the list is loaded: no item, no jump.
                jumpDetailPage(mAdapter.data.getOrNull(eventViewModel.verifyPosition))
                StatisticsAgent.track("Click_MenusItem", null)
            } else {
                // A false flag means the user is not verified, so the verify dialog is offered
                // instead of opening the item.
                initVerifiedDialog()
            }
        })

        mViewModel.clock.observe(this@HomeActivity, Observer {
            // The clock entry is shown only when jumpAttendanceUrl is non-empty; null or empty
            // hides it.
            if (it.jumpAttendanceUrl?.isNotEmpty() == true) {
                visible(findViewById<LinearLayout>(R.id.ll_clock_view))
            } else {
                inVisible(findViewById<LinearLayout>(R.id.ll_clock_view))
            }
        })

        mViewModel.userInfo.observe(this, Observer {
            it?.let { u ->
                run {
                    val tv = findViewById<TextView>(R.id.phone)
                    // Replaces the name loaded from local storage with the server's realName.
                    tv.text = getUserName(u.realName)
                }
            }
        })

        mViewModel.invitationInfo.observe(this@HomeActivity, Observer {
            // The dialog is shown only for a non-null invitation that has not been accepted; both
            // buttons pass its id, with false for decline and true for accept and switch. Any
            // error while building the dialog is only logged.
            if (it != null &&
                !it.acceptStatus
            ) {
                try {
                    val builder = WeakDialog.Builder(mContext)
                    builder.content = it.inviteDesc
                    builder.cancelable = true
                    builder.negativeText = "拒绝"
                    builder.negativeListener = WeakDialog.OnInputClickListener { _, _, _ ->
                        dealWithInvitation(it.id, false)
                    }
                    builder.positiveText = "接受并切换"
                    builder.positiveListener = WeakDialog.OnInputClickListener { _, _, _ ->
                        dealWithInvitation(it.id, true)
                    }
                    WeakDialog(builder).show()
                } catch (e: Exception) {
                    LogUtils.e("e=${e.message}")
                }
            }
        })

        mViewModel.notifyRefresh.observe(this@HomeActivity, Observer {
            // Any non-empty refresh signal triggers the same reload as pull-to-refresh.
            if (StringUtils.isNotEmpty(it)) {
                initData()
                mViewModel.getInvitationInfo()
            }
        })

    }

    override fun onStart() {
        super.onStart()

    }

    /**
     * 注册webView 桥
     */
    private fun registerWebViewHandler() {
        // Registers the "turbo" handler only when none is registered under that name yet, so an
        // existing handler stays in place.
        val iBridgehandler = BundleHandlerContainer.getInstance()
            .registerHandler["turbo"]
        if (iBridgehandler == null) {
            BundleHandlerContainer.getInstance().registerHandler(
                "turbo",
                WebBridgeHandler.instance
            )
        }
    }

    override fun showTitleBar(): Boolean {
        return false
    }

    override fun onResume() {
        super.onResume()
        // Later resumes reload invitation and data; refreshToken runs on every resume, including
        // the first.
        if (!isFirst) {
            mViewModel.getInvitationInfo()
            initData()
        }
        isFirst = false
        refreshToken()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    @ClickThrottle
    override fun onClick(v: View) {
        // Each tap also sends a tracking event named after the target.
        when (v.id) {
            R.id.phone -> {
                SettingActivity.start(this)
                StatisticsAgent.track("Click_Phone_UserCenter", null)
            }
            R.id.ll_clock_view -> {
                jumpH5Page(mContext, mViewModel.clock.value?.jumpAttendanceUrl, true)
                StatisticsAgent.track("Click_Enter_Clock_In_Page", null)
            }
            R.id.iv_msg -> {
                // The built-in message page gets the token, app name and stored user_id.
                var url =
                    "https://app.example/fe-boss/message/list?token=${getAccessToken()}&appname=yougongyouqian&userid=${mmkv.decodeInt(
                        "user_id"
                    )}"
                configBean?.let {
                    if (!TextUtils.isEmpty(it.noticeUrl)) {
                        // noticeUrl is joined directly to "token=", so it must end with "?" or
                        // "&"; for example "notice?" becomes
                        // "notice?token=T&appname=...&userid=42".
                        url =
                            "${it.noticeUrl}token=${getAccessToken()}&appname=yougongyouqian&userid=${mmkv.decodeInt(
                                "user_id"
                            )}"
                    }
                }
                // 不输出 token
                LogUtils.e(TAG, "url==${url.substringBefore("token=")}")
                jumpH5Page(mContext, url, true)
            }
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            try {
                // Two back presses within 2000 ms exit: a press at 10000 ms toasts and returns
                // false without calling super, and a second press at 11500 ms (difference 1500)
                // calls finish and then also passes to super.onKeyDown. A second press at 12500 ms
                // only toasts again.
                if (System.currentTimeMillis() - firstClick > 2000) {
                    ToastUtils.show(mContext, "再按一次退出应用")
                    firstClick = System.currentTimeMillis()
                    return false
                } else {
                    finish()
                }
            } catch (e: Exception) {
                LogUtils.d("e==${e.message}")
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * 刷新token
     */
    private fun refreshToken() {
        // The stored refresh token defaults to empty, and it is sent to the view model only when
        // non-empty.
        val userRefreshToken = mmkv.decodeString("user_refresh_token", "")
        if (StringUtils.isNotEmpty(userRefreshToken)) {
            mViewModel.refreshToken(userRefreshToken)
        }
    }

}
