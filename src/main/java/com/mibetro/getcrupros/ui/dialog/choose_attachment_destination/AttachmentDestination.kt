/*
 * Lists where a chosen attachment can go: chat, the last visit, or earlier visits.
 */
package com.mibetro.getcrupros.ui.dialog.choose_attachment_destination

enum class AttachmentDestination {
    CHAT, LAST_VISIT, EARLIER_VISITS
}
