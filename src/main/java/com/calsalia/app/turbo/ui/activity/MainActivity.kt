package com.calsalia.app.turbo.ui.activity

import android.Manifest
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.bottomnavigation.BottomNavigationItemView
import com.google.android.material.bottomnavigation.BottomNavigationMenuView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.calsalia.app.maia.base.util.StringUtils
import com.calsalia.app.maia.base.util.ToastUtils
import com.calsalia.app.maia.dxc.util.DxcUtils
import com.calsalia.app.maia.webkit.common.BundleHandlerContainer
import com.calsalia.app.turbo.R
import com.calsalia.app.turbo.TurboApplication
import com.calsalia.app.turbo.data.block.JPushBlock
import com.calsalia.app.turbo.eventViewModel
import com.calsalia.app.turbo.manager.CheckAppVersion
import com.calsalia.app.turbo.ui.adapter.HomePageAdapter
import com.calsalia.app.turbo.viewmodel.HomeViewModel
import com.calsalia.library.baselib.base.BaseVmActivity
import com.calsalia.library.baselib.ext.mmkv
import com.calsalia.library.net.interception.logging.util.LogUtils
import com.gyf.immersionbar.ImmersionBar
import kotlinx.android.synthetic.main.activity_main.*
import vendor.analytics.sdk.core.event.StatisticsAgent
import lib.app.core.common.AppManager
import app.common.WebBridgeHandler
import app.common.aspect.ClickThrottle
import app.ui.dialog.WeakDialog
import lib.permission.request.PermissionUtils
import lib.permission.request.PermissionListener
import lib.permission.request.PermissionRequest

/**
 * 首页
 */
class MainActivity(private val layoutId: Int = R.layout.activity_main) :
    BaseVmActivity<HomeViewModel>() {

    override fun getLayoutId() = layoutId

    companion object {
        const val SELECT_INDEX = "SELECT_INDEX" //首页tab下标
        const val INDEX_HOME = 0 //首页下标
        const val INDEX_SCHEDULE = 1 //日程下标
        const val INDEX_ACCOUNT = 2 //账本下标
        const val INDEX_MESSAGE = 3 //消息下标
        const val INDEX_MINE = 4 //我的下标
        var messageSelected: Int = 0 //消息

        @ClickThrottle
        fun start(context: Context, index: Int = INDEX_HOME, clearTask: Boolean = false) {
            Bundle().apply {
                //Bundle中储存首页tab的开关
                this.putInt(SELECT_INDEX, index)
                //获取到Intent对象
                val intent = Intent(context, MainActivity::class.java)
                if (clearTask) {
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or
                            Intent.FLAG_ACTIVITY_CLEAR_TASK
                }
                //在Intent对象当中添加一个键值对
                intent.putExtras(this)
                //开启activity
                context.startActivity(intent)
            }
        }
    }

    //1.定义常量
    private val permissions = arrayOf(
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.READ_EXTERNAL_STORAGE
    )
    private var index = INDEX_HOME
    private var isFirst = true

    private var firstClick: Long = 0

    override fun beforeOnCreate() {
        super.beforeOnCreate()
        //设置极光推送别名
        JPushBlock.setAlias()
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        //源码配置，别删
        DxcUtils.bindDispatchTouchEvent(ev)
        return super.dispatchTouchEvent(ev)
    }

    /**
     * 获取当前用户信息
     */
    fun initData() {
        mViewModel.getCurrentUserInfo()
    }

    //2.设置监听器
    fun initListener() {
        bnv_home.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener)
        vp2_home.isUserInputEnabled = false
        vp2_home.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                bnv_home.menu.getItem(position).isChecked = true
            }
        })
        val menu = bnv_home.menu
        val tabSize = menu.size()
        for (i in 0 until tabSize) {
            val menuItem = menu.getItem(i)
            val itemView = findViewById<BottomNavigationItemView>(menuItem.itemId)
            itemView.setOnLongClickListener {
                true
            }
        }
    }

    //3.数据驱动界面操作
    //底部导航监听器
    private val mOnNavigationItemSelectedListener =
        BottomNavigationView.OnNavigationItemSelectedListener { item ->
            when (item.itemId) {
                R.id.navigation_home -> {
                    //每次回到首页，请求一次接口
                    mViewModel.getInvitationInfo()
                    switchItem(INDEX_HOME)
                    DxcUtils.dismiss()
                    StatisticsAgent.trackEvent("Click_Home_Tab_20211217", null)
                }
                R.id.navigation_project -> {
                    DxcUtils.dismiss()
                    switchItem(INDEX_SCHEDULE)
                    StatisticsAgent.trackEvent("Click_Schedule_Tab_20211217", null)
                }
                R.id.navigation_team -> {
                    DxcUtils.dismiss()
                    switchItem(INDEX_ACCOUNT)
                    StatisticsAgent.trackEvent("Click_Account_Book_Tab_20211217", null)
                }
                R.id.navigation_message -> {
                    removeBadgeCount()
                    switchItem(INDEX_MESSAGE)
                    DxcUtils.show("", mmkv.decodeString("user_mobile", ""), "", null, null)
                    StatisticsAgent.trackEvent("Click_Message_Tab_20211217", null)
                }
                R.id.navigation_mine -> {
                    DxcUtils.dismiss()
                    switchItem(INDEX_MINE)
                    StatisticsAgent.trackEvent("Click_Mine_Tab_20211217", null)
                }
                else -> {
                    DxcUtils.dismiss()
                    switchItem(INDEX_HOME)
                }
            }
            return@OnNavigationItemSelectedListener true
        }

    /**
     * titleBar左侧view设置隐藏
     */
    override fun initView(savedInstanceState: Bundle?) {
        index = intent.getIntExtra(SELECT_INDEX, TurboApplication.FROM_TAB_INDEX)

        registerWebViewHandler()
        ImmersionBar.with(this).statusBarDarkFont(true).init()
        mTitleBar.leftView.visibility = View.GONE
        bnv_home.itemIconTintList = null
        vp2_home.adapter = HomePageAdapter(this)
        vp2_home.offscreenPageLimit = 5
        checkPermission()
        mViewModel.getUnreadMsgCount()
        initData()
        initListener()
        vp2_home.setCurrentItem(index, false)
    }

    /**
     * 检查权限（读写存储权限）
     */
    private fun checkPermission() {
        if (PermissionRequest.isGranted(this, permissions)) {
            onAllPermissionGrant()
        } else {
            PermissionRequest(this).apply {
                setPermissions(
                    PermissionRequest.getDeniedPermissions(
                        this@MainActivity,
                        PermissionUtils.asList(permissions)
                    )
                )
                setListener(object : PermissionListener {
                    override fun onDenied(permissions: MutableList<String>?, never: Boolean) {
                        isFirst = true
                        mViewModel.getInvitationInfo()
                    }

                    override fun onGranted(permissions: MutableList<String>?, all: Boolean) {
                        isFirst = true
                        if (all) onAllPermissionGrant()
                    }
                })
            }
        }
    }

    /**
     * 检查app版本是否更新
     */
    private fun checkAppVersion() {
        CheckAppVersion(object : CheckAppVersion.UpDataListener {
            override fun callBack() {
                mViewModel.getInvitationInfo()
            }
        }).upDate()
    }

    /**
     * 权限全部授予后检查版本并处理推送启动信息
     */
    private fun onAllPermissionGrant() {
        checkAppVersion()
        processPushLaunchAction()
    }

    /**
     * 处理极光推送启动信息
     */
    private fun processPushLaunchAction() {
        if (AppManager.getInstance().pushAction != null) {
            StatisticsAgent.openPushPage(this, AppManager.getInstance().pushAction)
            AppManager.getInstance().pushAction = null
        }
    }

    /**
     * 注册webViewHandler
     */
    private fun registerWebViewHandler() {
        val jsBridgeHandler =
            BundleHandlerContainer.getInstance().registerHandler.get("turbo")
        if (jsBridgeHandler == null) {
            BundleHandlerContainer.getInstance().registerHandler("turbo", WebBridgeHandler.instance)
        }
    }

    //mine-view-model处理 start
    fun dealWithInvitation(id: Int, acceptStatus: Boolean) {
        mViewModel.dealWithInvitation(id, acceptStatus)
    }

    //消息未读数处理
    private fun removeBadgeCount() {
        val msgTab =
            (bnv_home.getChildAt(0) as BottomNavigationMenuView).getChildAt(INDEX_MESSAGE) as BottomNavigationItemView
        removeMenuChild(msgTab)
    }

    private fun removeMenuChild(msgTab: BottomNavigationItemView) {
        if (msgTab.childCount > 2) {
            msgTab.removeView(msgTab.getChildAt(2))
        }
    }

    private fun showBadgeCount(unReadMsgCount: Int = 0) {
        //移除原先的消息反馈
        val menuView = bnv_home.getChildAt(0) as BottomNavigationMenuView
        //添加新消息的反馈
        val msgTab = menuView.getChildAt(INDEX_MESSAGE) as BottomNavigationItemView
        removeMenuChild(msgTab)
        val badge = LayoutInflater.from(this).inflate(R.layout.view_message_badge, menuView, false)
        msgTab.addView(badge)
        val badgeDot = badge.findViewById<TextView>(R.id.tv_badge_dot)
        badgeDot.visibility = if (unReadMsgCount > 0) View.VISIBLE else View.GONE
    }

    /**
     * 切换业务模块
     */
    private fun switchItem(position: Int) {
        if (position in INDEX_HOME..INDEX_MINE) {
            vp2_home.setCurrentItem(position, false)
        }
    }

    /**
     * 返回键
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            try {
                if (System.currentTimeMillis() - firstClick > 2000) {
                    ToastUtils.show(mContext, "再按一次退出应用")
                    firstClick = System.currentTimeMillis()
                    return false
                } else {
                    //退出App
                    finish()
                }
            } catch (e: Exception) {
                LogUtils.d("e==${e.message}")
            }
        }

        return super.onKeyDown(keyCode, event)
    }

    /**
     * Activity的生命周期（onNewIntent）
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        this.intent = intent
        this.getIntent()?.let {
            val index = it.getIntExtra(SELECT_INDEX, TurboApplication.FROM_TAB_INDEX)
            if (index == INDEX_MINE) {
                //通知子fragment刷新
                mViewModel.notifyChildFragmentRefresh.value =
                    System.currentTimeMillis().toString()
            }
            switchItem(index)
        }
        TurboApplication.FROM_TAB_INDEX = INDEX_HOME
    }

    override fun onResume() {
        super.onResume()
        if (!isFirst) {
            mViewModel.getInvitationInfo()
            initData()
        }
        isFirst = false
        refreshToken()
        eventViewModel.getVerifyInfo()
    }

    /**
     * 刷新token
     */
    private fun refreshToken() {
        val refreshToken = mmkv.decodeString("user_refresh_token", "")
        if (StringUtils.isNotEmpty(refreshToken)) {
            mViewModel.refreshToken(refreshToken)
        }
    }

    override fun initObserver() {
        super.initObserver()
        //未读消息
        mViewModel.unReadMsgCount.observe(this) { unReadMsgCount ->
            if (unReadMsgCount > 0) {
                showBadgeCount(unReadMsgCount)
            } else {
                removeBadgeCount()
            }
        }
        mViewModel.invitationInfo.observe(this) {
            if (it != null && !it.acceptStatus) {
                val dialog = WeakDialog(WeakDialog.Builder(mContext).apply {
                    content = it.inviteDesc
                    canceledOnTouchOutside = false
                    negativeText = "拒绝"
                    negativeListener = WeakDialog.OnInputClickListener { _, _, _ ->
                        dealWithInvitation(it.id, false)
                    }
                    positiveText = "接受并切换"
                    positiveListener = WeakDialog.OnInputClickListener { _, _, _ ->
                        dealWithInvitation(it.id, true)
                    }
                })
                dialog.show()
            }

        }
        //通知首页重新拉取数据  例如切换项目后
        mViewModel.notifyRefresh.observe(this) {
            if (StringUtils.isNotEmpty(it)) {
                initData()
                mViewModel.getInvitationInfo()
            }
        }
        //通知子fragment 消息未读数拉取数据
        mViewModel.notifyChildFragmentRefresh.observe(this) {
            mViewModel.getUnreadMsgCount()
        }
    }

}
