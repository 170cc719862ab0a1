/*
 * Shows the stored weather for the first weather city without any network request. The processor
 * reads the first city and that city's stored days from the local database. The screen then lists
 * one text line per day under the city title, with placeholder text when there is no city or no
 * stored data.
 */
package com.alsavo.ui.dweather;

import android.app.Activity;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsavo.commons.bean.DDWeatherBean;
import com.alsavo.db.DDSqlite;

import java.util.List;

/**
 * The weather of the first city as last stored, one line a day.
 */
public class DDWeatherActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(20, 20, 20, 20);
        DDWeatherProcessor processor = new DDWeatherProcessor();
        DDSqlite db = DDSqlite.create(this);
        String city = processor.getFirstCity(db);
        // Without a city the lookup is skipped and days stays null, which leads to the placeholder
        // below.
        List<DDWeatherBean> days = city == null ? null : processor.getStoredWeather(db, city);

        TextView title = new TextView(this);
        title.setTextSize(20);
        title.setText(city == null ? "还没有天气城市" : city);
        root.addView(title);
        // Only null gets the placeholder; an empty list shows just the title.
        if (days == null) {
            TextView empty = new TextView(this);
            empty.setText("暂无天气数据");
            root.addView(empty);
        } else {
            for (DDWeatherBean day : days) {
                TextView line = new TextView(this);
                // update_time is "yyyy/MM/dd HH:mm:ss": the day is its first part.
                line.setText(day.getUpdate_time().split(" ")[0] + "  " + day.getWeather_brief() + "  "
                        + day.getTemp_range());
                root.addView(line);
            }
        }
        setContentView(root);
    }
}
