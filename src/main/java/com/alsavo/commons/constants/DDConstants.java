package com.alsavo.commons.constants;

/**
 * Senders and receivers must use this exact action string to match.
 */
public class DDConstants {

    /** Broadcast action sent when the weather city changes. */
    public static final String ACTION_WEATHER_CITY = "com.alsavo.action.WEATHER_CITY";
}
