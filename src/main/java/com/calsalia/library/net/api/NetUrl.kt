/*
 * Collects the REST endpoint paths the app calls as compile-time string constants, grouped by
 * feature: login and registration, roles and menus, work teams and work types, account-book
 * reconciliation, notices, invitations, scheduling and attendance, push registration, identity
 * verification and app configuration. Every path is relative, so a request layer has to join it to
 * a base such as DEV_URL; nothing here builds or sends requests. The notice-by-id and
 * process-schedule-by-id paths end in a slash, so text appended to them forms a new final path
 * segment. URL_GET_HOME_FRAGMENT_INFO and URL_GET_HOME_DATA hold the same path string and reach
 * the same endpoint.
 */
package com.calsalia.library.net.api

/*
 * 接口地址
 */
object NetUrl {
    /**
     * Base address for the relative paths below. It ends in a slash, so under standard relative
     * URL resolution a path without a leading slash, such as "v1/login/refreshAccessToken", is
     * appended after the "biz/" segment. A path that starts with a slash, such as
     * "/v1/attendance", resolves from the host root instead and drops the
     * "turbo-biz-edge-prod/biz/" segments. Wherever that resolution is used, the leading slash on
     * some entries therefore changes the final URL.
     */
    const val DEV_URL = "https://api.example/turbo-biz-edge-prod/biz/"

    /**
     * Entries mix two forms, with and without a leading slash. When adding a path, match the form
     * that the calling request layer joins correctly with the base. URL_SUBMIT_PROCESS_SCHEDULE
     * contains a literal $ segment: in a Kotlin string, a $ followed by a slash starts no
     * template, so the text keeps the $ character and no value is inserted at compile time.
     */
    const val URL_GET_APP_NAV_MENU_BY_PROJECT_ID = "v1/projects/action/getAppNavMenuByProjectId"

    //     获取班组状态
    const val URL_TEAM_STATUS = "v1/register/action/getWorkTeamStatus"

    //    工作类型
    const val URL_WORK_TYPE_LIST = "v1/workType/action/workTypeListV2"

    //    获取首页信息
    const val URL_GET_HOME_FRAGMENT_INFO = "/v1/homepage/action/clientSideHomePage"
    //    获取角色的应用菜单
    const val URL_GET_PROJECT_HOME = "v1/menus/action/findAppMenuForRole"

    //    安全人员所属项目集合
    const val URL_GET_PROJECT_BY_CURRENT_USER = "v1/projects/action/getProjectByCurrentUser"
    //    获取所有的省市
    const val URL_PROVINCE_CITY = "v1/metadata/province/city"

    //    当前用户信息
    const val URL_CURRENT_USER_INFO = "v1/users/action/getCurrentUser"


    //    设备登录
    const val URL_DEVICE_SIGN_IN = "v1/devices/actions/signIn"
    //    发送短信验证码
    const val URL_SEND_AUTH_CODE_WITH_AES = "v1/login/action/sendAuthCode"

    //    验证码登录
    const val URL_LOGIN_BY_AUTH_CODE = "v1/login/authentication/mobile"

    //    注册
    const val URL_REGISTER = "v1/register/action/registerForC"
    //    一键登录
    const val URL_ONE_KEY_LOGIN = "v1/login/action/oneClickLogin"

    //    选择角色
    const val URL_SELECT_ROLE = "v1/roles/action/generateTokenForRole"

    //    刷新token
    const val URL_REFRESH_ACCESS_TOKEN = "v1/login/refreshAccessToken"

    //    班组长注册
    const val URL_TEAM_LEADER_REGISTER = "v1/register/action/cPlusAuth"

    //    工作内容
    const val URL_WORK_TEAM_BUSINESS_TYPES = "/v1/register/action/getWorkTeamBusinessTypes"

    //    短帐清欠申请列表
    const val URL_C_ACCOUNT_BOOK = "/v1/accountBook/action/getAccountBookStatisticsForC"

    //    短帐清欠申请C+列表
    const val URL_C_PLUS_ACCOUNT_BOOK = "/v1/accountBook/action/getAccountBookStatisticsForCPlus"

    //    短帐清欠申请C+列表-- 获取 查询条件
    const val URL_ACCOUNT_BOOK_FILTER = "/v1/accountBook/action/getAccountBookStatisticsQueryConditionForCPlus"

    //    获取批量申请对账的日期范围
    const val URL_SEND_ACCOUNT_DATE_SCOPE = "/v1/accountBook/action/getBatchApplyReconciliationDateScopeForCPlus"

    //    C端-C+清欠—撤销
    const val URL_C_PLUS_WITHDRAW_ACCOUNT = "/v1/accountBook/action/withdrawSendForCPlus"

    //    C+发起对账
    const val URL_C_PLUS_SEND_OR_CHECK_ACCOUNT = "/v1/accountBook/action/sendReconciliationThenReconcileForCPlus"


    ///=============================消息通知==========================//

    //    消息通知- 总的未读消息个数
    const val URL_UNREAD_MSG = "v1/noticeCenter/action/getNoticeTotalCountByCurrUser"
    //    消息提醒 --未读消息个数
    const val URL_GET_NOTICE_COUNT = "/v1/noticeCenter/action/getNoticeCountByCurrUser"
    //    消息 根据消息类型 分页查询
    const val URL_GET_TASK_PAGINATE_NOTICES = "/v1/noticeCenter/action/paginateNotices"
    //    批量更新消息为已读
    const val URL_UPDATE_MESSAGE = "/v1/noticeCenter/action/batchUpdNoticeRecords"
    //    消息详情
    const val URL_GET_NOTICE_BY_ID = "/v1/noticeCenter/action/getNoticeById/"


    ///=============================消息通知==========================//

    //    邀请详情
    const val URL_GET_INVITATION = "v1/addressBook/getInvitationByMobile"
    //    接收邀请
    const val URL_ACCEPT_INVITATION = "v1/addressBook/action/acceptInvitation/byApp"

    //    排班流程 获取指定日期的排班
    const val URL_GET_WORKER_SCHEDULE_LIST = "/v1/workSchedule/workerSchedules4GivenDay"

    //    排班流程 排班日历
    const val URL_GET_SCHEDULE_CALENDAR = "/v1/workSchedule/workerScheduleCalendar"
    //-------------------------排班日程　安全巡查 隐患上报------------------------------//
    //    考勤
    const val URL_GET_WORKER_ATTENDANCE = "/v1/attendance"
    //    补签卡
    const val URL_GET_WORKER_ATTENDANCE_PATCH = "/v1/attendancePatch"

    //    排班流程，查询任务列表
    const val URL_GET_SCHEDULE_QUERY = "/v1/processSchedule/queryProcessScheduleList4Cp"

    //    获取安全服务指令单
    const val URL_GET_PROCESS_SCHEDULE_BY_ID = "/v1/processSchedule/teamAccount/"

    //    提交安全指令单
    const val URL_SUBMIT_PROCESS_SCHEDULE = "/v1/processSchedule/$/action/submitFinish"

    //    确认安防服务排班指令单
    const val URL_CONFIRM_PROCESS_SCHEDULE = "/v1/processSchedule/confirmProcessSchedule"

    //    App控制配置
    const val URL_APP_CONFIG = "v1/openApi/action/getAppControlConfig"

    //    C端发起对账
    const val URL_C_ACCOUNT_CHECK = "/v1/accountBook/action/sendReconciliationThenReconcileForC"

    //    日历数据
    const val URL_C_CALENDAR_DATA = "/v1/accountBook/action/getAccountBookCalendarForC"

    //    展示出勤弹窗
    const val URL_SHOW_ATTENDANCE = "v1/attendance/action/checkShowAttendance"

    /**
     * 首页数据
     */
    const val URL_GET_HOME_DATA = "/v1/homepage/action/clientSideHomePage"

    //    C端消息推送-上报RegistrationId
    const val URL_PUSH_REGISTER = "v1/messagePush/saveOrUpdateMessagePushDevice"
    //    C端消息推送-设置为已读
    const val URL_PUSH_READ = "v1/messagePush/updateMessagePushRecord"

    //    实名认证
    const val URL_OCR_VERIFY = "v1/realPersonVerify/actions/startOcr"

    //    获取隐私设置配置
    const val URL_LOGIN_USER_PRIVACY = "v1/openApi/privacy"

    //    获取LongCoin链接
    const val URL_LONG_COIN = "v1/menus/action/getLongCoinUrl"
}
