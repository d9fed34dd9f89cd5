/*
 * Asks the user to confirm team certification. The confirm button triggers
 * MineViewModel.queryTeamStatusRegister, and the observer either shows a loading dialog and
 * returns to MainActivity three seconds later, or toasts the view model's message. Complete and
 * cancel return to MainActivity at once. TipsHandler holds the page only weakly, so a pending
 * delayed message does not keep a closed page alive, and onDestroy drops any such message.
 */
package com.calsalia.app.turbo.ui.activity

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.KeyEvent
import android.view.View
import android.widget.TextView

import androidx.annotation.LayoutRes
import androidx.lifecycle.Observer

import com.calsalia.app.maia.base.util.ToastUtils
import com.calsalia.app.turbo.R
import com.calsalia.app.turbo.TurboApplication
import com.calsalia.app.turbo.viewmodel.MineViewModel
import com.calsalia.library.baselib.base.BaseVmActivity
import com.calsalia.library.baselib.ext.toStartActivity
import com.gyf.immersionbar.ImmersionBar
import com.networkbench.agent.impl.instrumentation.NBSInstrumented

import java.lang.ref.WeakReference

import vendor.analytics.sdk.core.event.StatisticsAgent
import app.common.aspect.ClickThrottle
import com.calsalia.library.baselib.ext.LoadingDialog

@NBSInstrumented
class InfoCommitActivity(
        @LayoutRes private val layoutId: Int = R.layout.activity_info_commit
) : BaseVmActivity<MineViewModel>(), View.OnClickListener {

    override fun getLayoutId() = layoutId

    var dialog: LoadingDialog? = null
    override fun initObserver() {
        mViewModel.run {
            // A true state starts the delayed return; false shows teamRegisterMessage and leaves
            // the page open. The observer is bound to this activity's lifecycle.
            teamStatusRegister.observe(this@InfoCommitActivity, Observer {state->

                if (state){
                    showLoadingThenReturn()
                } else{
                    ToastUtils.show(this@InfoCommitActivity,mViewModel.teamRegisterMessage)
                }
            })
        }

    }


    var mHandler:TipsHandler? = null
    /**
     * The handler is created once and reused, and each call posts message 0 to run 3000 ms later.
     */
    private fun showLoadingThenReturn(){
        dialog = LoadingDialog()
        dialog?.show(this)
        if (null==mHandler){
            mHandler = TipsHandler(this)
        }
        mHandler?.sendEmptyMessageDelayed(0,3000)
    }

    override fun initView(savedInstanceState: Bundle?) {
        ImmersionBar.with(this)
            .titleBar(mTitleBar)
            .statusBarDarkFont(true)
            .init()

        findViewById<TextView>(R.id.tv_complete).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_sure).setOnClickListener(this)

    }

    // 按键一律不处理，返回键不会关闭本页面
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return false
    }





    @ClickThrottle()
    override fun onClick(v: View?) {
        when (v?.id) {
            // Complete and cancel both open MainActivity with FROM_TAB_INDEX and true and then
            // finish; only cancel records a tracking event.
            R.id.tv_complete -> {
                MainActivity.start(mContext, TurboApplication.FROM_TAB_INDEX, true)
                finish()
            }
            R.id.tv_sure -> {
                // This button does not navigate; the outcome comes back through the
                // teamStatusRegister observer.
                mViewModel.queryTeamStatusRegister()
                StatisticsAgent.trackEvent("Click_TeamCertification__20210907", null)
            }
            R.id.tv_cancel -> {
                MainActivity.start(mContext, TurboApplication.FROM_TAB_INDEX, true)
                finish()
                StatisticsAgent.trackEvent("Click_CancelTeamCertification__20210907", null)
            }
        }
    }
    override fun showTitleBar(): Boolean {
        return false
    }

    override fun onDestroy() {
        // A page closed before the 3 s are up opens nothing.
        mHandler?.removeCallbacksAndMessages(null)
        super.onDestroy()
    }



    /**
     * The no-argument Handler constructor binds to the current thread's looper, which is the main
     * thread here since the observer creates it.
     */
    class TipsHandler(activity: InfoCommitActivity?) : Handler(){
        private val mWeakReference : WeakReference<InfoCommitActivity>
        init {
            mWeakReference = WeakReference<InfoCommitActivity>(activity)
        }
        /**
         * Each step reads the reference again, so if the page has been collected all three steps
         * are skipped. Otherwise the dialog is dismissed, MainActivity is opened, and this page
         * finishes, in that order.
         */
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            mWeakReference.get()?.apply {
                dialog?.dismiss()
            }
            mWeakReference.get()?.let {
                MainActivity.start(it, TurboApplication.FROM_TAB_INDEX, true)
            }
            mWeakReference.get()?.finish()
        }
    }

    companion object {

        /**
         * Callers open the page only through this method, which uses the layout default.
         */
        fun start(context: Context) {
            context.toStartActivity(InfoCommitActivity::class.java)
        }
    }
}
