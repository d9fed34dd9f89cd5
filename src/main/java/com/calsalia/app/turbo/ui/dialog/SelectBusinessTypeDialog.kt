/*
 * Shows a bottom dialog that lists business types and lets the user toggle any number of them. The
 * Builder inflates the layout in init and sets up the list with an inset divider. setList stores
 * the list, fills the adapter and sizes the root view. create wires up the item taps, cancel and
 * confirm, so it must be called for any of them to respond. A tap flips the bean's selected flag
 * in place, so confirm hands back the same list with its flags changed.
 */
package com.calsalia.app.turbo.ui.dialog

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.calsalia.app.maia.core.util.CollectionUtils
import com.calsalia.app.turbo.R
import com.calsalia.app.turbo.data.response.BusinessTypeBean
import com.calsalia.app.turbo.ui.adapter.BusinessTypeAdapter
import com.calsalia.library.baselib.ext.dp2px
import com.calsalia.library.baselib.ext.initVertical
import ui.adapter.BaseDialog
import app.ui.base.AnimStyles
import lib.ui.widget.recycler.divider.ListDividerDecoration
import lib.ui.widget.recycler.divider.MarginProvider

class SelectBusinessTypeDialog {

    /**
     * onCancel has an empty default body, so implementers only need onSelected.
     */
    interface OnSelectedListener {

        /**
         * 取消监听
         * @param dialog        弹窗
         */
        fun onCancel(dialog: BaseDialog?) {}

        /**
         * 选择完毕监听
         * @param dialog        弹窗
         * @param dataList      选项列表
         */
        fun onSelected(dialog: BaseDialog?, dataList:List<BusinessTypeBean>?)
    }

    class Builder(context: Context?) : BaseDialog.BaseDialogBuilder<Builder>(context) {

        val mCancelView: TextView // 取消按钮
        val mConfirmView: TextView // 确定按钮
        /**
         * This is the view whose height setList adjusts.
         */
        val llRoot: LinearLayout
        val rv: RecyclerView

        private var mListener: OnSelectedListener? = null

        /**
         * Created on first use in init with no data; setList fills it later.
         */
        private val mAdapter by lazy {
            BusinessTypeAdapter(
                R.layout.item_business_type, null
            )
        }

        /**
         * Starts empty, so taps before setList change nothing. setList may replace it with null.
         */
        private var dataList: List<BusinessTypeBean>? = ArrayList()


        /**
         * Clicks are handled by the per-view listeners set in create, so this override does
         * nothing.
         */
        override fun onClick(v: View?) {
        }

        init {
            setContentView(R.layout.dialog_business_type)
            setAnimStyle(AnimStyles.bottomAnimStyle)
            mCancelView = findViewById<TextView>(R.id.tv_cancel)
            mConfirmView = findViewById<TextView>(R.id.tv_confirm)
            llRoot = findViewById(R.id.ll_root)
            rv = findViewById(R.id.rv_business_type)

            rv.initVertical(mAdapter)
            // Draws a 1dp light divider between rows, inset 18dp on the left and right.
            val builder = ListDividerDecoration.Builder(context)
            builder.color(R.color.color_F5F5F5)
            val leftMargin = dp2px(18F)
            val rightMargin = dp2px(18F)
            // 分割线左右边距
            builder.marginProvider = MarginProvider(builder, leftMargin, rightMargin)
            builder.size(R.dimen.dp_1)
            rv.addItemDecoration(ListDividerDecoration(builder))
        }

        override fun create(): BaseDialog {
            val baseDialog = super.create()
            // Toggles the tapped bean itself and resets the same list on the adapter so that it
            // redraws.
            mAdapter.setOnItemClickListener { adapter, view, position ->
                dataList?.run {
                    if (!CollectionUtils.isEmpty(this)) {
                        val bean = this[position]
                        bean.selected = !bean.selected
                        mAdapter.setList(dataList)
                    }
                }
            }
            mCancelView.setOnClickListener {
                // The listener is optional, and the dialog is dismissed either way.
                mListener?.onCancel(dialog)
                dismiss()
            }
            mConfirmView.setOnClickListener {
                // Passes every item, selected or not, so the receiver has to read each bean's
                // selected flag.
                mListener?.onSelected(dialog, dataList)
                dismiss()
            }
            return baseDialog
        }

        /**
         * The stored list and the adapter share the same list, so taps change what confirm
         * returns.
         */
        fun setList(dataList:List<BusinessTypeBean>?): Builder {
            this.dataList = dataList
            mAdapter.setList(dataList)
            // The height is written into the existing params object without calling
            // setLayoutParams.
            val layoutParams = llRoot.layoutParams
            if(CollectionUtils.isEmpty(dataList)) {
                // For a null or empty list, the root is fixed at a third of the screen height.
                layoutParams.height = getContext().resources.displayMetrics.heightPixels / 3
            }else {
                // 标题高度
                val titleHeight = dp2px(48F)
                val itemHeight = dp2px(49F) * (dataList?.size ?: 0)
                val totalHeight = titleHeight + itemHeight
                val maxHeight = (getContext().resources.displayMetrics.heightPixels * 0.7F).toInt()

                // The height is only capped, never raised: a 48dp title plus 49dp per row, so 10
                // rows need 538dp. It is clamped to 70% of the screen height only when larger;
                // otherwise the layout height stays unchanged.
                if (totalHeight > maxHeight) {
                    layoutParams.height = maxHeight
                }
            }

            return this
        }

        /**
         * Returns the builder for chaining. Passing null removes the listener.
         */
        fun setListener(listener: OnSelectedListener?): Builder {
            mListener = listener
            return this
        }
    }
}
