/*
 * Pager adapter for three contact tabs: getItem builds a new fragment for each position,
 * getPageTitle looks up the title in ContactsFragment.allTabsTitlesIds by the same index, and only
 * the visible tab is resumed.
 */
package com.mibetro.getcrupros.ui.contacts

import android.content.Context

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import com.mibetro.getcrupros.ui.contacts.tab.cru.CruTabFragment
import com.mibetro.getcrupros.ui.contacts.tab.customers.CustomersTabFragment
import com.mibetro.getcrupros.ui.contacts.tab.subs.SubsTabFragment

class ContactsAdapter(private val context: Context, fm: FragmentManager) :
    FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    /**
     * Positions must stay in the same order as allTabsTitlesIds; any index outside 0..2 throws.
     */
    override fun getItem(position: Int): Fragment = when(position){
        0 -> CustomersTabFragment()
        1 -> CruTabFragment()
        2 -> SubsTabFragment()
        else -> throw IndexOutOfBoundsException("index=$position, dataSize=$TABS_COUNT")
    }

    override fun getCount(): Int = TABS_COUNT
    override fun getPageTitle(position: Int): CharSequence =
        context.getString(ContactsFragment.allTabsTitlesIds[position])

    companion object {
        // Must equal the number of tab branches in getItem.
        private const val TABS_COUNT = 3
    }
}
