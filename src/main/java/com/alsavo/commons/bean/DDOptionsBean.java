package com.alsavo.commons.bean;

/**
 * One option of a filter: its name and the condition it applies (null for an "all" option).
 */
public class DDOptionsBean {
    public String name;
    /**
     * Check for null before reading key, operator or value.
     */
    public DDConditionBean condition;
}
