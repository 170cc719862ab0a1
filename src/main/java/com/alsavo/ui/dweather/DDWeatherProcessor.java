package com.alsavo.ui.dweather;

import android.os.Handler;

import com.alsavo.commons.bean.DDWeatherBean;
import com.alsavo.commons.config.DDConfig;
import com.alsavo.db.DDSqlite;
import com.alsavo.http.DDHttp;
import com.alsavo.http.DDUrlBuilder;
import com.alsavo.http.v2.res.NetCode;
import com.alsavo.http.v2.res.ObjectRCB;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

/**
 * The weather cities kept in DDSqlite and the weather of a city from the content server
 * (GET weather?city=, {"list": [one DDWeatherBean a day, today first]}).
 */
public class DDWeatherProcessor {

    /**
     * Values of Message.what sent to the handler by getWeatherInfo; obj holds the list for 1 and 3
     * and the message text for 2.
     */
    public static final int MSG_SUCCESS = 1;
    public static final int MSG_ERROR = 2;
    public static final int MSG_STORED = 3;

    /** The first city, null when none is kept. */
    public String getFirstCity(DDSqlite db) {
        // A database with no cities gives null, not an empty string.
        List<String> cities = db.getCities();
        return cities.isEmpty() ? null : cities.get(0);
    }

    public void addCity(DDSqlite db, String city) {
        db.addCity(city);
    }

    /** The list stored from the server's last answer for the city, null when none. */
    public List<DDWeatherBean> getStoredWeather(DDSqlite db, String city) {
        String data = db.getWeather(city);
        return data == null ? null : parse(data);
    }

    /**
     * Asks the server for the city's weather and stores the answer; the handler gets what=1 with
     * the list, or, when the server cannot answer, what=3 with the stored list, else what=2 with
     * the message.
     */
    public void getWeatherInfo(final DDSqlite db, final String city, final Handler handler) {
        String url;
        try {
            // The city is URL-encoded so spaces and non-ASCII names keep their meaning in the
            // query string.
            url = new DDUrlBuilder(DDConfig.appConfig.api.clientApiV3).add(DDConfig.appConfig.appInfo.guid)
                    .add("weather") + "?city=" + URLEncoder.encode(city, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Every Java platform has to support UTF-8, so this only wraps the checked exception.
            throw new IllegalStateException(e);
        }
        DDHttp.request("GET", url, null, null, new ObjectRCB<String>() {
            @Override
            public void onSuccess(String t) {
                List<DDWeatherBean> list;
                try {
                    // Malformed JSON throws from Gson, and a missing "list" key throws a
                    // NullPointerException at get(...).toString(). Both are RuntimeExceptions and
                    // take the error path below, so the stored list is offered instead.
                    JsonObject json = new Gson().fromJson(t, JsonObject.class);
                    list = parse(json.get("list").toString());
                } catch (RuntimeException e) {
                    onError(new NetCode(0, "天气数据解析失败"));
                    return;
                }
                // Saved only after parsing succeeds, so a bad answer never overwrites the stored
                // one. The list is stored re-serialized, so getStoredWeather reads back exactly
                // what parse accepts.
                db.saveWeather(city, new Gson().toJson(list));
                handler.obtainMessage(MSG_SUCCESS, list).sendToTarget();
            }

            @Override
            public void onError(NetCode code) {
                // Reached on network failures and on parse failures alike.
                List<DDWeatherBean> stored = getStoredWeather(db, city);
                if (stored != null) {
                    handler.obtainMessage(MSG_STORED, stored).sendToTarget();
                } else {
                    handler.obtainMessage(MSG_ERROR, code.msg).sendToTarget();
                }
            }
        });
    }

    /**
     * The TypeToken keeps the element type, so Gson builds DDWeatherBean objects rather than maps.
     */
    private static List<DDWeatherBean> parse(String json) {
        return new Gson().fromJson(json, new TypeToken<List<DDWeatherBean>>() {
        }.getType());
    }
}
