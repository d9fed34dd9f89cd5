package com.calsalia.app.turbo.utils

/**
 * 角色代码常量类
 */
object RoleCodeConstants {

    /**
     * 班组长
     */
    const val ROLE_CP = "CP"

    /**
     * 工友
     */
    const val ROLE_C = "C"

    /**
     * 工友
     */
    const val ROLE_C_NAME = "工友"

    /**
     * 班组长
     */
    const val ROLE_CP_NAME = "班组长"

    /**
     * 白名单
     */
    const val ROLE_VI = "VI"
}
