/*
 * Builds a URL by appending parts with one slash between them.
 */
package com.alsavo.http;

/**
 * Joins url path parts with single slashes.
 */
public class DDUrlBuilder {

    private StringBuilder url;

    public DDUrlBuilder(String base) {
        url = new StringBuilder(base == null ? "" : base);
    }

    public DDUrlBuilder add(String part) {
        // Null or empty parts are skipped.
        if (part == null || part.length() == 0) {
            return this;
        }
        boolean endsWithSlash = url.length() > 0 && url.charAt(url.length() - 1) == '/';
        if (endsWithSlash && part.startsWith("/")) {
            part = part.substring(1);
        } else if (!endsWithSlash && !part.startsWith("/") && url.length() > 0) {
            url.append('/');
        }
        url.append(part);
        return this;
    }

    @Override
    public String toString() {
        return url.toString();
    }
}
