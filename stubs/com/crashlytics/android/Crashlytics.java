/*
 * Stand-in for Crashlytics, the crash-report service: the member the app calls. It keeps the
 * values that would go with a crash report.
 */
package com.crashlytics.android;

import java.util.HashMap;
import java.util.Map;

public class Crashlytics {

    private static final Map<String, String> sValues = new HashMap<>();

    public static void setString(String key, String value) {
        sValues.put(key, value);
    }
}
