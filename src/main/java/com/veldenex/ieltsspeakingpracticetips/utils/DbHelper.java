/*
 * Opens an SQLite database that ships as a raw resource. The constructor copies the resource into
 * the app's database path when the file is missing or when removeCurent is set. The insert,
 * update, delete and exeRawSql methods then open it through SQLiteOpenHelper. onCreate and
 * onUpgrade are empty, because the schema comes from the copied file.
 */
package com.veldenex.ieltsspeakingpracticetips.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.io.InputStream;

public class DbHelper extends SQLiteOpenHelper {

    /**
     * The copy happens here, before any database is opened, since SQLiteOpenHelper opens lazily on
     * the first getReadableDatabase or getWritableDatabase call.
     */
    public DbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version, int idRaw, boolean removeCurent) {
        super(context, name, factory, version);

        String pathDB = context.getDatabasePath(name).getPath();

        File f = new File(pathDB);

        //create data dir if not exist ...
        if ((!f.exists()) || removeCurent) {
            // mkdirs also creates the file path itself as a directory, and delete then removes
            // that empty directory, leaving the parent folders ready for copyDB.
            f.mkdirs();
            f.delete();

            InputStream istr = context.getResources().openRawResource(idRaw);
            //copy db data ...
            Utils.copyDB(istr, f);
        }
    }

    /**
     * The caller owns the returned cursor and must close it.
     */
    public Cursor exeRawSql(String sql, String[] selectionArgs) {
        return getReadableDatabase().rawQuery(sql, selectionArgs);
    }


    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    /**
     * A version change does nothing; a new schema needs removeCurent set to copy in the file
     * again.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * Returns the new row ID, or -1 if the insert fails.
     */
    public long insert(String tableName, ContentValues values) {

        SQLiteDatabase db = this.getWritableDatabase();

        // insert statement
        return db.insert(tableName, null, values);

    }




    public int update(String tableName, ContentValues values, String where, String[] args) {
        SQLiteDatabase db = this.getWritableDatabase();

        // updating row
        return db.update(tableName, values, where,
                args);
    }

    /**
     * A null where clause deletes every row; the return value is the count of rows removed.
     */
    public int delete(String tableName, String where, String[] args) {
        SQLiteDatabase db = this.getWritableDatabase();

        // deleting rows
        return db.delete(tableName, where,
                args);
    }


}
