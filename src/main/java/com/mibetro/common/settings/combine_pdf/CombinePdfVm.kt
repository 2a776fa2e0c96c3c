/*
 * Empty view model whose only use is as the combine fragment's vm type.
 */
package com.mibetro.common.settings.combine_pdf

import com.mibetro.common.base.BaseVm
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class CombinePdfVm @Inject constructor() : BaseVm()
