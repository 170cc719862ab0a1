/*
 * Runs WeatherView against the test content server in a bare activity. Each test waits for the
 * city name field to show a given city before reading the temperature, brief and date fields. The
 * cases cover storing the default city and falling back to stored weather when the API address is
 * unreachable. They also cover choosing a city in DDWeatherCityActivity and a city broadcast that
 * arrives before any weather has loaded.
 */
package com.alsavo.ui.cmp.view;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.alsavo.TestSupport;
import com.alsavo.commons.constants.DDConstants;
import com.alsavo.commons.config.DDConfig;
import com.alsavo.db.DDSqlite;
import com.alsavo.ui.R;
import com.alsavo.ui.dweather.DDWeatherCityActivity;
import com.alsavo.ui.dweather.DDWeatherProcessor;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import static com.alsavo.TestSupport.find;
import static com.alsavo.TestSupport.text;
import static com.alsavo.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WeatherViewTest {

    @Rule
    public final TestSupport.Server server = new TestSupport.Server();
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void noCityAndNoFixStoresTheDefaultCityAndShowsItsWeather() {
        WeatherView view = widget("北京");
        await(view, "北京");
        // The default city was written to the database as its first city.
        assertEquals("北京", new DDWeatherProcessor().getFirstCity(DDSqlite.create(activity)));
        assertEquals("3℃~12℃", text(view, R.id.temperature_range));
        assertEquals("晴", text(view, R.id.weather_brief));
        // the server's first day is today
        Calendar today = Calendar.getInstance();
        String[] days = { "星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六" };
        // Calendar numbers Sunday as 1, so subtracting 1 indexes the array; a Wednesday, 4, picks
        // index 3.
        assertEquals(days[today.get(Calendar.DAY_OF_WEEK) - 1], text(view, R.id.week_day));
        assertEquals(new SimpleDateFormat("MM/dd").format(today.getTime()), text(view, R.id.date_time));
    }

    @Test
    public void aServerFailureShowsTheStoredWeather() {
        await(widget("上海"), "上海");
        // Port 1 on the local host refuses the request, so the next widget cannot load from the
        // server.
        DDConfig.appConfig.api.clientApiV3 = "http://127.0.0.1:1/v3";
        WeatherView view = widget("北京");
        // The stored city wins over the new default and shows its stored range.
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
        find(root, EditText.class).setText("广州");
        // Adds the typed city; the row tagged with that name then makes it first, which the widget
        // picks up.
        find(root, "添加").performClick();
        find(root.findViewWithTag("广州"), "设为首选").performClick();
        await(view, "广州");
        assertEquals("18℃~26℃", text(view, R.id.temperature_range));
    }

    @Test
    public void aCityChangeBeforeTheFirstWeatherShowsLoadsIt() {
        // Built like widget() but without getWeatherData, so only the broadcast can start the
        // load.
        WeatherView view = new WeatherView(activity, null);
        view.setSize(600);
        view.setDefaultCityName("北京");
        view.setWeather();
        activity.sendBroadcast(new Intent(DDConstants.ACTION_WEATHER_CITY));
        await(view, "北京");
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
        // city_name may not exist until the widget has inflated its weather layout, hence the null
        // check.
        waitFor(() -> view.findViewById(R.id.city_name) != null && city.equals(text(view, R.id.city_name)));
    }
}
