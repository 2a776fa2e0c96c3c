/*
 * Adds the calling method name to Timber's debug tag, so tag Foo in method bar becomes Foo::bar:.
 */
package com.mibetro.domain.platform

import timber.log.Timber

class PowerfulDebugTree : Timber.DebugTree() {
    override fun createStackElementTag(element: StackTraceElement): String {
        val stdTag = super.createStackElementTag(element)
        return String.format("%s::%s:", stdTag, element.methodName)
    }
}
