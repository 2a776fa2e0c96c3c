/*
 * Groups values under keys, keeping insertion order within each key, backed by a HashMap of lists.
 * get returns the stored list itself or null, and size reports zero for unknown keys.
 */
package com.mibetro.media.collection

class MultiMap<KeyType, ValueType> {

    private val map = HashMap<KeyType, ArrayList<ValueType>>()

    val keys: Set<KeyType>
        get() = map.keys

    fun put(key: KeyType, value: ValueType) {

        if (map[key] == null) {
            map[key] = ArrayList()
        }

        map[key]?.run {
            add(value)
        } ?: throw Exception("Could not add value for missing key")
    }

    operator fun get(key: KeyType): ArrayList<ValueType>? {
        return map[key]
    }

    fun size(key: KeyType): Int {
        return map[key]?.size ?: 0
    }

    override fun toString(): String {
        return map.toString()
    }
}
