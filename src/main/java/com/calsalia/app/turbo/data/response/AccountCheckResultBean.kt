/*
 * Carries a reconciliation result (status, number and redirect URL), each a nullable string.
 */
package com.calsalia.app.turbo.data.response

class AccountCheckResultBean(
        var accountStatus: String?, //  	账单状态
        var reconciliationNo: String?,//对账编号
        var reconcileRedirectUrl: String? //重定向跳转地址
) {

}
