/*
 * Builds a bundled SQLite database of communities and their event filters from two CSV raw
 * resources, and reads it back as Community objects. One process-wide helper holds the application
 * context. onCreate runs once, when the database file is first made, and creates and fills both
 * tables. getCommunities queries the communities by position and then, for each row, queries its
 * filters by community_id. Filters therefore follow a community's _id, not its position. The
 * version stays 1 and onUpgrade does nothing, so changed CSV data reaches only freshly created
 * databases.
 */
package com.dravonor.android.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dravonor.android.R;
import com.dravonor.android.database.bean.Community;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class DatabaseManager extends SQLiteOpenHelper {
    private static DatabaseManager sInstance;

    private final Context mContext;

    private DatabaseManager(Context context) {
        super(context, "vioro.db", null, 1);
        mContext = context;
    }

    public static synchronized DatabaseManager getInstance(Context context) {
        if (sInstance == null) {
            // Keeping the application context stops the singleton from holding an activity alive.
            sInstance = new DatabaseManager(context.getApplicationContext());
        }
        return sInstance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE community (_id INTEGER PRIMARY KEY, position INTEGER, name_res TEXT, subtitle_res TEXT,"
                + " description_res TEXT, color_res TEXT, big_icon_res TEXT, has_exhibitors INTEGER,"
                + " external_link_title_res TEXT, external_link_dest_res TEXT)");
        db.execSQL("CREATE TABLE event_filter (_id INTEGER PRIMARY KEY, community_id INTEGER, name_res TEXT, filter_res TEXT)");
        // Communities are loaded before filters, but no foreign key links the tables, so the order
        // carries no constraint.
        insertRows(db, "community", R.raw.communities);
        insertRows(db, "event_filter", R.raw.event_filters);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Inserts the rows of a CSV file whose first line names the columns. An empty field is NULL.
     */
    private void insertRows(SQLiteDatabase db, String table, int rawRes) {
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(mContext.getResources().openRawResource(rawRes), "UTF-8"))) {
            // The header is split without a limit, which drops trailing empty names. Data lines
            // use -1 so that trailing empty fields survive: "a,b," gives three values, and the
            // third is stored as NULL. An empty file makes readLine return null and throws
            // NullPointerException. A line with fewer fields than the header throws
            // ArrayIndexOutOfBoundsException.
            String[] columns = reader.readLine().split(",");
            for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                String[] values = line.split(",", -1);
                ContentValues contentValues = new ContentValues();
                for (int i = 0; i < columns.length; i++) {
                    // Every value goes in as text, and SQLite column affinity turns a numeric
                    // string into an INTEGER where the column is declared INTEGER.
                    contentValues.put(columns[i], values[i].isEmpty() ? null : values[i]);
                }
                db.insertOrThrow(table, null, contentValues);
            }
        } catch (IOException e) {
            // Wrapped unchecked because onCreate cannot declare IOException.
            throw new IllegalStateException(e);
        }
    }

    /**
     * The communities ordered by position, each with its event filters. A community's position is
     * its index in this list.
     */
    public List<Community> getCommunities() {
        SQLiteDatabase db = getReadableDatabase();
        List<Community> communities = new ArrayList<>();
        try (Cursor c = db.query("community", null, null, null, null, null, "position")) {
            while (c.moveToNext()) {
                // The cursor's row index, not the stored position value, becomes the Community
                // position, so stored positions 5, 9 and 12 still give 0, 1 and 2. getString
                // returns an integer as text, so only a stored 1 means exhibitors; NULL or any
                // other value means none.
                communities.add(new Community(c.getPosition(), get(c, "name_res"), get(c, "subtitle_res"), get(c, "description_res"),
                        get(c, "color_res"), get(c, "big_icon_res"), "1".equals(get(c, "has_exhibitors")),
                        get(c, "external_link_title_res"), get(c, "external_link_dest_res"), getEventFilters(db, get(c, "_id"))));
            }
        }
        return communities;
    }

    private List<Community.EventFilter> getEventFilters(SQLiteDatabase db, String communityId) {
        List<Community.EventFilter> eventFilters = new ArrayList<>();
        // The _id read as text is bound as the argument, and filters come back in _id order.
        try (Cursor c = db.query("event_filter", null, "community_id = ?", new String[]{communityId}, null, null, "_id")) {
            while (c.moveToNext()) {
                eventFilters.add(new Community.EventFilter(get(c, "name_res"), get(c, "filter_res")));
            }
        }
        return eventFilters;
    }

    private static String get(Cursor cursor, String column) {
        // getColumnIndexOrThrow throws IllegalArgumentException for a column the query did not
        // return.
        return cursor.getString(cursor.getColumnIndexOrThrow(column));
    }
}
