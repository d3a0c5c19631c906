/*
 * Keeps a one-row local SQLite profile (msisdn, password, point count) and mirrors point changes
 * to the server through SQLHandler. do_login creates or overwrites the row, choosing by the row
 * count from CheckIsreg. Add_point and Lose_points reload the count through get_point into the
 * shared points field, adjust it, write it back, then start the matching server request without
 * waiting for it. The other readers take the first row after moveToFirst, so on an empty table
 * their getString or getInt call fails; do_login must have stored a row first.
 */
package com.norsavo.moments.nebrastv.Handler;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {
    SQLHandler sqlHandler;
    /**
     * Cache of the stored count; get_point overwrites it before every add or subtract, so the
     * starting 10 does not reach the table.
     */
    private int points = 10;
    private static final String PROFILE_TABLE = "Profile";
    private static final String MSISDN = "msisdn";
    private static final String COUNT = "count";
    private static final String PASSWORD = "password";
    /**
     * Raising this makes onUpgrade drop Profile, discarding the stored msisdn, password and count.
     */
    private static final int DATABASE_VERSION = 1;
    private static final String DATABASENAME = "Nebras_DB";
    private SQLHandler serverHandler;
    private String server_msisdn;
    private SQLHandler dataHandler;

    public DatabaseHelper(Context context) {
        super(context, DATABASENAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // No primary key is declared; do_login relies on SQLite's implicit rowid to address the
        // first row.
        db.execSQL("CREATE TABLE Profile("
                + "msisdn INTEGER, password TEXT,count INTEGER )");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + PROFILE_TABLE);

        // Create tables again
        onCreate(db);
    }

    /**
     * The column is INTEGER but getString returns it as text, the form the server calls take.
     */
    public String getMsisdn() {
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor c = db.rawQuery("select msisdn from Profile ", null);
        c.moveToFirst();
        String retvalue = c.getString(0);

        c.close();
        return retvalue;
    }

    /**
     * Example: stored count 30, get_point sets points to 30, 40 is written to rows with this
     * msisdn, and the server is asked on another thread to add 10.
     */
    public void Add_point() {
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor msisdn = db.rawQuery("select msisdn from Profile ", null);
        msisdn.moveToFirst();
        server_msisdn = msisdn.getString(0);
        msisdn.close();

        // Must run before the increment, or the adjustment would apply to a stale cached value.
        get_point();
        points += 10;

        // The count is concatenated as an integer literal while the msisdn is a bound argument.
        db.execSQL("UPDATE Profile  SET " + " count" + " = " + points + " Where msisdn" + "= ?", new Object[]{server_msisdn});
        serverHandler = new SQLHandler();
        serverHandler.add_points(server_msisdn);
    }

    /**
     * Besides returning the first row's count, stores it in points as a side effect that Add_point
     * and Lose_points depend on.
     */
    public int get_point() {
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor c = db.rawQuery("select count from Profile ", null);
        c.moveToFirst();
        int retvalue = c.getInt(0);
        points = retvalue;

        c.close();
        return retvalue;
    }

    /**
     * Example: 30 becomes 25; there is no lower bound, so 3 becomes -2.
     */
    public void Lose_points() {
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor msisdn = db.rawQuery("select msisdn from Profile ", null);
        msisdn.moveToFirst();
        server_msisdn = msisdn.getString(0);
        msisdn.close();

        get_point();
        points -= 5;

        db.execSQL("UPDATE Profile  SET " + " count" + " = " + points + " Where msisdn" + "= ?", new Object[]{server_msisdn});
        serverHandler = new SQLHandler();
        serverHandler.Lose_points(server_msisdn);
    }

    /**
     * With no row, inserts one with count 10; otherwise rewrites row 1 and resets its count to 10.
     */
    public void do_login(String msisdn, String password) {

        SQLiteDatabase db = this.getWritableDatabase();
        if (CheckIsreg() == 0) {
            ContentValues values = new ContentValues();
            values.put(MSISDN, msisdn);
            values.put(PASSWORD, password);
            values.put(COUNT, 10);
            // Inserting Row
            db.insert(PROFILE_TABLE, null, values);
        } else {

            // This msisdn update must come first so the two following WHERE clauses, keyed on the
            // new msisdn, match row 1.
            db.execSQL("UPDATE Profile  SET " + MSISDN + " = ? Where rowid = 1", new Object[]{msisdn});
            db.execSQL("UPDATE Profile  SET " + PASSWORD + " = ? Where " + MSISDN + " = ?", new Object[]{password, msisdn});
            db.execSQL("UPDATE Profile  SET " + " count" + " = " + 10 + " Where " + MSISDN + " = ?", new Object[]{msisdn});
        }
    }

    /**
     * The cursor stays open across both server calls and is closed at the end.
     */
    public void get_server_data() {
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor msisdn = db.rawQuery("select msisdn from Profile ", null);
        msisdn.moveToFirst();
        server_msisdn = msisdn.getString(0);
        serverHandler = new SQLHandler();
        dataHandler = new SQLHandler();
        dataHandler.get_data(server_msisdn, null);

        db.execSQL("UPDATE Profile  SET " + MSISDN + " = ? Where rowid = 1", new Object[]{server_msisdn});

        // get_Points blocks this thread until its fetch thread ends.
        String points = serverHandler.get_Points(server_msisdn);

        // a failed fetch leaves no number in points: the stored count stays then
        if (points.matches("-?[0-9]+"))
            db.execSQL("UPDATE Profile  SET " + " count" + " = ? Where " + MSISDN + " = ?", new Object[]{points, server_msisdn});
        msisdn.close();
    }

    /**
     * Returns the number of Profile rows; 0 means no login has been stored yet.
     */
    public int CheckIsreg() {
        String countQuery = "SELECT  * FROM Profile";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, null);
        int cnt = cursor.getCount();


        cursor.close();
        return cnt;


    }
}
