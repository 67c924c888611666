package org.dorvavik.core.versioning;

import org.dorvavik.core.DorvavikPreferences;

/**
 * Stand-in for the host tool's version control: only its preference "CommitOnSimulate".
 */
public final class VersionControlSystemFactory {

    private static final VersionControlSystemFactory DEFAULT = new VersionControlSystemFactory();

    private final VersionControlSystemHandler handler = new VersionControlSystemHandler();

    public static VersionControlSystemFactory getDefault() {
        return DEFAULT;
    }

    public VersionControlSystemHandler getVersionControlSystemHandler() {
        return handler;
    }

    /** The handler of the version control system */
    public static final class VersionControlSystemHandler {

        private final VersionControlPreferences preferences = new VersionControlPreferences();

        public VersionControlPreferences getPreferences() {
            return preferences;
        }
    }

    /** The version control preferences */
    public static final class VersionControlPreferences {

        public boolean isCommitOnSimulate() {
            return DorvavikPreferences.getBoolean("CommitOnSimulate", false);
        }
    }
}
