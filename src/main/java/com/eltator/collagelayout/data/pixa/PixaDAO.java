/*
 * Caches raw Pixa responses in SQLite, keyed by request link and stamped with the insert time in
 * milliseconds. getCachePixa returns the stored text for a link, or an empty string when there is
 * no row or when the first row found is over a day old, in which case all rows for that link are
 * deleted. addResponse always inserts a new row.
 */
package com.eltator.collagelayout.data.pixa;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.eltator.collagelayout.data.SqliteHelper;

public class PixaDAO {
    SqliteHelper sqLiteHelper;
    SQLiteDatabase db;
    Context context;

    /**
     * SqliteHelper builds the table from these names, so changing one changes the schema.
     */
    public static String TABLE_NAME = "pixa_response";
    public static String ID_COL = "_id";
    public static String LINK_COL = "link";
    public static String RESPONSE_COL = "response";
    public static String TIME_COL = "time";

    public PixaDAO(Context context) {
        sqLiteHelper = new SqliteHelper(context);
        this.context = context;
    }

    public void addResponse(String link, String response) {
        db = sqLiteHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(LINK_COL, link);
        values.put(RESPONSE_COL, response);
        values.put(TIME_COL, System.currentTimeMillis() + "");
        db.insert(TABLE_NAME, null, values);
    }

    public String getCachePixa(String link) {
        db = sqLiteHelper.getReadableDatabase();
        String query = "SELECT * FROM " + TABLE_NAME + " WHERE " + LINK_COL + " = ?";
        Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(link)});
        if (cursor.moveToFirst()) {
            // Columns are read by position, following the create order _id, link, response, time,
            // and the time text written by addResponse is read back as a long.
            String res = cursor.getString(2);
            long time = cursor.getLong(3);
            cursor.close();
            long currentTime = System.currentTimeMillis();
            // Cached responses expire after one day.
            if (currentTime - time > 24 * 60 * 60 * 1000) {
                deleteCache(link);
                return "";
            }
            return res;
        }
        cursor.close();
        return "";
    }

    private void deleteCache(String link) {
        db = sqLiteHelper.getWritableDatabase();
        db.delete(TABLE_NAME, LINK_COL + "= ?", new String[]{link});
    }
}
