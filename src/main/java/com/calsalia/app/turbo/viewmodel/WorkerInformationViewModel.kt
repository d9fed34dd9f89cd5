/*
 * Gathers a worker's registration choices and submits them, then reloads the role list and tells
 * the UI to refresh. Call getBusinessTypeList first so that business type ids can be built from
 * the selected flags on the stored beans. After a successful registration, cRegister saves user
 * and role data through LoginBlock and then calls getRoleData, which posts to notifyRefresh.
 */
package com.calsalia.app.turbo.viewmodel

import androidx.lifecycle.MutableLiveData

import com.alibaba.fastjson.JSONObject
import com.calsalia.app.maia.core.util.CollectionUtils
import com.calsalia.app.turbo.data.block.LoginBlock
import com.calsalia.app.turbo.data.repository.UserRepository
import com.calsalia.app.turbo.data.response.BusinessTypeBean
import com.calsalia.app.turbo.data.response.ProvinceCityBean
import com.calsalia.app.turbo.data.response.RoleItemBean
import com.calsalia.app.turbo.data.response.WorkDetailBean
import com.calsalia.app.turbo.utils.RoleCodeConstants
import com.calsalia.library.baselib.base.BaseViewModel
import com.calsalia.library.baselib.ext.getMmkv
import com.calsalia.library.baselib.ext.rxHttpRequest

class WorkerInformationViewModel : BaseViewModel() {
    /**
     * Each post carries the current time in milliseconds as a string, so every completed role
     * reload gives a new value.
     */
    var notifyRefresh = MutableLiveData<String>()
    var selectLocations = arrayListOf<String>()
    var selectWorkList = arrayListOf<WorkDetailBean>()
    var businessTypeList: List<BusinessTypeBean>? = arrayListOf()

    /**
     * Keeps only beans whose selected flag is true; returns an empty list when businessTypeList is
     * null or nothing is selected.
     */
    private fun getBusinessTypeIds(): List<Int> {
        val ids = arrayListOf<Int>()
        businessTypeList?.filter {
            it.selected
        }?.forEach {
            ids.add(it.id)
        }
        return ids
    }

    /**
     * Gives one workType per selected item, in list order, and keeps duplicates.
     */
    private fun getWorkTypeIds(): List<Int> {
        var workTypeIds = arrayListOf<Int>()
        selectWorkList.forEach {
            workTypeIds.add(it.workType)
        }
        return workTypeIds
    }

    /**
     * Stores the fetched list for getBusinessTypeIds. On error the callback gets an empty list and
     * businessTypeList is left as it was.
     */
    fun getBusinessTypeList(callBack: (List<BusinessTypeBean>) -> Unit) {
        rxHttpRequest {
            onRequest = {
                val list = UserRepository.getBusinessTypes().await()
                businessTypeList = list
                callBack(list)
            }
            onError = {
                callBack(arrayListOf())
            }
        }
    }


    fun cRegister(roleCode: String, realName: String, startWorkYear: Int) {
        val params = JSONObject()
        params["generalRoleEnum"] = roleCode
        params["realName"] = realName
        // Sends the start year only for ROLE_C (matched ignoring case) and only when positive, so
        // a year of 0 is left out.
        if (RoleCodeConstants.ROLE_C.equals(roleCode, true)) {
            if (startWorkYear > 0) {
                params["startWorkYear"] = startWorkYear
            }
        }
        if (!selectProvinceCity.isNullOrEmpty()) {
            params["intendWorkAddresses"] = selectProvinceCity
        }
        // Sent even when empty, unlike the addresses and business ids.
        params["workTypeIds"] = getWorkTypeIds()
        // Business ids are sent only for ROLE_CP and only when at least one type is selected.
        if (RoleCodeConstants.ROLE_CP.equals(roleCode, true)) {
            val businessIds = getBusinessTypeIds()
            if (!CollectionUtils.isEmpty(businessIds)) {
                params["businessTypeIds"] = businessIds
            }
        }
        rxHttpRequest {
            onRequest = {
                val userInfo = UserRepository.registerC(params).await()
                userInfo?.let {
                    var roleItemBean: RoleItemBean = RoleItemBean(
                        it.roleCode ?: "",
                        it.roleId,
                        it.roleName,
                        it.tenantId,
                        it.tenantName,
                        true
                    )
                    LoginBlock.saveUserInfo(it)
                    // The role count is read from the MMKV key "select_role_count".
                    LoginBlock.saveRoleUserInfo(it, roleItemBean, getMmkv().decodeInt("select_role_count"))
                    // Runs only when registration returns a user, so a null result saves nothing
                    // and triggers no refresh.
                    getRoleData()
                }
            }

        }
    }

    fun getRoleData() {
        rxHttpRequest {
            try {
                onRequest = {
                    val response = UserRepository.getRoleData().await()
                    LoginBlock.saveRoleListInfo(response)
                    notifyRefresh.value = System.currentTimeMillis().toString()
                }
            } catch (e: Exception) {
            }

        }
    }

    var selectWorkYear: Int = 0
    var selectWorkTypes = arrayListOf<String>()
    /**
     * cRegister sends this list as intendWorkAddresses when it is not empty.
     */
    var selectProvinceCity = arrayListOf<ProvinceCityBean>()
    var roleCode = ""
}
