/*
 * Shows a titled screen whose ViewFlipper cycles through three inflated to-do rows, each of which
 * reports a click event to StatisticsAgent. initView sets the title and back handling, then
 * initData builds the rows and starts the flipper. The static start helper launches the screen
 * from any Context.
 */
package com.calsalia.app.turbo.ui.activity

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.ViewFlipper
import com.calsalia.app.turbo.R
import com.calsalia.app.turbo.viewmodel.ClockInViewModel
import com.calsalia.library.baselib.base.BaseVmActivity
import com.calsalia.library.baselib.ext.toStartActivity
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import app.core.widget.titlebar.listener.TitleBarListener
import vendor.analytics.sdk.core.event.StatisticsAgent

@NBSInstrumented
class TestActivity(private val layoutId: Int = R.layout.activity_test) :
    BaseVmActivity<ClockInViewModel>() {
    override fun getLayoutId(): Int {
        return layoutId
    }

    override fun initView(savedInstanceState: Bundle?) {
        initView()
        initData()
    }

    private fun initData() {

        // Builds rows 1 to 3; the loop index is appended to each title so the rows differ while
        // flipping.
        for (i in 1..3) {
            val itemView = View.inflate(mContext, R.layout.adapter_item_detial_todo_task, null)
            val llTab = itemView.findViewById<LinearLayout>(R.id.ll_todo_task)
            val tvTitle = itemView.findViewById<TextView>(R.id.tv_title)
            val tvTime = itemView.findViewById<TextView>(R.id.tv_time)
            tvTitle.text = "您有一个项目的档期等待您处理$i"
            tvTime.text = "1小时"
            llTab.setOnClickListener {
                StatisticsAgent.trackEvent("Click_Enter_HotNews", null)
            }
            findViewById<ViewFlipper>(R.id.vf_todo_task).addView(itemView)
        }
        // Flipping starts only after all three rows have been added.
        findViewById<ViewFlipper>(R.id.vf_todo_task).startFlipping()
    }


    private fun initView() {
        mTitleBar.titleView.text = "测试"
        mTitleBar.setOnTitleBarListener(object : TitleBarListener {
            override fun onTitleClick(v: View?) {

            }

            override fun onRightClick(v: View?) {

            }

            // Only the left button acts, by closing the screen; title and right clicks do nothing.
            override fun onLeftClick(v: View?) {
                finish()
            }
        })
    }

    /**
     * Returns true to ask for the title bar that initView fills in.
     */
    override fun showTitleBar(): Boolean {
        return true
    }


    companion object {
        @JvmStatic
        fun start(context: Context) {
            toStartActivity(context, TestActivity::class.java)
        }
    }

}
