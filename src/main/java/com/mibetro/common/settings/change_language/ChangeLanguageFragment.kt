/*
 * Shows the selectable languages in a list and, after the user confirms, applies the chosen locale
 * and restarts the app. The adapter starts from the view model's current locale; each tap stores
 * the choice in the view model, moves the adapter's selection and invalidates the options menu,
 * whose save item is enabled only while the selection differs. Saving opens a confirmation dialog
 * naming the language, whose positive button stores the locale, records analytics, refreshes
 * formatting and the language header, then restarts.
 */
package com.mibetro.common.settings.change_language

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.RecyclerView
import com.mibetro.common.R
import com.mibetro.common.base.BaseSubFragment
import com.mibetro.common.databinding.FragmentChangeLanguageBinding
import com.mibetro.common.ui.dialog.AlertDialogFactory
import com.mibetro.common.ui.dialog.AlertDialogFragment
import com.mibetro.common.util.LocaleFormattingUtil
import com.mibetro.common.util.TaskUtil
import com.mibetro.data.local.Prefs
import com.mibetro.domain.analytics.Analytics
import com.mibetro.domain.platform.locale.LocaleManager
import com.mibetro.rest.headers.AcceptLanguageAppender
import dagger.hilt.android.AndroidEntryPoint
import java.util.Locale
import javax.inject.Inject

@AndroidEntryPoint
class ChangeLanguageFragment : Hilt_ChangeLanguageFragment<FragmentChangeLanguageBinding, ChangeLanguageVm>(), ChangeLanguageRvAdapter.Contract {

    override val vm by viewModels<ChangeLanguageVm>()
    @Inject protected lateinit var localeManager: LocaleManager
    @Inject protected lateinit var prefs: Prefs
    @Inject protected lateinit var analytics: Analytics
    override fun getMenuRes() = R.menu.settings_save
    override val layoutRes: Int get() = R.layout.fragment_change_language
    /**
     * Created on first access, seeded with vm.currentLocale as the initially selected item.
     */
    private val adapter by lazy { ChangeLanguageRvAdapter(vm.currentLocale, this) }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.findViewById<RecyclerView>(R.id.rv_languages).adapter = adapter
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
        // Rerun after each invalidateOptionsMenu call from onItemClicked, so the save item tracks
        // vm.isLocaleSelectionChanged.
        menu.findItem(R.id.save).isEnabled = vm.isLocaleSelectionChanged
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.save -> {
                // The selected language's display name is passed to the dialog as the message
                // argument.
                val message = localeManager.getDisplayLanguage(vm.selectedLocale)
                AlertDialogFactory.createCustomAlertDialog(
                        requireContext(),
                        object : AlertDialogFragment.PositiveBtnCallback() {
                            override fun onPositiveButtonClick() {
                                localeManager.storeLocale(requireContext(), vm.selectedLocale)
                                analytics.trackChangeLanguage(prefs.currentCountryIso, vm.selectedLocale)
                                LocaleFormattingUtil.clearData()
                                // Runs after storeLocale, so the header is fetched once the new
                                // locale has been stored; restartApp comes last so every update is
                                // made before the app restarts.
                                AcceptLanguageAppender.setLanguageCode(
                                    localeManager.getLocaleHeader(requireContext().applicationContext))
                                TaskUtil.restartApp(requireContext())
                            } },
                        0,
                        R.string.common_btn_change,
                        R.string.common_btn_no,
                        R.string.language_alert_change_language_message,
                        message)
                    .show(childFragmentManager)
                // Returning true marks the save click as handled; other items fall through to the
                // base class.
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * Called by the adapter through its Contract; the position argument is not used here.
     */
    override fun onItemClicked(locale: Locale, position: Int) {
        vm.selectedLocale = locale
        adapter.updateSelectedItem(locale)
        requireActivity().invalidateOptionsMenu()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
