package com.app.util;

public class StringChecks {
    public static boolean isEmpty(String value) {
        return value == null || value.length() == 0;
    }
}
