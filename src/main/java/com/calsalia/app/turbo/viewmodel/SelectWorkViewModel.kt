/*
 * Fetches work types and splits them for a two-level picker: parentWorkList keeps parent names in
 * response order and workDataMap maps each name to its child list. Both are filled before workData
 * is set, so observers of workData can read them. A failed request shows its message as a toast.
 */
package com.calsalia.app.turbo.viewmodel

import androidx.lifecycle.MutableLiveData
import com.calsalia.app.turbo.data.repository.UserRepository
import com.calsalia.app.turbo.data.response.WorkBean
import com.calsalia.app.turbo.data.response.WorkDetailBean
import com.calsalia.app.maia.base.util.ToastUtils
import com.calsalia.library.baselib.base.BaseViewModel
import com.calsalia.library.baselib.core.BaseApplication
import com.calsalia.library.baselib.ext.rxHttpRequest
import com.calsalia.library.net.interception.logging.util.LogUtils

class SelectWorkViewModel : BaseViewModel() {

    var workData = MutableLiveData<List<WorkBean>>()
    var parentWorkList: MutableList<String> = ArrayList()
    var workDataMap = HashMap<String, List<WorkDetailBean>>()

    /**
     * workDataMap is never cleared, so a name missing from a later response keeps its old
     * children.
     */
    private fun assembleWorkData(data: List<WorkBean>) {
        // A repeated call lists each name once again. Map entries with the same name are
        // overwritten.
        parentWorkList.clear()
        data.forEach {
            parentWorkList.add(it.workTypeName)
            workDataMap[it.workTypeName] = it.childWorkTypeList
        }
    }

    fun getWorkTypeList() {
        try {
            rxHttpRequest {
                onRequest = {
                    val data = UserRepository.getWorkTypeList().await()
                    assembleWorkData(data)
                    workData.value = data
                }
                onError = {
                    ToastUtils.show(BaseApplication.instance, it.message)
                }

            }
        } catch (e: Exception) {
            LogUtils.e(TAG, "e=${e.message}")
        }
    }
}
