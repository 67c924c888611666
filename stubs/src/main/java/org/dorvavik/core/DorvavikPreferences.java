package org.dorvavik.core;

import java.util.prefs.Preferences;

/**
 * Stand-in for the host tool's preferences: the values are kept per user with java.util.prefs.
 */
public final class DorvavikPreferences {

    private static final Preferences NODE = Preferences.userRoot().node("org/dorvavik");

    private DorvavikPreferences() {
    }

    public static String getString(String key, String defaultValue) {
        return NODE.get(key, defaultValue);
    }

    public static void setString(String key, String value) {
        NODE.put(key, value);
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        return NODE.getBoolean(key, defaultValue);
    }
}
