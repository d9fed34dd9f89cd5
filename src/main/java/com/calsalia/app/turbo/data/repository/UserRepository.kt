/*
 * Builds the HTTP requests the app makes for the account book, reconciliation, login and roles,
 * push registration, messages, invitations, schedules and home-page data. Each method returns an
 * IAwait whose ResponseParser turns the reply into the bean type it names; the caller must await
 * it to get that result. GET methods carry their inputs as query parameters, postJson methods
 * build a JSON string passed to addAll, and postForm methods add form fields. Many methods drop an
 * optional input when it is null or empty, so the server sees no key instead of an empty one. The
 * object keeps no state; only getInvitationInfo reads stored data, the mobile number kept in MMKV.
 */
package com.calsalia.app.turbo.data.repository

import android.text.TextUtils
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.calsalia.app.maia.base.util.StringUtils
import com.calsalia.app.turbo.data.response.AccountBookFilterBean
import com.calsalia.app.turbo.data.response.AccountBookListBean
import com.calsalia.app.turbo.data.response.AccountCheckDateScopeBean
import com.calsalia.app.turbo.data.response.AccountCheckResultBean
import com.calsalia.app.turbo.data.response.AppConfigBean
import com.calsalia.app.turbo.data.response.BusinessTypeBean
import com.calsalia.app.turbo.data.response.CAccountBookListBean
import com.calsalia.app.turbo.data.response.CCalendarDataBean
import com.calsalia.app.turbo.data.response.ConfigBean
import com.calsalia.app.turbo.data.response.DeviceInfoBean
import com.calsalia.app.turbo.data.response.HomeBean
import com.calsalia.app.turbo.data.response.HomeClockBean
import com.calsalia.app.turbo.data.response.HomeHotBean
import com.calsalia.app.turbo.data.response.HomeItemBean
import com.calsalia.app.turbo.data.response.InvitationInfoBean
import com.calsalia.app.turbo.data.response.LoginUserInfo
import com.calsalia.app.turbo.data.response.MessageBean
import com.calsalia.app.turbo.data.response.MessageDetailBean
import com.calsalia.app.turbo.data.response.NoticeBean
import com.calsalia.app.turbo.data.response.OcrBean
import com.calsalia.app.turbo.data.response.PushMessageUpdateBean
import com.calsalia.app.turbo.data.response.PushRegisterBean
import com.calsalia.app.turbo.data.response.RoleItemBean
import com.calsalia.app.turbo.data.response.ScheduleBean
import com.calsalia.app.turbo.data.response.ScheduleCalendarBean
import com.calsalia.app.turbo.data.response.TeamStatusBean
import com.calsalia.app.turbo.data.response.UserInfo
import com.calsalia.app.turbo.data.response.WorkBean
import com.calsalia.app.turbo.data.response.WorkerScheduleBean
import com.calsalia.common.utils.LogUtils
import com.calsalia.library.baselib.ext.getMmkv
import com.calsalia.library.net.NetConstant
import com.calsalia.library.net.api.NetUrl
import com.calsalia.library.net.entity.base.ApiResponse
import com.calsalia.library.net.parser.ResponseParser
import com.calsalia.library.baselib.util.GsonUtils
import rxhttp.IAwait
import rxhttp.toParser
import rxhttp.wrapper.param.RxHttp
import org.json.JSONObject

/**
 * Kotlin singleton holding only request builders; its methods can be called in any order, and each
 * call builds a fresh request.
 */
object UserRepository {
    /**
     * 账本获取日历数据
     */
    fun getCalendarDataForC(yearMonth: String?) = if (StringUtils.isNotEmpty(yearMonth)) {
        // A null or empty yearMonth takes the else branch, so the query key is left out entirely
        // rather than sent blank.
        RxHttp.get(NetUrl.URL_C_CALENDAR_DATA).addQuery("yearMonth", yearMonth)
            .toParser(object : ResponseParser<CCalendarDataBean>() {})
    } else {
        // Same endpoint and parser as above, only without the yearMonth query.
        RxHttp.get(NetUrl.URL_C_CALENDAR_DATA).toParser(object : ResponseParser<CCalendarDataBean>() {})
    }

    /**
     * 账本获取月账单
     */
    fun getCAccountBookList(yearMonth: String?) = if (StringUtils.isNotEmpty(yearMonth)) {
        // Same rule as the calendar call: yearMonth is sent only when it is non-empty.
        RxHttp.get(NetUrl.URL_C_ACCOUNT_BOOK).addQuery(
            "yearMonth",
            yearMonth
        ).toParser(object : ResponseParser<CAccountBookListBean>() {})
    } else {
        RxHttp.get(NetUrl.URL_C_ACCOUNT_BOOK).toParser(object : ResponseParser<CAccountBookListBean>() {})
    }


    /**
     * userId is passed as given, with no empty check, unlike the optional inputs elsewhere in this
     * object.
     */
    fun getSendAccountDateScopeForCPlus(userId: String?) =
        RxHttp.get(NetUrl.URL_SEND_ACCOUNT_DATE_SCOPE).addQuery(
            "userId",
            userId
        ).toParser(object : ResponseParser<AccountCheckDateScopeBean>() {})


    /**
     * Dates filter only as a pair: if either one is null or empty, neither is sent. For example,
     * startDate set with endDate "" gives the plain request in the else branch.
     */
    fun getCPlusAccountBookFilter(startDate: String?, endDate: String?) =
        if (!TextUtils.isEmpty(startDate) && !TextUtils.isEmpty(endDate)) {
            RxHttp.get(NetUrl.URL_ACCOUNT_BOOK_FILTER).addQuery(
                "startDate",
                startDate
            ).addQuery("endDate", endDate)
                .toParser(object : ResponseParser<AccountBookFilterBean>() {})
        } else {
            // Unfiltered form of the same request, used whenever the pair is incomplete.
            RxHttp.get(NetUrl.URL_ACCOUNT_BOOK_FILTER).toParser(object : ResponseParser<AccountBookFilterBean>() {})
        }

	/**
	 * C+对账发送
	 */
	fun sendOrCheckAccountForCPlus(
		endDate: String?,
		reconciliationNo: String?,
		userId: String?
	) = RxHttp.postJson(NetUrl.URL_C_PLUS_SEND_OR_CHECK_ACCOUNT)
		.addAll(JSONObject().apply {
			// endDate and reconciliationNo are optional keys; userId is always put, but org.json
			// removes the key when the value put is null, so a null userId also leaves the body
			// without it.
			if (StringUtils.isNotEmpty(endDate)) {
				put("endDate", endDate)
			}
			if (StringUtils.isNotEmpty(reconciliationNo)) {
				put("reconciliationNo", reconciliationNo)
			}
			//当前用户标识
			put("userId", userId)
		}.toString()).toParser(object : ResponseParser<AccountCheckResultBean>() {})

	/**
	 * C+ 撤回发送
	 */
	fun withDrawAccountForCPlus(
		reconciliationNo: String?
	) = RxHttp.postJson(NetUrl.URL_C_PLUS_WITHDRAW_ACCOUNT)
		.addAll(JSONObject().apply {
			// Put with no empty check; a null number leaves the body as an empty JSON object.
			put("reconciliationNo", reconciliationNo)
		}.toString()).toParser(object : ResponseParser<AccountCheckResultBean>() {})

	/**
	 * C+ 账本统计
	 */
	fun getAccountBookStatisticsForCPlus(
		processScheduleId: String?,
		projectId: String?,
		recordType: String?,
		userId: String?,
		startDate: String?,
		endDate: String?
	): IAwait<AccountBookListBean> {
		// Only non-empty inputs enter this map, so the query string holds just the filters the
		// caller actually gave.
		val params = mutableMapOf<String, String?>()
		if (StringUtils.isNotEmpty(processScheduleId)) {
			params["processScheduleId"] = processScheduleId
		}
		if (StringUtils.isNotEmpty(projectId)) {
			params["projectId"] = projectId
		}
		if (StringUtils.isNotEmpty(recordType)) {
			params["recordType"] = recordType
		}
		if (StringUtils.isNotEmpty(userId)) {
			params["userId"] = userId
		}
		if (StringUtils.isNotEmpty(startDate)) {
			// Every dot becomes a dash, so a date given as yyyy.MM.dd is sent as yyyy-MM-dd; dates
			// already using dashes pass through unchanged.
			params["startDate"] = startDate?.replace(".", "-")
		}
		if (StringUtils.isNotEmpty(endDate)) {
			params["endDate"] = endDate?.replace(".", "-")
		}
		// Logs the final map after empty inputs are dropped and dates are rewritten, which is
		// exactly what goes into the query.
		LogUtils.d("AccountBookStatisticsForCPlus params:$params")
		// addAllQuery turns each map entry into one query parameter; an empty map sends the bare
		// URL.
		return RxHttp.get(NetUrl.URL_C_PLUS_ACCOUNT_BOOK).addAllQuery(params)
			.toParser(object : ResponseParser<AccountBookListBean>() {})
	}

	/**
	 * C端 核对发送
	 */
	fun accountBookCheckForC(reconciliationNo: String?, userId: String?) =
		RxHttp.postJson(NetUrl.URL_C_ACCOUNT_CHECK)
			.addAll(JSONObject().apply {
				// Same body pattern as sendOrCheckAccountForCPlus: reconciliationNo is optional
				// and userId is always put.
				if (StringUtils.isNotEmpty(reconciliationNo)) {
					put("reconciliationNo", reconciliationNo)
				}
				//当前用户标识
				put("userId", userId)
			}.toString()).toParser(object : ResponseParser<AccountCheckResultBean>() {})

	/**
	 * 从app更新极光推消远程通知接口
	 */
	fun updatePushMessage(pushMessageUpdateBean: PushMessageUpdateBean) =
		RxHttp.postJson(NetUrl.URL_PUSH_READ)
			.addAll(GsonUtils.toJson(pushMessageUpdateBean)).toParser(object : ResponseParser<ApiResponse<Any>>() {})

	/**
	 * 极光推送注册回传
	 */
	fun jPushRegister(pushRegisterBean: PushRegisterBean) =
		RxHttp.postJson(NetUrl.URL_PUSH_REGISTER)
			.addAll(GsonUtils.toJson(pushRegisterBean)).toParser(object : ResponseParser<ApiResponse<Any>>() {})

	/**
	 *  获取消息数量
	 */
	fun getUnReadMsgCount() =
		RxHttp.get(NetUrl.URL_UNREAD_MSG)
			.toParser(object : ResponseParser<Int>() {})

	/**
	 * The whole DeviceInfoBean is serialized by GsonUtils and sent as the JSON body, so its field
	 * names become the request keys.
	 */
	fun deviceSignIn(deviceInfoBean: DeviceInfoBean) =
		RxHttp.postJson(NetUrl.URL_DEVICE_SIGN_IN)
			.addAll(GsonUtils.toJson(deviceInfoBean)).toParser(object : ResponseParser<ApiResponse<Any>>() {})

	/**
	 * 获取获取个人信息
	 */
	fun getCurrentUserInfo(): IAwait<UserInfo> {
		return RxHttp.get(NetUrl.URL_CURRENT_USER_INFO).toParser(object : ResponseParser<UserInfo>() {})
	}

	/**
	 * 获取OCR识别结果
	 */
	fun postOcrData(imgBase64: String): IAwait<OcrBean> {
		// The base64 image text goes in the "url" field; the other three values are fixed and sent
		// unchanged on every call.
		return RxHttp.postJson(NetUrl.URL_OCR_VERIFY)
			.addAll(JSONObject().apply {
				put("needValidateIdCardAndName", true)
				put("sideType", "face")
				put("source", 0)
				put("url", imgBase64)
			}.toString()).toParser(object : ResponseParser<OcrBean>() {})
	}

	/**
	 * 一键登录
	 */
	fun oneKeyLogin(token: String?): IAwait<LoginUserInfo> {
		// The token is sent as the form field accessToken, not as a header.
		return RxHttp.postForm(NetUrl.URL_ONE_KEY_LOGIN)
			.add("accessToken", token).toParser(object : ResponseParser<LoginUserInfo>() {})
	}

	/**
	 * 获取消息列表数据
	 */
	fun getMessageData(
		earliestUnreadFlag: Int,
		messageKind: Int,
		pageNum: Int,
		pageSize: Int,
	): IAwait<MessageBean> {
		// messageKind and then earliestUnreadFlag are path segments, in that order. For example,
		// kind 1, flag 0, page 1 and size 20 give base/1/0?pageNum=1&pageSize=20&source=android.
		return RxHttp.get("${NetUrl.URL_GET_TASK_PAGINATE_NOTICES}/${messageKind}/${earliestUnreadFlag}").addQuery(
			"pageNum",
			pageNum
		).addQuery("pageSize", pageSize)
			.addQuery("source", "android").toParser(object : ResponseParser<MessageBean>() {})
	}

	/**
	 * 获取消息详情
	 */
	fun getNoticeById(id: Int): IAwait<MessageDetailBean> {
		// The id is appended straight onto the base URL; no separator is added here.
		return RxHttp.get("${NetUrl.URL_GET_NOTICE_BY_ID}$id").addQuery("source", "android")
			.toParser(object : ResponseParser<MessageDetailBean>() {})
	}

	/**
	 * 忽略消息
	 */
	fun ignoreMessage(ids: MutableList<Int>): IAwait<Boolean> {
		// Copies the ids in list order into a Gson array; an empty list sends "ids": [].
		val idArray = JsonArray()
		for (i in 0.until(ids.size)) {
			idArray.add(ids[i])
		}
		val body = JsonObject().apply {
			// The same fixed dealStatus value applies to every id in the batch.
			addProperty("dealStatus", 2)
			add("ids", idArray)
		}
		return RxHttp.postJson(NetUrl.URL_UPDATE_MESSAGE)
			.addAll(body.toString()).toParser(object : ResponseParser<Boolean>() {})
	}

	/**
	 * 获取主页的提示数量
	 */
	fun getNoticeCount(): IAwait<NoticeBean> {
		// messageKind is fixed to 0 for this count.
		return RxHttp.get(NetUrl.URL_GET_NOTICE_COUNT).addQuery("messageKind", 0)
			.toParser(object : ResponseParser<NoticeBean>() {})
	}

	/**
	 * 展示考勤入口
	 */
	fun getShowAttendance(): IAwait<HomeClockBean> {
		return RxHttp.get(NetUrl.URL_SHOW_ATTENDANCE).toParser(object : ResponseParser<HomeClockBean>() {})
	}

	/**
	 * 获取角色列表信息
	 */
	fun getRoleData(): IAwait<List<RoleItemBean>> {
		// Relative path given as a literal here rather than as a NetUrl constant.
		return RxHttp.get("v1/roles/action/findRolesWithoutTenants").toParser(object : ResponseParser<List<RoleItemBean>>() {})
	}

	/**
	 * 封装验证码请求发送
	 */
	fun getAuthCode(mobile: String): IAwait<String> {
		// Besides the mobile number, the form carries the app tag under NetConstant.APP_NAME on
		// every request.
		return RxHttp.postForm(NetUrl.URL_SEND_AUTH_CODE_WITH_AES).add("mobile", mobile)
			.add(NetConstant.APP_NAME, NetConstant.APP_TAG_NAME)
			.toParser(object : ResponseParser<String>() {})
	}

	/**
	 * 封装短信验证码登录接口
	 */
	fun loginByAuthCode(mobile: String, smsCode: String, smsId: String): IAwait<LoginUserInfo> {
		// The user's SMS code is sent as the field authCode, and smsId goes alongside it.
		return RxHttp.postForm(NetUrl.URL_LOGIN_BY_AUTH_CODE).add("authCode", smsCode)
			.add("mobile", mobile).add("smsId", smsId).toParser(object : ResponseParser<LoginUserInfo>() {})
	}

	/**
	 * 刷新Token
	 */
	fun refreshToken(refreshToken: String): IAwait<LoginUserInfo> {
		// Returns a full LoginUserInfo, the same type the login calls return.
		return RxHttp.postForm(NetUrl.URL_REFRESH_ACCESS_TOKEN).add("refreshToken", refreshToken)
			.toParser(object : ResponseParser<LoginUserInfo>() {})
	}

	/**
	 * 选择角色
	 */
	fun selectRole(roleId: Int, tenantId: Int): IAwait<LoginUserInfo> {
		// A tenantId of 0 is treated as absent and left out; roleId is always sent. For example,
		// selectRole(3, 0) sends {"roleId":3}.
		return RxHttp.postJson(NetUrl.URL_SELECT_ROLE).addAll(JSONObject()
			.apply {
				if (tenantId != 0) {
					put("tenantId", tenantId)
				}
				put("roleId", roleId)
			}.toString()).toParser(object : ResponseParser<LoginUserInfo>() {})
	}

	/**
	 * 注册C端接口
	 */
	fun registerC(requestJson: com.alibaba.fastjson.JSONObject): IAwait<LoginUserInfo> {
		// The fastjson object is sent as-is through its toString form; this method adds no fields
		// of its own.
		return RxHttp.postJson(NetUrl.URL_REGISTER).addAll(requestJson.toString())
			.toParser(object : ResponseParser<LoginUserInfo>() {})
	}

	/**
	 * 获取省市数据
	 */
	fun getProvinceData(): IAwait<Map<String, List<String>>> {
		// The reply is parsed as a map of string keys to lists of strings.
		return RxHttp.get(NetUrl.URL_PROVINCE_CITY).toParser(object : ResponseParser<Map<String, List<String>>>() {})
	}

	/**
	 * 获取工种列表
	 */
	fun getWorkTypeList(): IAwait<List<WorkBean>> {
		return RxHttp.get(NetUrl.URL_WORK_TYPE_LIST).toParser(object : ResponseParser<List<WorkBean>>() {})
	}

	/**
	 * 获取班组业务类型
	 */
	fun getBusinessTypes(): IAwait<MutableList<BusinessTypeBean>> {
		return RxHttp.get(NetUrl.URL_WORK_TEAM_BUSINESS_TYPES)
			.toParser(object : ResponseParser<MutableList<BusinessTypeBean>>() {})
	}

	/**
	 * 获取班组状态
	 */
	fun getTeamStatus(): IAwait<TeamStatusBean> {
		return RxHttp.get(NetUrl.URL_TEAM_STATUS).toParser(object : ResponseParser<TeamStatusBean>() {})
	}

	/**
	 * 确认或者拒绝进场
	 */
	fun confirmProcessSchedule(
		confirmStatus: Int,
		processScheduleId: Int,
		rejectReason: String
	): IAwait<Boolean> {
		// All three fields are always sent, so rejectReason goes out even when confirming.
		return RxHttp.postJson(NetUrl.URL_CONFIRM_PROCESS_SCHEDULE)
			.addAll(JSONObject().apply {
				put("confirmStatus", confirmStatus)
				put("processScheduleId", processScheduleId)
				put("rejectReason", rejectReason)
			}.toString()).toParser(object : ResponseParser<Boolean>() {})
	}

	/**
	 * 服务商是否注册
	 */
	fun getTeamStatusRegister(): IAwait<Boolean> {
		return RxHttp.get(NetUrl.URL_TEAM_LEADER_REGISTER).toParser(object : ResponseParser<Boolean>() {})
	}

	/**
	 * C+ 预约服务待办查询
	 */
	fun getProcessScheduleQueryCReq(pageNum: Int, pageSize: Int): IAwait<ScheduleBean> {
		// Paging here travels in a JSON POST body, unlike getMessageData, which sends it as query
		// parameters.
		return RxHttp.postJson(NetUrl.URL_GET_SCHEDULE_QUERY).addAll(JSONObject().apply {
			put("pageNum", pageNum)
			put("pageSize", pageSize)
		}.toString()).toParser(object : ResponseParser<ScheduleBean>() {})
	}

	/**
	 * 按当前手机号获取邀请信息
	 */
	fun getInvitationInfo(): IAwait<InvitationInfoBean> {
		// Reads the number stored under "user_mobile"; MMKV returns null if that key was never
		// written.
		val phone = getMmkv().decodeString("user_mobile")
		return RxHttp.get(NetUrl.URL_GET_INVITATION).addQuery("mobile", phone)
			.toParser(object : ResponseParser<InvitationInfoBean>() {})
	}

	fun getLongCoinUrl(): IAwait<String> {
		return RxHttp.get(NetUrl.URL_LONG_COIN).toParser(object : ResponseParser<String>() {})
	}

	/**
	 * 接受或者拒绝邀请接口
	 */
	fun acceptOrRejectedInvitation(
		invitationId: Int,
		acceptStatus: Boolean
	): IAwait<LoginUserInfo> {
		// Sends acceptStatus as a JSON boolean together with the invitation id.
		return RxHttp.postJson(NetUrl.URL_ACCEPT_INVITATION)
			.addAll(JSONObject().apply {
				put("acceptStatus", acceptStatus)
				put("invitationId", invitationId)
			}.toString()).toParser(object : ResponseParser<LoginUserInfo>() {})
	}

	/**
	 * 获取主页的信息
	 */
	fun getHomeData(): IAwait<HomeBean> {
		// compose is always sent, with an empty value.
		return RxHttp.get(NetUrl.URL_GET_HOME_DATA).addQuery("compose", "")
			.toParser(object : ResponseParser<HomeBean>() {})
	}

	/**
	 * 获取主页的Hot
	 */
	fun getHomePageHot(): IAwait<HomeHotBean> {
		// Absolute path literal, with sourceType fixed to 2.
		return RxHttp.get("/v1/hotspot/action/getTop5ActiveHotspotList").addQuery("sourceType", 2)
			.toParser(object : ResponseParser<HomeHotBean>() {})
	}

	/**
	 * 获取当前角色的菜单
	 */
	fun getHomePageList(): IAwait<MutableList<HomeItemBean>> {
		return RxHttp.get(NetUrl.URL_GET_PROJECT_HOME).toParser(object : ResponseParser<MutableList<HomeItemBean>>() {})
	}

	/**
	 * 获取隐私
	 */
	fun getUserPrivacy(): IAwait<List<ConfigBean>> {
		// Sends the app tag under NetConstant.APP_NAME, the same pair that getAuthCode sends as a
		// form field.
		return RxHttp.get(NetUrl.URL_LOGIN_USER_PRIVACY).addQuery(NetConstant.APP_NAME, NetConstant.APP_TAG_NAME)
			.toParser(object : ResponseParser<List<ConfigBean>>() {})
	}

	/**
	 * 获取移动端的配置信息
	 */
	fun getAppConfigInfo(): IAwait<AppConfigBean> {
		return RxHttp.get(NetUrl.URL_APP_CONFIG).toParser(object : ResponseParser<AppConfigBean>() {})
	}

	/**
	 * 获取职员日程日历
	 */
	fun getWorkerScheduleCalendar(ym: String): IAwait<ScheduleCalendarBean> {
		// ym is passed through unchecked; its format is whatever the caller supplies.
		return RxHttp.get(NetUrl.URL_GET_SCHEDULE_CALENDAR).addQuery("ym", ym)
			.toParser(object : ResponseParser<ScheduleCalendarBean>() {})
	}

	/**
	 * 查询指定日期的职员工作日程
	 */
	fun getWorkerSchedules4GivenDay(date: String): IAwait<MutableList<WorkerScheduleBean>> {
		// date is sent as given; no dot-to-dash rewrite happens here, unlike
		// getAccountBookStatisticsForCPlus.
		return RxHttp.get(NetUrl.URL_GET_WORKER_SCHEDULE_LIST).addQuery("date", date)
			.toParser(object : ResponseParser<MutableList<WorkerScheduleBean>>() {})
	}
}
