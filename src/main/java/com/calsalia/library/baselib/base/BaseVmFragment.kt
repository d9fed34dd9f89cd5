/*
 * A Fragment base that wraps the inflated layout in a LoadSir placeholder container, creates the
 * ViewModel named by its type argument and runs a fixed setup sequence once the view exists. State
 * events from loadingChange are mapped to a loading dialog, the placeholder pages or a toast. A
 * retry tap on a placeholder ends in refreshData. Subclasses supply the layout and initView and
 * may override the other hooks.
 */
package com.calsalia.library.baselib.base

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.calsalia.library.baselib.ext.LOADING_DIALOG
import com.calsalia.library.baselib.ext.LOADING_XML
import com.calsalia.library.baselib.ext.dismissLoading
import com.calsalia.library.baselib.ext.getVmClazz
import com.calsalia.library.baselib.ext.showLoading
import com.calsalia.library.baselib.ext.toast
import com.calsalia.library.baselib.state.EmptyCallback
import com.calsalia.library.baselib.state.ErrorCallback
import com.calsalia.library.baselib.state.LoadingCallback
import com.calsalia.library.baselib.statics.IStatics
import com.calsalia.library.net.entity.base.LoadStatusEntity
import com.calsalia.library.widget.loadsir.callback.Callback
import com.calsalia.library.widget.loadsir.callback.SuccessCallback
import com.calsalia.library.widget.loadsir.core.LoadService
import com.calsalia.library.widget.loadsir.core.LoadSir

/*
 * Fragment 基类: 建 ViewModel, 布局外包一层状态页 (加载/空/错误/成功), 跟随 loadingChange 切换
 */
abstract class BaseVmFragment<VM : BaseViewModel> : Fragment(), BaseIView, IStatics {

    val TAG: String = this.javaClass.simpleName

    lateinit var mActivity: AppCompatActivity

    lateinit var mViewModel: VM

    // 占位图切换管理
    lateinit var uiStatusManager: LoadService<*>

    /** 当前页面的布局 */
    abstract fun getLayoutId(): Int

    /** 初始化视图 */
    abstract fun initView(savedInstanceState: Bundle?)

    /** 初始化数据 (视图建好之后) */
    open fun initData() {}

    /** 设置监听 */
    open fun initListener() {}

    /** LiveData 监听 */
    open fun initObserver() {}

    /** 刷新数据 */
    open fun refreshData() {}

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Throws ClassCastException when the host is not an AppCompatActivity.
        mActivity = context as AppCompatActivity
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootView = inflater.inflate(getLayoutId(), container, false)
        // The returned view is LoadSir's wrapper, so the placeholders overlay the real layout and
        // a retry tap reaches onLoadRetry.
        uiStatusManager = LoadSir.getDefault().register(rootView, Callback.OnReloadListener {
            onLoadRetry()
        })
        return uiStatusManager.loadLayout
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The ViewModel must exist before initView and the observers use it. State observers are
        // registered before initData because EventLiveData only passes on values set after
        // registration, so loading events from a request started in initData would otherwise be
        // missed.
        mViewModel = createViewModel()
        initView(savedInstanceState)
        initLoadingUiChange()
        initObserver()
        initData()
        initListener()
        doStatics()
    }

    private fun createViewModel(): VM {
        val clazz: Class<VM> = getVmClazz(this)
        // Scoped to this fragment rather than the activity, so sibling fragments do not share the
        // instance.
        return ViewModelProvider(this).get(clazz)
    }

    /*** 根据ViewModel的加载状态切换界面*/
    private fun initLoadingUiChange() {
        with(mViewModel.loadingChange) {
            loading.observe(viewLifecycleOwner, Observer {
                // Dialog-type events both show and hide the dialog. XML-type events only switch to
                // the loading page, and leaving it is up to the later empty, error or success
                // event.
                if (it.loadingType == LOADING_DIALOG) {
                    if (it.isShow) showLoading(it.loadingMessage) else dismissLoading()
                } else if (it.loadingType == LOADING_XML && it.isShow) {
                    showLoadingUi()
                }
            })
            showEmpty.observe(viewLifecycleOwner, Observer { onRequestEmpty(it) })
            showError.observe(viewLifecycleOwner, Observer {
                // Only XML-type errors swap in the error page, but onRequestError runs for every
                // error, by default as a toast.
                if (it.loadingType == LOADING_XML) {
                    showErrorUi(it.errorMessage)
                }
                onRequestError(it)
            })
            // The Boolean carried by the event is ignored; any success event shows the real
            // content.
            showSuccess.observe(viewLifecycleOwner, Observer { showSuccessUi() })
        }
    }

    override fun onRequestError(loadStatus: LoadStatusEntity) {
        // toast skips null or empty messages, so an error without text shows nothing.
        toast(loadStatus.errorMessage)
    }

    override fun onRequestEmpty(loadStatus: LoadStatusEntity) {
        showEmptyUi()
    }

    override fun onRequestSuccess() {}

    override fun onLoadRetry() {
        refreshData()
    }

    override fun showEmptyUi() {
        uiStatusManager.showCallback(EmptyCallback::class.java)
    }

    override fun showLoadingUi() {
        uiStatusManager.showCallback(LoadingCallback::class.java)
    }

    override fun showErrorUi(errMessage: String) {
        uiStatusManager.showCallback(ErrorCallback::class.java)
    }

    override fun showSuccessUi() {
        uiStatusManager.showCallback(SuccessCallback::class.java)
    }

    override fun doStatics() {}
}
