/*
 * Exposes one SharedPreferences key as LiveData. The value is read when the LiveData becomes
 * active, then a change listener refreshes it until it goes inactive. Subclasses supply only the
 * typed read in getValueFromPrefs.
 */
package com.mibetro.common.base.livedata

import android.content.SharedPreferences

import androidx.lifecycle.LiveData

import timber.log.Timber

abstract class PrefLiveData<T>(
    private val sharedPreferences: SharedPreferences,
    private val key: String,
    private val defValue: T
) : LiveData<T>() {

    override fun onActive() {
        super.onActive()
        // The value is read again on each activation, so changes made while no listener was
        // registered are picked up.
        value = getValueFromPrefs(sharedPreferences, key, defValue)
        sharedPreferences.registerOnSharedPreferenceChangeListener(prefChangeListener)
    }

    override fun onInactive() {
        sharedPreferences.unregisterOnSharedPreferenceChangeListener(prefChangeListener)
        super.onInactive()
    }

    private val prefChangeListener =
        SharedPreferences.OnSharedPreferenceChangeListener { sharedPrefs, changedKey ->
            if (key == changedKey) {
                Timber.d("value with key=$key, got updated")
                value = getValueFromPrefs(sharedPrefs, key, defValue)
            }
        }

    abstract fun getValueFromPrefs(sp: SharedPreferences, key: String, defValue: T): T

    fun getCurrentValue(): T {
        // Before the first onActive the value is still null, so defValue is returned then instead
        // of a read from prefs.
        return value ?: defValue
    }
}
