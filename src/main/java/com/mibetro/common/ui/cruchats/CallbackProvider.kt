/*
 * Lets a class expose a CruChatsCallback through a read-only property.
 */
package com.mibetro.common.ui.cruchats

interface CallbackProvider {
    val cruChatsCallback : CruChatsCallback
}
