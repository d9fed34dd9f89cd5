/*
 * Carries a start and end date as nullable strings, without parsing or checking their order.
 */
package com.calsalia.app.turbo.data.response

class AccountCheckDateScopeBean(
        var endDate: String?,
        var startDate: String?
) {

}
