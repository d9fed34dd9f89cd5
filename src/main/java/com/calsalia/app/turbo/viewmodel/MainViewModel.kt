/*
 * Declares a view model with no members beyond those of BaseViewModel.
 */
package com.calsalia.app.turbo.viewmodel

import com.calsalia.library.baselib.base.BaseViewModel

class MainViewModel : BaseViewModel() {
}
