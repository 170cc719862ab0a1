package com.alsavo.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's local database: the weather cities in the user's order (the first is the one the
 * weather widget shows) and the last weather answer kept per city.
 */
public class DDSqlite extends SQLiteOpenHelper {

    private static DDSqlite instance;
    private final Context context;

    private DDSqlite(Context context) {
        super(context, "dd_app.db", null, 1);
        this.context = context;
    }

    /** The one database of the application. */
    public static synchronized DDSqlite create(Context context) {
        Context app = context.getApplicationContext();
        // Keyed on the application context: a different one closes the old helper and opens a new
        // one.
        if (instance == null || instance.context != app) {
            if (instance != null) {
                instance.close();
            }
            instance = new DDSqlite(app);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // name is the key, so each city appears once; sort only orders the cities.
        db.execSQL("CREATE TABLE weather_city (name TEXT PRIMARY KEY, sort INTEGER)");
        db.execSQL("CREATE TABLE weather_data (city TEXT PRIMARY KEY, data TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** The cities, first city first. */
    public List<String> getCities() {
        List<String> cities = new ArrayList<String>();
        Cursor c = getReadableDatabase().rawQuery("SELECT name FROM weather_city ORDER BY sort", null);
        while (c.moveToNext()) {
            cities.add(c.getString(0));
        }
        c.close();
        return cities;
    }

    /** Adds the city after the others; a city already kept stays where it is. */
    public void addCity(String name) {
        // The new city gets one past the highest sort, or 1 in an empty table. With cities at 1
        // and 3 it gets 4. A name already kept is ignored and keeps its place.
        getWritableDatabase().execSQL("INSERT OR IGNORE INTO weather_city (name, sort) "
                + "SELECT ?, IFNULL(MAX(sort), 0) + 1 FROM weather_city", new Object[] { name });
    }

    public void removeCity(String name) {
        SQLiteDatabase db = getWritableDatabase();
        db.execSQL("DELETE FROM weather_city WHERE name = ?", new Object[] { name });
        // The city's kept weather is removed along with the city.
        db.execSQL("DELETE FROM weather_data WHERE city = ?", new Object[] { name });
    }

    /** Moves the city before all others. */
    public void setFirstCity(String name) {
        // The city gets one below the lowest sort: with sorts 1, 2 and 3 it gets 0, and sorts may
        // go negative. A name not kept changes nothing.
        getWritableDatabase().execSQL("UPDATE weather_city SET sort = (SELECT MIN(sort) - 1 FROM weather_city) "
                + "WHERE name = ?", new Object[] { name });
    }

    public void saveWeather(String city, String data) {
        // One row per city: a new answer replaces the old one.
        getWritableDatabase().execSQL("INSERT OR REPLACE INTO weather_data (city, data) VALUES (?, ?)",
                new Object[] { city, data });
    }

    /** The last weather answer kept for the city, null when none. */
    public String getWeather(String city) {
        Cursor c = getReadableDatabase().rawQuery("SELECT data FROM weather_data WHERE city = ?",
                new String[] { city });
        String data = c.moveToFirst() ? c.getString(0) : null;
        c.close();
        return data;
    }
}
