/*
 * Base activity that hosts a subclass screen inside a shared layout with a title bar, a content
 * frame and switchable placeholder states, driven by a ViewModel. onCreate sets that layout,
 * creates the ViewModel, and then calls initStatusView, which attaches the subclass content,
 * registers it with LoadSir and runs the subclass setup hooks. Afterwards it observes the
 * ViewModel's loadingChange streams and sends each event to a loading dialog, a toast or a
 * placeholder switch. The show*Ui methods share uiStatusManager, so they work only once
 * initStatusView has assigned it. The fragment helpers use mIsSwitchFragmenting to skip a call
 * while another transaction is being built.
 */
package com.calsalia.library.baselib.base

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.annotation.IdRes
import androidx.annotation.RequiresApi
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.calsalia.library.baselib.ext.LOADING_DIALOG
import com.calsalia.library.baselib.ext.LOADING_XML
import com.calsalia.library.baselib.ext.dismissLoading
import com.calsalia.library.baselib.ext.getVmClazz
import com.calsalia.library.baselib.ext.showLoading
import com.calsalia.library.baselib.ext.toast
import com.calsalia.library.baselib.ext.visibleOrGone
import com.calsalia.library.baselib.state.EmptyCallback
import com.calsalia.library.baselib.state.ErrorCallback
import com.calsalia.library.baselib.state.LoadingCallback
import com.calsalia.library.baselib.statics.IStatics
import com.calsalia.library.net.entity.base.LoadStatusEntity
import com.calsalia.library.net.entity.base.LoadingDialogEntity
import com.gyf.immersionbar.ImmersionBar
import com.calsalia.library.widget.loadsir.callback.Callback
import com.calsalia.library.widget.loadsir.callback.SuccessCallback
import com.calsalia.library.widget.titlebar.TitleBar
import com.calsalia.app.turbo.R
import com.calsalia.library.widget.loadsir.core.LoadService
import com.calsalia.library.widget.loadsir.core.LoadSir

/**
 * Subclasses fix VM as a type argument, and createViewModel passes this instance to getVmClazz to
 * get the class that ViewModelProvider builds.
 */
abstract class BaseVmActivity<VM : BaseViewModel> : BaseActivity(), BaseIView, IStatics {
    lateinit var mContext: Context
    /**
     * This is evaluated per instance from the runtime class, so each subclass gets its own name
     * rather than this base class's name.
     */
    val TAG: String = this.javaClass.simpleName
    // 占位图切换管理
    private lateinit var uiStatusManager: LoadService<*>

    /**
     * Assigned in onCreate before initStatusView, so initView and later hooks can read it. Reading
     * it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var mViewModel: VM

    /**
     * Assigned at the start of initStatusView, and initImmersionBar reads it, so an override
     * called before that point would fail.
     */
    lateinit var mTitleBar: TitleBar

    //Fragment 防止事件处理之间互斥操作
    var mIsSwitchFragmenting = false

    /**
     * 获取当前的viewModel
     */
    private fun createViewModel(): VM {
        // ViewModelProvider(this) scopes the ViewModel to this activity, so the same instance is
        // returned after a configuration change.
        return ViewModelProvider(this).get(getVmClazz<VM>(this))
    }


    /**
     * The content is the view from getDataBindView when that is non-null, or else getLayoutId
     * inflated with a null parent. The LoadSir target is getLoadingView when that is non-null, or
     * else the whole baseContentView frame.
     */
    private fun initStatusView(savedInstanceState: Bundle?) {
        // baseToolBar comes from activity_base, so setContentView must have run before this.
        mTitleBar = findViewById(R.id.baseToolBar)
        //标题栏
        visibleOrGone(mTitleBar, showTitleBar())
        // Runs after the visibility is set, because the default implementation applies immersion
        // only when showTitleBar is true.
        initImmersionBar()
        //内容布局
        findViewById<FrameLayout>(R.id.baseContentView).addView(
            if (getDataBindView() == null) LayoutInflater.from(
                this).inflate(getLayoutId(),
                null) else getDataBindView())
        //占位图
        uiStatusManager = LoadSir.getDefault().register(
            if (getLoadingView() == null) findViewById<FrameLayout>(R.id.baseContentView) else getLoadingView(),
            Callback.OnReloadListener {
                // The placeholder's reload action goes to onLoadRetry, which does nothing unless a
                // subclass overrides it.
                onLoadRetry()
            }
        )
        // initView runs after placeholder registration, so a subclass may call showLoadingUi or
        // the other state methods from inside it.
        initView(savedInstanceState)
        doStatics()
        //设置导航栏颜色
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The match uses the runtime class name. For example, both "SplashActivity" and
            // "HomeSplashActivity" get a transparent bar, because contains already covers
            // equality.
            val simpleName = javaClass.simpleName
            when { //按照自己的页面修改
                simpleName == "SplashActivity" || simpleName.contains("SplashActivity") -> setNavbarColor(ContextCompat.getColor(this,
                    R.color.transparent))
                simpleName == "MainActivity" || simpleName.contains("MainActivity") -> setNavbarColor(ContextCompat.getColor(this,
                    R.color.white))
                else -> setNavbarColor(ContextCompat.getColor(this,
                    R.color.color_F5F5F5))
            }
            // Called with false, so this clears the light-navigation-bar flag for every screen
            // after the color is set.
            setLightNavigationBar(false)
        }
    }

    /*** description：处初始化* @param savedInstanceState */
    abstract fun initView(savedInstanceState: Bundle?)

    /*** 创建之前处理的操作*/
    open fun beforeOnCreate() {
    }

    open fun initImmersionBar() {
        // When the title bar is hidden, no ImmersionBar setup is done here, and subclasses can
        // override this method to add their own.
        if (showTitleBar()) {
            ImmersionBar.with(this).apply {
                titleBar(mTitleBar)
                statusBarDarkFont(true)
            }.init()
        }
    }

    /**
     * 是否显示标题栏
     * */
    open fun showTitleBar(): Boolean {
        return false;
    }

    /**
     * 获取占位图所在的View
     * */
    open fun getLoadingView(): View? {
        // A null result makes the placeholders cover all of baseContentView, not just a part of
        // it.
        return null;
    }

    /*** 跟随activity生命周期 LiveData数据监听期* desc：可在子类重写*/
    open fun initObserver() {}

    /*** 请求失败* desc：如需在子类中重写*/
    override fun onRequestError(loadStatus: LoadStatusEntity) {
        // The default reaction to any error event is a toast. Switching to the error placeholder
        // is decided separately in the showError observer.
        toast(loadStatus.errorMessage)
    }

    /**
     * By default, an empty result always swaps the content for the empty placeholder.
     */
    override fun onRequestEmpty(loadStatus: LoadStatusEntity) {
        showEmptyUi()
    }

    /**
     * Called once at the end of onCreate. The showSuccess stream does not route through it.
     */
    override fun onRequestSuccess() {}

    override fun onLoadRetry() {}

    /*** 根据ViewModel的加载状态切换界面*/
    private fun initLoadingUiChange() {
        // Every observer is tied to this activity's lifecycle, so events are delivered only while
        // it is at least started.
        with(mViewModel.loadingChange) {
            loading.observe(this@BaseVmActivity, Observer {
                //展示加载对话框
                if (it.loadingType == LOADING_DIALOG) {
                    if (it.isShow) {
                        showLoading(this@BaseVmActivity, it.loadingMessage)
                    } else {
                        dismissLoading(this@BaseVmActivity)
                    }
                } else {
                    if (it.isShow) {
                        //展示 加载 占位图
                        showLoadingUi()
                    }
                }
            })
            showEmpty.observe(this@BaseVmActivity, Observer {
                //数据 为空
                onRequestEmpty(it)
            })
            showError.observe(this@BaseVmActivity, Observer {
                // Only LOADING_XML switches to the error placeholder, while onRequestError (a toast
                // by default) runs for every error.
                if (it.loadingType == LOADING_XML) {
                    showErrorUi(it.errorMessage)
                }
                onRequestError(it)
            })
            //展示 成功 占位图
            showSuccess.observe(this@BaseVmActivity, Observer {
                //加载成功
                showSuccessUi()
            })
        }
    }

    override fun showEmptyUi() {
        // LoadSir selects the placeholder by its callback class, and each callback must already be
        // registered with LoadSir's default builder.
        uiStatusManager.loadLayout.showCallback(EmptyCallback::class.java)
    }

    override fun showLoadingUi() {
        uiStatusManager.loadLayout.showCallback(LoadingCallback::class.java)
    }

    override fun showErrorUi(errMessage: String) {
        uiStatusManager.loadLayout.showCallback(ErrorCallback::class.java)
    }

    override fun showSuccessUi() {
        uiStatusManager.loadLayout.showCallback(SuccessCallback::class.java)
    }

    /*** 事件绑定* desc：如需在子类中使用*/
    open fun onBindViewClick() {}

    /**
     * 设置Navigation Bar颜色
     * @param color 颜色值
     */
    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    private fun setNavbarColor(color: Int) {
        //设置导航栏颜色
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        // The navigation bar color takes effect only with FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set,
        // which is why the flag is added first.
        window.navigationBarColor = color
    }

    /**
     * 设置Navigation Bar按钮反色
     * @param lightNavBar true for dark button color, false for light
     */
    private fun setLightNavigationBar(lightNavBar: Boolean) {
        // Only the light-navigation bit changes and every other visibility flag is kept. For
        // example, the flags LIGHT_STATUS_BAR|LIGHT_NAVIGATION_BAR with false become
        // LIGHT_STATUS_BAR alone.
        val finalSystemUiFlags =
            if (lightNavBar) window.decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
            else window.decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR.inv()
        window.decorView.systemUiVisibility = finalSystemUiFlags
    }

    override fun doStatics() {

    }


    /*** fragment 添加 + 隐藏其他的Fragment
     * @param resLayId: 内容ID
     * @param showFragment:需要添加的Fragment
     * @param animation:动画类型
     * @param isAddBackStack:是否将当前视图添加到回退栈中
     * @param hideFragments:需要隐藏的Fragment*/
    open fun addFragment(
        @IdRes resLayId: Int,
        showFragment: Fragment,
        animation: AnimationEnum,
        isAddBackStack: Boolean,
        vararg hideFragments: Fragment,
    ) {
        // The flag is set before the transaction is built and cleared right after commit in the
        // same call. commit only schedules the transaction, so the flag covers just its
        // construction.
        if (mIsSwitchFragmenting) {
            //防止事件处理的过程就行多次处理
            return
        }
        mIsSwitchFragmenting = true
        supportFragmentManager.beginTransaction().let {
            //隐藏Fragment
            hideFragments.forEach { fragment ->
                if (fragment != null && fragment != showFragment) {
                    it.hide(fragment)
                }
            }
            // add keeps the hidden fragments and their views alive, unlike replace.
            it.add(resLayId, showFragment)
            if (isAddBackStack) {
                // The entry has no name, so a back press reverses this whole transaction, which
                // includes the hides.
                it.addToBackStack(null)
            }
            it.commit()
            mIsSwitchFragmenting = false
        }
    }


    /*** 切换Fragment的操作* @param resLayId:内容ID* @param fragment:需要替换的fragment* @param animation:动画类型* @param isAddBackStack:是否压入到回退栈*/
    open fun replaceFragment(
        @IdRes resLayId: Int,
        fragment: Fragment?,
        animation: AnimationEnum,
        isAddBackStack: Boolean,
    ) {
        if (mIsSwitchFragmenting) {
            return
        }
        mIsSwitchFragmenting = true
        supportFragmentManager.beginTransaction().let {
            // A null fragment throws NullPointerException here, after mIsSwitchFragmenting has
            // been set to true.
            it.replace(resLayId, fragment!!)
            if (isAddBackStack) {
                it.addToBackStack(null)
            }
            it.commit()
            mIsSwitchFragmenting = false
        }
    }

    /*** 显示隐藏 Fragment的操作* @param showFragment:显示的fragment* @param animation:动画类型* @param isAddBackStack:是否压入到回退栈*/
    open fun showHideFragment(
        showFragment: Fragment?,
        animation: AnimationEnum,
        isAddBackStack: Boolean,
        vararg hideFragments: Fragment,
    ) {
        if (mIsSwitchFragmenting) {
            return
        }
        mIsSwitchFragmenting = true
        supportFragmentManager.beginTransaction().let {
            //隐藏
            hideFragments.forEach { fragment ->
                if (fragment != null && fragment.isAdded && fragment != showFragment) {
                    it.hide(fragment)
                }
            }
            //显示
            showFragment?.let { _ ->
                it.show(showFragment)
            }

            //是否添加到回退栈
            if (isAddBackStack) {
                it.addToBackStack(null)
            }
            it.commit()
            mIsSwitchFragmenting = false
        }
    }

    /*** Fragment的动画* @property value Int*/
    enum class AnimationEnum(val value: Int) {
        /**
         * The value field gives each animation type an integer code, and WITHOUT uses -1.
         */
        WITHOUT(-1),
        DEFAULT_TYPE(0),
        LEFT_IN(1),
        RIGHT_IN(2)
    }


    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Assigned before beforeOnCreate, so that hook may already use mContext.
        mContext = this
        beforeOnCreate()
        // setContentView must come before initStatusView, which looks up baseToolBar and
        // baseContentView in this layout.
        setContentView(R.layout.activity_base)
        mViewModel = createViewModel()
        // Must run before initLoadingUiChange, because the show*Ui methods use uiStatusManager, and
        // it is only assigned inside initStatusView.
        initStatusView(savedInstanceState)
        // Runs after initStatusView, so events can reach the show*Ui methods only once
        // uiStatusManager exists.
        initLoadingUiChange()
        // Subclass observers are registered after the loading observers and get the activity's
        // lifecycle as owner.
        initObserver()
        onRequestSuccess()
        // Click binding is the last step, after content, ViewModel and observers are all in place.
        onBindViewClick()
    }
}
