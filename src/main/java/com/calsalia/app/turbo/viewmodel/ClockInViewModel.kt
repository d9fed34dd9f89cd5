/*
 * Declares ClockInViewModel with no members of its own beyond BaseViewModel.
 */
package com.calsalia.app.turbo.viewmodel

import com.calsalia.library.baselib.base.BaseViewModel

class ClockInViewModel : BaseViewModel()
