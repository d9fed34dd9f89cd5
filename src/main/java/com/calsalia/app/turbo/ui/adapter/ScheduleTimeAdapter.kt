/*
 * Binds each stage row to a list item, showing its name, its date range and a head count. It greys
 * out all three texts when the isReject flag is set. The flag is read only while a row is bound,
 * so changing it affects rows bound afterwards.
 */
package com.calsalia.app.turbo.ui.adapter

import com.calsalia.app.turbo.R
import com.calsalia.app.turbo.data.response.StageDetailBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class ScheduleTimeAdapter(layoutResId: Int, data: MutableList<StageDetailBean>? = null) : BaseQuickAdapter<StageDetailBean, BaseViewHolder>(layoutResId, data) {

    /**
     * When true, every text in a row uses the grey colour resource instead of the dark one.
     */
    var isReject: Boolean = false


    override fun convert(holder: BaseViewHolder, item: StageDetailBean) {
        // A null stage name shows as "--", so the row still reads "-- : ".
        holder.setText(R.id.tv_stage_num,(item.stageName?:"--") + " : ");
        // Start and end dates are joined with "-", and a missing one shows as "-".
        holder.setText(R.id.tv_stage_time,(item.startDate?:"-") + "-" + (item.endDate?:"-"));
        // The count sits between the two fixed characters, so 5 people gives "共5人".
        holder.setText(R.id.tv_person_num,"共"+item.people+"人");
        // Both branches set all three colours because a recycled view would otherwise keep the
        // colour of the row it showed before.
        if (isReject){
            holder.setTextColorRes(R.id.tv_stage_num,R.color.color_ADADAD)
            holder.setTextColorRes(R.id.tv_stage_time,R.color.color_ADADAD)
            holder.setTextColorRes(R.id.tv_person_num,R.color.color_ADADAD)
        }else{
            holder.setTextColorRes(R.id.tv_stage_num,R.color.color_323232)
            holder.setTextColorRes(R.id.tv_stage_time,R.color.color_323232)
            holder.setTextColorRes(R.id.tv_person_num,R.color.color_323232)
        }
    }


}
