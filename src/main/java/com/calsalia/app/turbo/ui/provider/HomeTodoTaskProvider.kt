package com.calsalia.app.turbo.ui.provider

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.ViewFlipper

import androidx.appcompat.app.AppCompatActivity

import com.calsalia.app.turbo.R
import com.calsalia.app.turbo.ui.activity.MainActivity
import com.calsalia.app.turbo.ui.fragment.MessageFragment
import com.calsalia.app.turbo.viewmodel.HomeFragmentViewModel
import com.calsalia.app.turbo.viewmodel.HomeItemViewModel
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder

import vendor.analytics.sdk.core.event.StatisticsAgent

/**
 * HomeTodoTaskProvider
 * <p>
 * 任务视图提供者
 */
class HomeTodoTaskProvider(
    var mActivity: AppCompatActivity
) : BaseItemProvider<HomeItemViewModel>() {

    override val itemViewType = HomeFragmentViewModel.TYPE_TODO_TASK
    override val layoutId = R.layout.adapter_item_home_todo_task
    override fun convert(holder: BaseViewHolder, item: HomeItemViewModel) {
        val vfTodoTask = holder.getView<ViewFlipper>(R.id.vf_todo_task)
        // A rebind replaces the pages instead of adding to them.
        vfTodoTask.removeAllViews()

        item.todoTask?.let {
            it.list?.forEach { bean ->
                val view =
                    View.inflate(context, R.layout.adapter_item_detial_todo_task, null)
                val layout = view.findViewById<LinearLayout>(R.id.ll_todo_task)
                val tvTitle = view.findViewById<TextView>(R.id.tv_title)
                val tvTime = view.findViewById<TextView>(R.id.tv_time)
                // A null name or time shows as empty text rather than the word null.
                tvTitle.text = bean.todoName ?: ""
                tvTime.text = bean.occurredTime ?: ""
                layout.setOnClickListener {
                    // The static flag is set before the launch, so it is already in place when
                    // MainActivity is started.
                    MessageFragment.scrollTodo = true
                    MainActivity.start(context, MainActivity.INDEX_MESSAGE, false)
                    StatisticsAgent.onEvent("Click_Todo_Task_20211217", null)
                }
                vfTodoTask.addView(view)
            }
            vfTodoTask.startFlipping()
        } ?: apply {
            val view = View.inflate(context, R.layout.adapter_item_detial_todo_task, null)
            val layout = view.findViewById<LinearLayout>(R.id.ll_todo_task)
            val tvTitle = view.findViewById<TextView>(R.id.tv_title)
            val tvTime = view.findViewById<TextView>(R.id.tv_time)
            tvTitle.text = ""
            tvTime.text = ""
            layout.setOnClickListener {
                MessageFragment.scrollTodo = true
                MainActivity.start(context, MainActivity.INDEX_MESSAGE, false)
                StatisticsAgent.onEvent("Click_Todo_Task_20211217", null)
            }
            vfTodoTask.addView(view)
        }
    }
}
