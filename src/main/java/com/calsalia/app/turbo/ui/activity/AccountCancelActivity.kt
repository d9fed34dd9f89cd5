/*
 * Shows the account-cancellation page with its title bar. The back arrow closes the page, and
 * tapping the phone number opens the dialer with that number filled in, without placing a call.
 * Other screens open it through start.
 */
package com.calsalia.app.turbo.ui.activity

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.annotation.LayoutRes

import com.calsalia.app.turbo.R
import com.calsalia.library.baselib.base.BaseViewModel
import com.calsalia.library.baselib.base.BaseVmActivity
import com.calsalia.library.baselib.ext.toStartActivity
import com.networkbench.agent.impl.instrumentation.NBSInstrumented

import app.core.widget.titlebar.listener.TitleBarListener

@NBSInstrumented
class AccountCancelActivity(
    @LayoutRes private val layoutId: Int = R.layout.activity_cancel
) : BaseVmActivity<BaseViewModel>() {

    override fun getLayoutId() = layoutId

    override fun initView(savedInstanceState: Bundle?) {
        mTitleBar.titleView.text = resources.getString(R.string.account_cancel)
        mTitleBar.setTitleBarListener(object : TitleBarListener {
            override fun onLeftClick(view: View?) {
                finish()
            }

            override fun onTitleClick(view: View?) {

            }

            override fun onRightClick(view: View?) {

            }

        })

        //注销帐号 副标题拨打电话
        findViewById<TextView>(R.id.tv_phone).setOnClickListener {
            // ACTION_DIAL only opens the dialer, so no call permission is needed. The number is
            // read from the TextView at click time, so "tel:" plus whatever text it shows.
            val intent = Intent()
            //系统默认action，用来打开默认的电话界面
            intent.action = Intent.ACTION_DIAL
            //需要拨打的号码
            intent.data = Uri.parse("tel:" + findViewById<TextView>(R.id.tv_phone).text)
            //开启Activity
            startActivity(intent)
        }
    }

    override fun showTitleBar(): Boolean {
        return true
    }

    companion object {

        fun start(context: Context) {
            context.toStartActivity(AccountCancelActivity::class.java)
        }
    }
}
