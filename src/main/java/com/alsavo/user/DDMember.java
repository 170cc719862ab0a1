package com.alsavo.user;

/**
 * The signed-in member as the sign-in stores it (JSON with the same field names).
 */
public class DDMember {
    /**
     * Gson maps by name, so this must match the stored JSON key.
     */
    public String avatar;

    public String getAvatar() {
        return avatar;
    }
}
