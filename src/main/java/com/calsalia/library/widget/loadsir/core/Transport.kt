/*
 * Edits a state's view, such as setting the empty page text.
 */
package com.calsalia.library.widget.loadsir.core

import android.content.Context
import android.view.View

/*
 * 修改某个状态页的视图 (如空页面的文案)
 */
fun interface Transport {
    fun order(context: Context, view: View)
}
