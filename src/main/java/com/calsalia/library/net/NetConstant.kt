/*
 * Compile-time network constants: string response codes, HTTP header names, a bearer token prefix
 * and app identifiers.
 */
package com.calsalia.library.net

/*
 * 网络常量
 */
object NetConstant {

    const val X_GAIA_API_KEY = "YOUR_GAIA_API_KEY"

    //   当前app应用的名字
    const val APP_TAG_NAME = "yougongyouqian"

    const val SUCCESS_CODE = "200"
    const val ERROR_CODE = "10000"
    const val EMPTY_CODE = "99999"

    const val HEADER_AUTHORIZATION = "Authorization"
    const val HEADER_X_GAIA_API_KEY = "X-Gaia-Api-Key"
    const val HEADER_USER_AGENT = "User-Agent"
    /**
     * Ends in a space, so appending the token directly gives "Bearer <token>".
     */
    const val TOKEN_PREFIX = "Bearer "

    //    用于标识该接口是哪个app调用
    const val APP_NAME = "appName"
}
