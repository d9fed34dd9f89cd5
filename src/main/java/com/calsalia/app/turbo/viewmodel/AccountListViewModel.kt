/*
 * Loads account-book statistics and runs reconciliation actions through UserRepository, each
 * inside an rxHttpRequest block that awaits the repository result. Statistics land in
 * accountBookListData, filtered by the fields callers set beforehand, while reconciliation results
 * go to a caller callback.
 */
package com.calsalia.app.turbo.viewmodel

import androidx.lifecycle.MutableLiveData
import com.calsalia.app.turbo.data.repository.UserRepository
import com.calsalia.app.turbo.data.response.AccountBookListBean
import com.calsalia.app.turbo.data.response.AccountCheckDateScopeBean
import com.calsalia.app.turbo.data.response.AccountCheckResultBean
import com.calsalia.library.baselib.base.BaseViewModel
import com.calsalia.library.baselib.ext.rxHttpRequest

class AccountListViewModel :BaseViewModel(){
    /**
     * These filter fields are read when getAccountBookStatisticsForCPlus runs, so changes affect
     * only the next request.
     */
    var projectId: String? = null
    var processScheduleId: String? = null
    var recordType: String? = null
    var userId: String? = null
    var type = 0
    var accountBookListData = MutableLiveData<AccountBookListBean>()
    var startDate: String? = ""
    var endDate: String? = ""

    /**
     * @des   获取账本统计
     */
    fun getAccountBookStatisticsForCPlus() {
        rxHttpRequest {
            onRequest = {
                accountBookListData.value = UserRepository.getAccountBookStatisticsForCPlus(
                    processScheduleId,
                    projectId,
                    recordType,
                    userId, startDate, endDate
                ).await()
            }
            // Clearing the value to null signals a failed load, so observers must accept null.
            onError = {
                accountBookListData.value = null
            }
        }
    }
    /**
     * @des   对账
     */
    fun checkAccountForCPlus(reconciliationNo:String?,userId:String?,callBack:(AccountCheckResultBean)->Unit){
        rxHttpRequest {
            // callBack is reached only if await returns; with no onError set, a failed request
            // never invokes it.
            onRequest = {
                callBack(UserRepository.sendOrCheckAccountForCPlus(null,reconciliationNo,userId).await())
            }
        }
    }
    /**
     * @des   发起对账
     */
    fun sendAccountForCPlus(endDate:String?,userId:String?,callBack:(AccountCheckResultBean)->Unit){
        rxHttpRequest {
            onRequest = {
                callBack(UserRepository.sendOrCheckAccountForCPlus(endDate, null,userId).await())
            }
        }
    }
    /**
     * @des  获取选中数据起止时间
     */
    fun getSendAccountDateScopeForCPlus(userId:String?, callBack:(AccountCheckDateScopeBean)->Unit){
        rxHttpRequest {
            onRequest = {
                callBack(UserRepository.getSendAccountDateScopeForCPlus(userId).await())
            }
        }
    }
    /**
     * @des   撤回对账
     */
    fun withDrawAccountForCPlus(reconciliationNo:String?,callBack:(AccountCheckResultBean)->Unit){
        rxHttpRequest {
            onRequest = { callBack(UserRepository.withDrawAccountForCPlus(reconciliationNo).await()) }

        }
    }


}
