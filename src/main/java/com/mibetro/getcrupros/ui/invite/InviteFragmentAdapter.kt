/*
 * Supplies the invite pager with dataSize tab fragments in a fixed order: customers, CRU, then
 * subs. Tab titles are looked up by the same position in ContactsFragment's shared title list, so
 * both orders must agree.
 */
package com.mibetro.getcrupros.ui.invite

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.mibetro.getcrupros.ui.contacts.ContactsFragment
import com.mibetro.getcrupros.ui.invite.tab.cru.InviteCruTabFragment
import com.mibetro.getcrupros.ui.invite.tab.customers.InviteCustomersTabFragment
import com.mibetro.getcrupros.ui.invite.tab.subs.InviteSubsTabFragment

/**
 * With this behavior only the visible tab fragment reaches resumed, and the others stay started.
 */
class InviteFragmentAdapter(private val context: Context,
                            fm: FragmentManager,
                            private val dataSize: Int
) :
    FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getCount(): Int = dataSize

    override fun getPageTitle(position: Int): CharSequence {
        return context.getString(ContactsFragment.allTabsTitlesIds[position])
    }

    override fun getItem(position: Int): Fragment {
        // Positions at or past dataSize throw, so a one-page adapter never creates the CRU or subs
        // tabs.
        if (position >= dataSize) {
            throw IndexOutOfBoundsException("index=$position, dataSize=$dataSize")
        }

        return when (position) {
            0 -> InviteCustomersTabFragment()
            1 -> InviteCruTabFragment()
            2 -> InviteSubsTabFragment()
            else -> InviteSubsTabFragment()
        }
    }
}
