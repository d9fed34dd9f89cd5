/*
 * Holds one project's record as it comes in a response. Optional text fields are nullable strings,
 * while the ids and flags are non-null. Because it is Parcelable, it can be passed between Android
 * components through a Bundle or Intent.
 */
package com.calsalia.app.turbo.data.response

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * isSelected is the only var and defaults to false, so it can be toggled after the other fields
 * are filled. As a constructor property it still takes part in equals, hashCode, copy and
 * parceling.
 */
@Parcelize
data class ProjectInfo(
    val id:String,                     // ID
    val name:String,                    // 项目名称
    val tenantId:Int,                  // 租户ID
    val tenantType:String?,             // 租户类型
    val deleted:Boolean,               // 是否删除
    val createBy:Int,                  // 创建人
    val updateBy:Int,                  // 修改人
    val createTime:String?,             // 创建时间
    val code:String?,                   // 系统编码
    val address:String?,                // 项目地址
    val contractNo:String?,             //合同编号
    val contractTime:String?,           // 合同签约时间
    val province:String?,               //所在省
    val city:String?,                   // 所在市
    val businessType:String?,           // 业态类型
    val projectStartTime:String?,       // 项目开始时间
    val projectEndTime:String?,         // 项目结束时间
    val projectStatus:String?,          // 项目状态编码
    val projectStatusView:String?,      // 项目状态
    val customerName:String?,           // 客户名
    val projectTeamId:Int,             // 项目部ID
    val projectTeamName:String?,        // 项目部
    val projectScheduleId:String?,      // 项目进度ID
    val projectManagerNameList:String?, // 项目经理名称列表
    var isSelected:Boolean=false
) : Parcelable
