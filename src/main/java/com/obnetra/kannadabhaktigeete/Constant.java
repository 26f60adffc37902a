package com.obnetra.kannadabhaktigeete;

/**
 * Values shared by the screens.
 */
public class Constant {
    /** The landing answer that SplashActivity cached, read by the home tabs. */
    public static String LandingData;
}
