package com.mibetro.getcrupros.ui.cruchats.filter.edit

/**
 * The flag tells the view model whether to pre-select all enabled options and reset a full
 * selection.
 */
enum class FilterSelectionMode(val isMultipleSelection: Boolean) {
    /**
     * Select only one option
     */
    SINGLE_SELECT(false),

    /**
     * Select multiple options
     */
    MULTIPLE_SELECT(true),

    /**
     * Select any date
     */
    DATE_SELECT(false),

    /**
     * Select multiple options from grouped options
     */
    MULTIPLE_TREE_SELECT(true)
}
