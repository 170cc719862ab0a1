package com.alsavo.commons.v2.bean;

import com.alsavo.commons.bean.DDImage;
import com.alsavo.commons.bean.DDOptionsBean;
import com.alsavo.utils.DDJsonUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * One content item of a component as the server gives it: an id and its values by key. A value
 * that is a JSON object or array comes back as its JSON text.
 */
public class DDContentBean {

    public String id;
    private JSONObject json;

    public DDContentBean(JSONObject json) {
        // A null item becomes an empty object, so every getter gives null or empty instead of
        // throwing.
        this.json = json == null ? new JSONObject() : json;
        // id is read like any value, so a numeric id comes back as its text.
        id = getValue("id");
    }

    /**
     * The value of a key as text, null when the item has none.
     */
    public String getValue(String key) {
        // isNull is true for a missing key and for JSON null, so both give null; a number comes
        // back as text, e.g. 12 as "12".
        return json.isNull(key) ? null : json.opt(key).toString();
    }

    /**
     * All values of the item by key, as getValue gives them.
     */
    public Map<String, String> getValueMap() {
        Map<String, String> values = new HashMap<String, String>();
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            values.put(key, getValue(key));
        }
        return values;
    }

    public String getTitle() {
        return getValue("title");
    }

    public String getBrief() {
        return getValue("brief");
    }

    /**
     * The cover picture, a url or {"url": ...}; null when the item has none.
     */
    public DDImage getCover() {
        return toImage(json.opt("cover"));
    }

    /**
     * The item's pictures ("images": urls or {"url": ...}), empty when it has none.
     */
    public List<DDImage> getImages() {
        List<DDImage> images = new ArrayList<DDImage>();
        JSONArray array = json.optJSONArray("images");
        for (int i = 0; array != null && i < array.length(); i++) {
            DDImage image = toImage(array.opt(i));
            // Entries that are neither a non-empty url nor an object are skipped.
            if (image != null) {
                images.add(image);
            }
        }
        return images;
    }

    /**
     * The options of a filter item ("options": [{"name", "condition": {key, operator, value}}]).
     */
    public List<DDOptionsBean> getOptions() {
        // options comes back as JSON array text from getValue and is parsed again; a null result
        // gives an empty list.
        DDOptionsBean[] options = DDJsonUtils.parseBean(getValue("options"), DDOptionsBean[].class);
        // Copied into an ArrayList because Arrays.asList is fixed-size, so the list returned can
        // grow or shrink.
        return options == null ? new ArrayList<DDOptionsBean>() : new ArrayList<DDOptionsBean>(Arrays.asList(options));
    }

    private static DDImage toImage(Object value) {
        // A JSON object is read into DDImage, e.g. {"url": ...}; an empty string or any other type
        // gives null.
        if (value instanceof JSONObject) {
            return DDJsonUtils.parseBean(value.toString(), DDImage.class);
        }
        if (value instanceof String && ((String) value).length() > 0) {
            DDImage image = new DDImage();
            image.url = (String) value;
            return image;
        }
        return null;
    }
}
