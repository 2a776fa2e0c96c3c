/*
 * Pairs each getcru type name with an HTML input type; INTEGER, FLOAT and CURRENCY all share
 * number.
 */
package com.mibetro.common.util.html.attr;

public enum InputType {

    STRING("string", "text"),
    INTEGER("integer", "number"),
    FLOAT("float", "number"),
    CURRENCY("money", "number"),
    PHONE("phonenumber", "tel"),
    DATE("date", "date"),
    TIME("time", "time"),
    BOOL("bool", "checkbox"),

    DEFAULT("", "text");

    private final String getcruType;
    private final String htmlType;

    InputType(String getcruType, String htmlType) {
        this.getcruType = getcruType;
        this.htmlType = htmlType;
    }

    /**
     * Case-insensitive search in declaration order, so MONEY gives CURRENCY. An empty string
     * matches DEFAULT itself, and null or any unknown name also ends at DEFAULT.
     */
    public static InputType getValue(String getcruType) {

        for (InputType value : InputType.values()) {
            if (value.getcruType.equalsIgnoreCase(getcruType)) {
                return value;
            }
        }

        return DEFAULT;
    }
}
