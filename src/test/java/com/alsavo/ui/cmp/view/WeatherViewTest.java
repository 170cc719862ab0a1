package com.alsavo.ui.cmp.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alsavo.commons.config.DDConfig;
import com.alsavo.db.DDSqlite;
import com.alsavo.ui.R;
import com.alsavo.ui.dweather.DDWeatherCityActivity;
import com.alsavo.ui.dweather.DDWeatherProcessor;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import contentserver.ContentServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WeatherViewTest {

    private ContentServer server;
    private Activity activity;

    @Before
    public void setUp() {
        server = ContentServer.start(0);
        DDConfig.appConfig.api.clientApiV3 = server.baseUrl();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void noCityAndNoFixStoresTheDefaultCityAndShowsItsWeather() {
        WeatherView view = widget("北京");
        await(view, "北京");
        assertEquals("北京", new DDWeatherProcessor().getFirstCity(DDSqlite.create(activity)));
        assertEquals("3℃~12℃", text(view, R.id.temperature_range));
        assertEquals("晴", text(view, R.id.weather_brief));
        // the server's first day is today
        Calendar today = Calendar.getInstance();
        String[] days = { "星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六" };
        assertEquals(days[today.get(Calendar.DAY_OF_WEEK) - 1], text(view, R.id.week_day));
        assertEquals(new SimpleDateFormat("MM/dd").format(today.getTime()), text(view, R.id.date_time));
    }

    @Test
    public void aServerFailureShowsTheStoredWeather() {
        await(widget("上海"), "上海");
        DDConfig.appConfig.api.clientApiV3 = "http://127.0.0.1:1/v3";
        WeatherView view = widget("北京");
        await(view, "上海");
        assertEquals("9℃~16℃", text(view, R.id.temperature_range));
    }

    @Test
    public void pickingAnotherCityInTheManagerRefreshesTheWidget() {
        WeatherView view = widget("北京");
        await(view, "北京");
        view.findViewById(R.id.change_city).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        DDWeatherCityActivity manager = Robolectric.buildActivity(DDWeatherCityActivity.class, intent).setup().get();
        View root = manager.findViewById(android.R.id.content);
        ((EditText) find(root, EditText.class, null)).setText("广州");
        find(root, Button.class, "添加").performClick();
        find(root.findViewWithTag("广州"), Button.class, "设为首选").performClick();
        await(view, "广州");
        assertEquals("18℃~26℃", text(view, R.id.temperature_range));
    }

    private WeatherView widget(String defaultCity) {
        WeatherView view = new WeatherView(activity, null);
        view.setSize(600);
        view.setDefaultCityName(defaultCity);
        view.setWeather();
        view.getWeatherData();
        return view;
    }

    private static void await(WeatherView view, String city) {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            View name = view.findViewById(R.id.city_name);
            if (name != null && city.equals(((TextView) name).getText().toString())) {
                return;
            }
            sleep();
        }
        throw new AssertionError("the widget never showed " + city);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static View find(View view, Class<?> type, String text) {
        if (type.isInstance(view) && (text == null || text.equals(((TextView) view).getText().toString()))) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static void sleep() {
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }
}
