/*
 * Edits the weather city list kept in DDSqlite on a screen built in code. An input row adds
 * cities, and the list below gives each city buttons to make it the first or to remove it. Every
 * edit writes to the database first and then calls changed, which rebuilds the rows from the
 * database before notifying the rest of the app.
 */
package com.alsavo.ui.dweather;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsavo.commons.constants.DDConstants;
import com.alsavo.db.DDSqlite;

/**
 * The weather cities: add one, remove one, or make one the first (the city the weather widget
 * shows). Every change is broadcast as ACTION_WEATHER_CITY.
 */
public class DDWeatherCityActivity extends Activity {

    private DDSqlite db;
    private LinearLayout cityList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        db = DDSqlite.create(this);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(20, 20, 20, 20);

        LinearLayout addRow = new LinearLayout(this);
        final EditText input = new EditText(this);
        input.setHint("城市名");
        addRow.addView(input, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        Button add = new Button(this);
        add.setText("添加");
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed so that a blank or spaces-only name adds nothing; this code does not
                // check for duplicates before calling db.addCity.
                String city = input.getText().toString().trim();
                if (city.length() > 0) {
                    db.addCity(city);
                    // The input is cleared after the add, ready for the next name.
                    input.setText("");
                    changed();
                }
            }
        });
        addRow.addView(add);
        root.addView(addRow);

        cityList = new LinearLayout(this);
        cityList.setOrientation(LinearLayout.VERTICAL);
        root.addView(cityList);
        // Rows are built once here; later rebuilds happen in changed.
        showCities();
        setContentView(root);
    }

    /**
     * One row a city, first city first, tagged with the city's name: the name, "设为首选" and
     * "删除".
     */
    private void showCities() {
        // Rows are rebuilt from scratch each time, so after any edit the list matches
        // db.getCities.
        cityList.removeAllViews();
        // city is final so each row's two listeners act on that row's own city name.
        for (final String city : db.getCities()) {
            LinearLayout row = new LinearLayout(this);
            row.setTag(city);
            TextView name = new TextView(this);
            name.setText(city);
            row.addView(name, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            Button first = new Button(this);
            first.setText("设为首选");
            first.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    db.setFirstCity(city);
                    changed();
                }
            });
            row.addView(first);
            Button remove = new Button(this);
            remove.setText("删除");
            remove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    db.removeCity(city);
                    changed();
                }
            });
            row.addView(remove);
            cityList.addView(row);
        }
    }

    private void changed() {
        showCities();
        // Sent after the rows are rebuilt; the intent carries only the action, with no city in it.
        sendBroadcast(new Intent(DDConstants.ACTION_WEATHER_CITY));
    }
}
