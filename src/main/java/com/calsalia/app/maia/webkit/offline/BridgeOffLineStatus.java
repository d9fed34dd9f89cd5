package com.calsalia.app.maia.webkit.offline;

/**
 * 离线包任务的结果
 */
public enum BridgeOffLineStatus {
    /** 本地已有解压好的离线包 */
    LOCAL,
    /** 本次从离线包压缩文件解压安装 */
    INSTALLED,
    /** 没有该应用的离线包，页面走线上地址 */
    NOT_FOUND,
    /** 地址不是离线包地址或安装失败 */
    FAILED
}
