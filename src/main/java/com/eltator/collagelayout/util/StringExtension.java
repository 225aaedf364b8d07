package com.eltator.collagelayout.util;

public class StringExtension {

    public static String upperFirstString(String value) {
        if (value == null || value.isEmpty()) return value;
        return value.substring(0, 1).toUpperCase() + value.substring(1);
    }

    /**
     * The text shown for a failed task: its own message, or a general one when it has none.
     */
    public static String errorMessage(String message) {
        return message == null || message.isEmpty() ? "Something went wrong, please try again" : message;
    }
}
