package com.alsavo.commons.bean;

import java.util.List;

/**
 * The weather of a city as the content server gives it; update_time is "yyyy/MM/dd HH:mm:ss".
 */
public class DDWeatherBean {
    public String city_name;
    public List<String> image_url_list;
    public String temp_range;
    public String weather_brief;
    /**
     * Kept as text; parse it with the pattern above before comparing times.
     */
    public String update_time;

    public String getCity_name() {
        return city_name;
    }

    /**
     * Raw List type; its elements are the Strings of image_url_list.
     */
    public List getImage_url_list() {
        return image_url_list;
    }

    public String getTemp_range() {
        return temp_range;
    }

    public String getWeather_brief() {
        return weather_brief;
    }

    public String getUpdate_time() {
        return update_time;
    }
}
