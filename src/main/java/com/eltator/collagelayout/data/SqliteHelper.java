/*
 * Opens the app's SQLite database at schema version 2 and creates the tables that the Pixa cache
 * and collage result DAOs use. A fresh install creates both tables in onCreate. An upgrade to
 * version 2 only adds the Pixa table, whose column order matches the positions PixaDAO reads.
 */
package com.eltator.collagelayout.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.eltator.collagelayout.data.pixa.PixaDAO;
import com.eltator.collagelayout.data.result.ResultCollageDAO;

public class SqliteHelper extends SQLiteOpenHelper {
    public static final String DB_NAME = "collage_data";

    public SqliteHelper(Context context) {
        // Raising this version number makes SQLiteOpenHelper call onUpgrade on databases created
        // with a lower version.
        super(context, DB_NAME, null, 2);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        String queryStringTablePixa = "create table "
                + PixaDAO.TABLE_NAME + "(" + PixaDAO.ID_COL + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + PixaDAO.LINK_COL + " text, "
                + PixaDAO.RESPONSE_COL + " text, "
                + PixaDAO.TIME_COL + " text);";
        db.execSQL(queryStringTablePixa);

        String queryStringTableResultCollage = "create table "
                + ResultCollageDAO.TABLE_NAME + "(" + ResultCollageDAO.ID_COL + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + ResultCollageDAO.NAME_COL + " text, "
                + ResultCollageDAO.PATH_COL + " text, "
                + ResultCollageDAO.TIME_COL + " text);";
        db.execSQL(queryStringTableResultCollage);

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only the Pixa table is created here. The statement has no IF NOT EXISTS, so it requires
        // that this table is absent in the database being upgraded.
        if (newVersion == 2) {
            String queryStringTablePixa = "create table "
                    + PixaDAO.TABLE_NAME + "(" + PixaDAO.ID_COL + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + PixaDAO.LINK_COL + " text, "
                    + PixaDAO.RESPONSE_COL + " text, "
                    + PixaDAO.TIME_COL + " text);";

            db.execSQL(queryStringTablePixa);
        }
    }
}
