package com.alsavo.commons.v2.bean;

/**
 * A date range value of a content item, ISO-8601 times.
 */
public class DDDatearea {
    /**
     * Kept as given: nothing here parses or checks the two times.
     */
    public String start;
    public String end;
}
