package com.calsalia.app.turbo.data.response

/**
 *@Desc:团队进度统计的状态实体
 */
data class TeamStatusBean constructor(
    val desc: String,
    val value: Int
)
