/*
 * Reads an Int intent extra once per delegate instance and caches it.
 */
package com.mibetro.common.util.intent

import android.app.Activity
import kotlin.reflect.KProperty

class IntentIntExtraDelegate(private val key: String) : IntentExtraDelegate<Int> {

    private var receivedValue: Int? = null

    override fun getValue(thisRef: Activity, property: KProperty<*>): Int {
        // A missing extra gives -1, which is cached like any other value.
        return receivedValue ?: (thisRef.intent.getIntExtra(key, -1)).also {
            receivedValue = it
        }
    }
}
