/*
 * Saves, deletes and lists collage results in the result_collage SQLite table through
 * SqliteHelper. addCollage and deletePhoto write on the calling thread, while getAllLogos reads
 * every row on a new thread and passes the list to a DataCallback. Each call reassigns the shared
 * db field, including the call made from that background thread.
 */
package com.eltator.collagelayout.data.result;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.eltator.collagelayout.data.SqliteHelper;
import com.eltator.collagelayout.network.DataCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ResultCollageDAO {
    SqliteHelper sqLiteHelper;
    SQLiteDatabase db;

    Context context;
    public static String TABLE_NAME = "result_collage";
    public static String NAME_COL = "name";
    public static String PATH_COL = "path";
    public static String TIME_COL = "time";
    public static String ID_COL = "_id";

    public ResultCollageDAO(Context context) {
        sqLiteHelper = new SqliteHelper(context);
        this.context = context;
    }

    public void addCollage(ResultCollageModel resultPhoto) {
        db = sqLiteHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(NAME_COL, resultPhoto.name);
        values.put(PATH_COL, resultPhoto.path);
        // The time is stored as text, and getAllLogos reads it back with Long.parseLong, so it
        // must stay a plain number string.
        values.put(TIME_COL, resultPhoto.time + "");
        db.insert(TABLE_NAME, null, values);
    }

    public void deletePhoto(ResultCollageModel item) {
        db = sqLiteHelper.getWritableDatabase();
        // Deletes by _id, and an id that is not in the table deletes nothing.
        db.delete(TABLE_NAME, ID_COL + "= ?", new String[]{item.id});
    }

    public void getAllLogos(final DataCallback<List<ResultCollageModel>> callback) {
        final Thread thread = new Thread(() -> {
            List<ResultCollageModel> logoList = new ArrayList<>();
            db = sqLiteHelper.getReadableDatabase();
            // looping through all rows and adding to list
            String selectQuery = "SELECT * FROM " + TABLE_NAME;
            Cursor cursor = db.rawQuery(selectQuery, null);
            try {
                if (cursor.moveToFirst()) {
                    do {
                        // Reads columns by position, so the table must keep them in the order _id,
                        // name, path, time.
                        String id = cursor.getString(0);
                        String name = cursor.getString(1);
                        String path = cursor.getString(2);
                        long time = Long.parseLong(cursor.getString(3));
                        logoList.add(new ResultCollageModel(id, name, path, time));
                    } while (cursor.moveToNext());
                }
            } finally {
                cursor.close();
            }
            // Reverses the order the query returned, so rows read as A, B, C are delivered as C,
            // B, A.
            Collections.reverse(logoList);
            // Runs on the worker thread, not the main thread, and this method never calls onFail.
            callback.onSuccess(logoList);
        });
        thread.start();
    }


}
