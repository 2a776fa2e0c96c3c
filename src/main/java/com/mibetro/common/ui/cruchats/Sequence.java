/*
 * Each ordering kind carries a fixed column name string. Callers read it back through
 * getColumnName rather than through the constant's own name.
 */
package com.mibetro.common.ui.cruchats;

public enum Sequence {
    CRU_CHATS("Sequence"),
    DASBOARD("SequenceDashboard"),
    PREDEFINED_FILTER("SequencePredefinedFilter");

    private final String columnName;

    Sequence(String columnName) {
        this.columnName = columnName;
    }

    public String getColumnName() {
        return columnName;
    }
}
