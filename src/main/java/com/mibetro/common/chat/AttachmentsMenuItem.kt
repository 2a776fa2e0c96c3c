/*
 * Value object for one attachments menu row: an id, a string resource for its description, and an
 * optional icon resource.
 */
package com.mibetro.common.chat

class AttachmentsMenuItem(val id: Int, val menuItemDescription: Int, val icon: Int?) {
    private var applicationType: String = "MibetroPro"


    /**
     * Creates an item without an icon and records applicationType. equals, hashCode and toString
     * all ignore applicationType, so two items that differ only there compare equal.
     */
    constructor(id:  Int, menuItemDescription: Int, applicationType: String) : this(id, menuItemDescription, null) {
       this.applicationType = applicationType
    }

    override fun equals(other: Any?): Boolean {
        when {
            this === other -> return true
            other !is AttachmentsMenuItem -> return false
            id != other.id -> return false
            menuItemDescription != other.menuItemDescription -> return false
            icon != other.icon -> return false
            else -> return true
        }
    }

    override fun hashCode(): Int {
        var result = id
        result = 31 * result + menuItemDescription
        // A null icon hashes like icon 0, which keeps hashCode consistent with equals.
        result = 31 * result + (icon ?: 0)
        return result
    }

    override fun toString(): String {
        return "AttachmentsMenuItem(id=$id, menuItemDescription=$menuItemDescription, icon=$icon)"
    }

    companion object
}
