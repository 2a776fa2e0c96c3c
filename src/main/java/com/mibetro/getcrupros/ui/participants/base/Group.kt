/*
 * Holds a numbered, named group of participant items, whose children list starts empty in both
 * constructors.
 */
package com.mibetro.getcrupros.ui.participants.base

import java.util.ArrayList

class Group {
    val id: Int
    val name: String
    val children: MutableList<ParticipantsItem>

    constructor(id: Int, name: String) {
        this.id = id
        this.name = name
        children = ArrayList()
    }

    constructor(another: Group) {
        id = another.id
        name = another.name
        // Only the source's child count is used, as the initial capacity, so the new list starts
        // with no items.
        children = ArrayList(another.children.size)
    }
}
