/*
 * Shows each ranking list as one outer row that holds its own nested RecyclerView of TopRank
 * entries. Each time a row is bound, convert builds a new HomeAttendanceAdapter for it, tells it
 * which ranking it shows from the row's position plus firstPageType, and fills it with the list.
 * Tapping any entry opens the web page of the list's first entry, with a token added, and logs a
 * click event.
 */
package com.calsalia.app.turbo.ui.adapter

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.calsalia.app.turbo.R
import com.calsalia.app.turbo.data.response.TopRank
import com.calsalia.app.turbo.utils.getTokenUrl
import com.calsalia.library.baselib.ext.jumpH5Page
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import vendor.analytics.sdk.core.event.StatisticsAgent
import com.chad.library.adapter.base.listener.OnItemClickListener

class HomeRankAdapter(layoutResId: Int, data: MutableList<MutableList<TopRank>?>? = null) :
	BaseQuickAdapter<MutableList<TopRank>?, BaseViewHolder>(layoutResId, data) {

	/**
	 * Set on every create and bind, so with several rows it points only at the nested list handled
	 * most recently.
	 */
	lateinit var rv: RecyclerView
	/**
	 * Replaced on every bind, so it refers only to the inner adapter of the row bound last.
	 */
	var attendanceAdapter: HomeAttendanceAdapter? = null
	/** Ranking type of page 0: 0 attendance rate, 1 work time. Set by HomeRankItemProvider. */
	var firstPageType = 0

	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
		val holder = super.onCreateViewHolder(parent, viewType)
		rv = holder.getView(R.id.recycler_view)
		return holder
	}

	override fun convert(holder: BaseViewHolder, item: MutableList<TopRank>?) {
		rv = holder.getView(R.id.recycler_view)
		rv.layoutManager = LinearLayoutManager(context)
		// A recycled row gets a new inner adapter, which drops the old adapter's data and click
		// listener.
		attendanceAdapter = HomeAttendanceAdapter(
			R.layout.adapter_item_attendance_rate,
			null
		)
		rv.adapter = attendanceAdapter
		// Tells the inner adapter which ranking this is: the list's index in the outer data, shifted
		// by the type of the first page (1 when only the work-time list is shown).
		attendanceAdapter?.setType(getItemPosition(item) + firstPageType)
		attendanceAdapter?.setList(item)
		attendanceAdapter?.setOnItemClickListener(object : OnItemClickListener {
			override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
				if (!item.isNullOrEmpty()) {
					// The first entry's jumpUrl is used whichever position was tapped, and an
					// empty or null list opens nothing.
					item[0].jumpUrl.also {
						jump2H5(getTokenUrl(it))
					}
				}
				StatisticsAgent.onEvent("Click_Rank_Item_20211217", null)
			}
		})
	}

	/**
	 * Only delegates to the base class, and convert uses it to find the list's index in the outer
	 * data.
	 */
	override fun getItemPosition(item: MutableList<TopRank>?): Int {
		return super.getItemPosition(item)
	}

	/**
	 * A null URL is ignored; otherwise the page opens through jumpH5Page with the adapter's
	 * context.
	 */
	private fun jump2H5(url: String?) {
		if (url == null) {
			return
		}
		jumpH5Page(context, url, true)
	}

}
