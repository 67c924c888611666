package org.dorvavik.core.test.application;

/**
 * Stand-in for the host tool's GUI test settings: Squish is not used here.
 */
public interface ApplicationTestInterface {

    boolean ENABLE_QT_APP_WITH_SQUISH = false;

    String SQUISH_PATH = "";
}
