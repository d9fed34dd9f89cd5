/*
 * Holds Maia's image-loading setting. create() makes instances, and current can be set only within
 * this module.
 */
package com.calsalia.app.maia.base.common.image

/*
 * Maia 图片加载配置 (Maia.enableImage)
 */
class ImageConfig private constructor() {
    var loadNetworkImageUseCache: Boolean = true

    companion object {
        /** 当前生效的配置 */
        @JvmStatic
        var current: ImageConfig? = null
            internal set

        @JvmStatic
        fun create(): ImageConfig = ImageConfig()
    }
}
