/*
 * Holds the account statement status codes as string constants "0" through "7", in the order the
 * comment above the object lists them.
 */
package com.calsalia.app.turbo.constants

/**
 *  账单状态

0-未发；1-服务单位未发送；2-服务单位已发送，客户单位未发送；3-客户单位已发送，服务单位未发送；4-双方都已发送；5-客户单位查账中;6-服务单位查账中；7-查账完成
 */
object AccountStatus{

     const val STATUS_FORBIDDEN_SEND="0"
     const val STATUS_NEITHER_SEND="1"
     const val STATUS_C_SEND="2"
     const val STATUS_CP_SEND="3"
     const val STATUS_BOTH_SEND="4"
     const val STATUS_C_CHECK="5"
     const val STATUS_CP_CHECK="6"
     const val STATUS_FORBIDDEN_CHECK="7"


}
