/*
 * Lays out the home shortcut buttons and opens their targets on tap. The item count decides the
 * layout (horizontal icon and text for up to two items, vertical for more) and each cell's width,
 * so the cells share the screen width. A tap first checks whether the shortcut needs a verified
 * user and shows a verification dialog if the user is not verified. Otherwise it routes by type to
 * a WeChat mini program or an H5 page, and in every case it logs a statistics event.
 */
package com.calsalia.app.turbo.ui.adapter

import android.text.TextUtils
import androidx.appcompat.app.AppCompatActivity
import app.common.aspect.ClickThrottle
import app.ui.dialog.WeakDialog
import com.facebook.drawee.view.SimpleDraweeView
import com.calsalia.app.maia.base.util.ScreenUtils
import com.calsalia.app.maia.base.util.StringUtils
import com.calsalia.app.maia.base.util.ToastUtils
import com.calsalia.app.turbo.R
import com.calsalia.app.turbo.data.response.ShortCutBean
import com.calsalia.app.turbo.utils.getTokenUrl
import com.calsalia.app.turbo.utils.isVerifyUser
import com.calsalia.app.turbo.utils.jumpVerifyPage
import com.calsalia.app.turbo.utils.startWechatApp
import com.calsalia.library.baselib.ext.dp2px
import com.calsalia.library.baselib.ext.jumpH5Page
import com.calsalia.library.net.interception.logging.util.LogUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import vendor.analytics.sdk.core.event.StatisticsAgent

class HomeHeadBtnAdapter(
    var mActivity: AppCompatActivity,
    layoutResId: Int,
    data: MutableList<ShortCutBean>? = null
) :
    BaseQuickAdapter<ShortCutBean, BaseViewHolder>(layoutResId, data) {
    /**
     * Read once when the adapter is created and reused for every width calculation.
     */
    private val screenWidth = ScreenUtils.getScreenWidth()
    override fun convert(holder: BaseViewHolder, item: ShortCutBean) {
        var viewSize = data.size
        // An empty list is clamped to 1 so the width division below never divides by zero.
        if (viewSize == 0) {
            viewSize = 1
        }
        if (viewSize <= 2) {
            //横的
            holder.setGone(R.id.tv_btn_v, true)
            holder.setGone(R.id.iv_btn_v, true)
            holder.setVisible(R.id.tv_btn_h, true)
            holder.setVisible(R.id.iv_btn_h, true)
            holder.setText(R.id.tv_btn_h, item.name ?: "")
            (holder.getView<SimpleDraweeView>(R.id.iv_btn_h)).setImageURI(item.pictureUrl)

        } else {
            //竖的
            holder.setVisible(R.id.tv_btn_v, true)
            holder.setVisible(R.id.iv_btn_v, true)
            holder.setGone(R.id.tv_btn_h, true)
            holder.setGone(R.id.iv_btn_h, true)
            holder.setText(R.id.tv_btn_v, item.name ?: "")
            (holder.getView<SimpleDraweeView>(R.id.iv_btn_v)).setImageURI(item.pictureUrl)

        }
        var params = holder.itemView.layoutParams
        // Width is the screen width minus 24dp, split into at most five cells. On a 1080 px screen
        // at density 3, six items give (1080 - 72) / 5 = 201 px each and three items give 336 px.
        if (viewSize > 5) {
            params.width = (screenWidth - dp2px(24f)) / 5

        } else {
            params.width = (screenWidth - dp2px(24f)) / viewSize
        }
        holder.itemView.layoutParams = params
        holder.itemView.setOnClickListener {
            // Only an explicit verifiedNeeded of "0" skips the check; null or any other value
            // requires a verified user.
            if (item.verifiedNeeded == null || item.verifiedNeeded.toString() != "0") {
                if (isVerifyUser()) {
                    jumpPage(item)
                } else {
                    initVerifiedDialog()
                }
            } else {
                jumpPage(item)
            }
            // The event is logged on every tap, including when only the verification dialog is
            // shown.
            doStatics(item.name)
        }


    }

    private fun doStatics(name: String? = "") {
        var eventParams: HashMap<String, Any> = HashMap()
        eventParams["name"] = name ?: ""
        StatisticsAgent.onEvent(
            "Click_Quick_Entry_Button_20211217",
            eventParams
        )
    }

    @ClickThrottle
    private fun initVerifiedDialog() {
        // Any exception while building or showing the dialog is only logged, so the tap then does
        // nothing further.
        try {
            mActivity.apply {
                val builder = WeakDialog.Builder(mActivity)
                builder.let {
                    builder.content = context.getString(R.string.home_verified_desc)
                    builder.canceledOnTouchOutside = true
                    builder.negativeText = context.getString(R.string.cancel)
                    builder.negativeListener =
                        WeakDialog.OnInputClickListener { dialog, which, _ ->
                            which.run {
                            }
                        }
                    builder.positiveText = context.getString(R.string.verify_now)
                    builder.positiveListener =
                        WeakDialog.OnInputClickListener { _, _, _ ->
                            run {
                                // The positive button hands off to the verification page using the
                                // activity held by this adapter.
                                jumpVerifyPage(mActivity)
                            }

                        }

                    WeakDialog(builder).show()
                }
            }
        } catch (e: Exception) {
            LogUtils.e("e=${e.message}")
        }

    }


    private fun jumpPage(item: ShortCutBean) {
        //貌似只用的routeUrl
        if (!item.url.isNullOrEmpty()) {
            item.routeUrl = item.url
        }
        //当type=miniapp时，以微信sdk跳转其中页面，以其他type为h5页面处理
        if (item.type == "miniapp") {
            //需要跳转微信小程序
            startWechatApp(
                context,
                item.routeUrl,
                item.path
            )
        } else {
            if (TextUtils.isEmpty(item.routeUrl)) {
                ToastUtils.show(
                    context,
                    StringUtils.getString(R.string.please_wait)
                )
            } else {
                item.routeUrl?.let {
                    var jumpUrl = it
                    // For "forward" the URL first goes through getTokenUrl; any other type opens
                    // routeUrl unchanged.
                    if (item.type == "forward") {
                        jumpUrl = getTokenUrl(it)
                    }
                    context.jumpH5Page(jumpUrl, true)

                }
            }
        }

    }
}
