/*
 * Contract for delegates that read a typed value for an Activity property.
 */
package com.mibetro.common.util.intent

import android.app.Activity
import kotlin.reflect.KProperty

interface IntentExtraDelegate<T> {
    operator fun getValue(activity: Activity, property: KProperty<*>): T
}
