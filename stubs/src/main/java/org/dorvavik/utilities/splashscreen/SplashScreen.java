package org.dorvavik.utilities.splashscreen;

/**
 * Stand-in for the host tool's splash screen: messages go to the standard output.
 */
public final class SplashScreen {

    private static final SplashScreen DEFAULT = new SplashScreen();

    public static SplashScreen getDefault() {
        return DEFAULT;
    }

    public void setMessage(String message) {
        System.out.println(message);
    }
}
