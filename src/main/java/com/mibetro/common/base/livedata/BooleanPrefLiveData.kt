/*
 * Reads a boolean preference through PrefLiveData, so observers get the stored value, or defValue
 * when the key is absent.
 */
package com.mibetro.common.base.livedata

import android.content.SharedPreferences

class BooleanPrefLiveData(sharedPreferences: SharedPreferences, key: String, defValue: Boolean) :
    PrefLiveData<Boolean>(sharedPreferences, key, defValue) {
    override fun getValueFromPrefs(sp: SharedPreferences, key: String, defValue: Boolean): Boolean {
        return sp.getBoolean(key, defValue)
    }
}
