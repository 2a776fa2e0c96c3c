/*
 * Adapter for company rows in the subs tab: each row is a ProviderViewContacts, and tapping a row
 * opens CompanyInfoActivity for that company.
 */
package com.mibetro.getcrupros.ui.contacts.tab.subs

import android.content.Context
import android.content.Intent

import com.mibetro.common.activity.CompanyInfoActivity
import com.mibetro.common.util.provider.AbsProviderAdapter
import com.mibetro.common.util.provider.ProviderViewContacts

class SubsTabAdapter(context: Context) :
    AbsProviderAdapter(context) {

    init {
        // The company is launched from the adapter's own context and passed under the "Company"
        // extra key.
        setOnItemClickListener { company ->
            mContext.startActivity(
                Intent(
                    mContext,
                    CompanyInfoActivity::class.java
                ).putExtra("Company", company)
            )
        }
    }

    override fun createView(): ProviderViewContacts {
        return ProviderViewContacts(mContext)
    }
}
