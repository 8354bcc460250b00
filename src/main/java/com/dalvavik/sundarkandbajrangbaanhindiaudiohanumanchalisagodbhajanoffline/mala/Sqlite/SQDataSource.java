/*
 * Stores saved malas in the "mala" table of jaapmala.db. The open helper creates the table the
 * first time the database is opened. Call open before any create, read or delete, since those use
 * the database field it sets. Reads go through read, which turns each cursor row into a
 * MalaCounterSetGet by column position and closes the cursor.
 */
package com.dalvavik.sundarkandbajrangbaanhindiaudiohanumanchalisagodbhajanoffline.mala.Sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dalvavik.sundarkandbajrangbaanhindiaudiohanumanchalisagodbhajanoffline.mala.SetGet.MalaCounterSetGet;

import java.util.ArrayList;

/**
 * The saved malas, one row each, in the app's SQLite database.
 */
public class SQDataSource {
    private static final String TABLE = "mala";
    private static final String[] COLUMNS = {"id", "name", "count", "mymalacount", "totalcount", "beads"};

    private final SQLiteOpenHelper helper;
    private SQLiteDatabase database;

    public SQDataSource(Context context) {
        helper = new SQLiteOpenHelper(context, "jaapmala.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // The id column numbers rows by itself, so createMala leaves it out; AUTOINCREMENT
                // keeps the ids of deleted rows from being handed out again.
                db.execSQL("CREATE TABLE " + TABLE + " (id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, count TEXT, "
                        + "mymalacount TEXT, totalcount TEXT, beads TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public void open() {
        database = helper.getWritableDatabase();
    }

    public void close() {
        helper.close();
    }

    public void createMala(String name, String count, String myMalaCount, String totalCount, String beads) {
        ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("count", count);
        values.put("mymalacount", myMalaCount);
        values.put("totalcount", totalCount);
        values.put("beads", beads);
        database.insert(TABLE, null, values);
    }

    public ArrayList<MalaCounterSetGet> getAllMalas() {
        // Rows come back ordered by id ascending, which is the order they were inserted.
        return read(database.query(TABLE, COLUMNS, null, null, null, null, "id"));
    }

    public ArrayList<MalaCounterSetGet> getMalaById(int id) {
        // The id is the primary key, so the list holds one mala or none.
        return read(database.query(TABLE, COLUMNS, "id = ?", new String[]{String.valueOf(id)}, null, null, null));
    }

    public void deleteMala(String id) {
        database.delete(TABLE, "id = ?", new String[]{id});
    }

    private ArrayList<MalaCounterSetGet> read(Cursor cursor) {
        ArrayList<MalaCounterSetGet> malas = new ArrayList<>();
        while (cursor.moveToNext()) {
            // Indexes 0 to 5 follow the COLUMNS order, which matches the constructor's parameter
            // order.
            malas.add(new MalaCounterSetGet(cursor.getInt(0), cursor.getString(1), cursor.getString(2),
                    cursor.getString(3), cursor.getString(4), cursor.getString(5)));
        }
        cursor.close();
        return malas;
    }
}
