package com.alsavo.commons.bean;

/**
 * A picture of a content item ({"url": ...}); the server scales it to the size asked for in the url.
 */
public class DDImage {
    public String url;

    /**
     * The url asking for a picture of the given size; a size of 0 or less is left to the server.
     */
    public String getImageUrl(int width, int height) {
        // No url gives "" rather than null, so the result can be passed on directly.
        if (url == null || url.length() == 0) {
            return "";
        }
        StringBuilder sb = new StringBuilder(url);
        if (width > 0) {
            // The first parameter opens the query with '?' and the next joins with '&'; "a.jpg"
            // with 100 and 50 becomes "a.jpg?w=100&h=50".
            sb.append(sb.indexOf("?") < 0 ? '?' : '&').append("w=").append(width);
        }
        if (height > 0) {
            sb.append(sb.indexOf("?") < 0 ? '?' : '&').append("h=").append(height);
        }
        return sb.toString();
    }

    public String getImageUrl(int width) {
        return getImageUrl(width, 0);
    }

    @Override
    public String toString() {
        return url == null ? "" : url;
    }
}
