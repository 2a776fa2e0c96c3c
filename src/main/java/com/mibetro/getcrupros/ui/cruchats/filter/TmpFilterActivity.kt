/*
 * Hosts the chat filter navigation graph in its own activity, with a shared view model type.
 * getLaunchIntent packs the same three values that FilterCruChatsVm.init takes into extras. It
 * stores them under the keys "ProviderId", "Filtering" and "AutoSaveAfterMerge".
 */
package com.mibetro.getcrupros.ui.cruchats.filter

import android.content.Context
import android.content.Intent
import androidx.activity.viewModels
import com.mibetro.common.tmp.TmpActivityVm
import com.mibetro.domain.model.filtering.Filtering
import com.mibetro.getcrupros.R
import com.mibetro.getcrupros.databinding.ActivityTmpFilterBinding
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class TmpFilterActivity : Hilt_TmpFilterActivity<ActivityTmpFilterBinding, TmpActivityVm>() {
  override val layoutRes: Int = R.layout.activity_tmp_filter
  override val vm: TmpActivityVm by viewModels()
  override val navHostId: Int = R.id.nav_host_cruchats_filter

  companion object {
    @JvmStatic
    fun getLaunchIntent(
      context: Context,
      providerId: Int,
      filtering: Filtering?,
      autoSaveAfterMerge: Boolean
    ): Intent {
      return Intent(context, TmpFilterActivity::class.java).apply {
        putExtra("ProviderId", providerId)
        // A null filtering is put as a null extra.
        putExtra("Filtering", filtering)
        putExtra("AutoSaveAfterMerge", autoSaveAfterMerge)
      }
    }
  }
}
