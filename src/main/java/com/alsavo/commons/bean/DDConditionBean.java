package com.alsavo.commons.bean;

/**
 * One filter condition sent to the content server: the item field, how it is compared and the
 * value ("min,max" for a range).
 */
public class DDConditionBean {
    /**
     * Field names match the keys of the server's condition object.
     */
    public String key;
    public String operator;
    public String value;

    public DDConditionBean() {
    }
}
