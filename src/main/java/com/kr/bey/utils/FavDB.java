/*
 * Keeps favourite entries in a SQLite table of title, English title and description, keyed by an
 * autoincrement id. The trimmed English title acts as the lookup key: saveToFav asks getCount
 * whether it exists before inserting, and deleteFav removes by it. Each method opens the database
 * and closes it before returning, so callers create a FavDB, make calls, and close it.
 */
package com.kr.bey.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.kr.bey.beans.ContentBean;

import java.util.ArrayList;

public class FavDB extends SQLiteOpenHelper {

    private static final int VERSION = 3;
    private static final String DB_NAME = "medical_dictionary_kr";
    private static String id = "_id", fav_table = "fav_tb", fav_ar = "fav_arabic_title", fav_en = "fav_english_title", fav_desc = "fav_desc";

    public FavDB(Context context) {
        super(context, DB_NAME, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        database.execSQL("CREATE TABLE "
                + fav_table + "("
                + id + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + fav_ar + " TEXT,"
                + fav_en + " TEXT,"
                + fav_desc + " TEXT);");
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        // Any version change drops the table and recreates it empty, so stored favourites do not
        // survive an upgrade.
        if (oldVersion != newVersion) {
            database.execSQL("DROP TABLE IF EXISTS " + fav_table);
            onCreate(database);
        }
    }

    // Returns true if a favourite with this English title already exists
    public boolean getCount(String english_name) {
        SQLiteDatabase database = this.getReadableDatabase();
        String selectQuery = "SELECT * FROM " + fav_table + " WHERE " + fav_en + " =?";
        Cursor cursor = null;
        boolean b = false;
        try {
            // The name is trimmed to match how saveToFav stores it; a query error is printed and
            // leaves the result false.
            cursor = database.rawQuery(selectQuery, new String[]{english_name.trim()});
            if (cursor.getCount() != 0) b = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            database.close();
            if (cursor != null) {
                cursor.close();
            }
        }
        return b;
    }

    public ArrayList<ContentBean> getFav() {
        // Highest id first, so the most recently saved favourite heads the list; an empty table
        // gives an empty list.
        String selectQuery = "SELECT * FROM " + fav_table + " ORDER BY " + id + " DESC";
        SQLiteDatabase database = this.getReadableDatabase();
        Cursor cursor = database.rawQuery(selectQuery, null);
        int position_title = cursor.getColumnIndex(fav_ar),
                position_title_en = cursor.getColumnIndex(fav_en),
                position_desc = cursor.getColumnIndex(fav_desc);
        ArrayList<ContentBean> list = new ArrayList<>();
        ContentBean bean;
        for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
            bean = new ContentBean();
            bean.setTitle(cursor.getString(position_title));
            bean.setTitleEN(cursor.getString(position_title_en));
            bean.setDesc(cursor.getString(position_desc));
            list.add(bean);
        }
        database.close();
        cursor.close();
        return list;
    }

    public boolean saveToFav(ContentBean bean) {
        // getCount closes the database it used before the writable one is opened here; a null
        // title, English title or description throws NullPointerException at trim.
        if (getCount(bean.getTitleEN())) {
            return false;
        } else {
            SQLiteDatabase database = this.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put(fav_ar, bean.getTitle().trim());
            values.put(fav_en, bean.getTitleEN().trim());
            values.put(fav_desc, bean.getDesc().trim());
            // The insert result is not checked, so true means no duplicate was found rather than a
            // confirmed write.
            database.insert(fav_table, null, values);
            database.close();
            return true;
        }

    }

    public void deleteFav(String english) {
        try {
            SQLiteDatabase database = this.getWritableDatabase();
            // Deletes every row whose English title equals the trimmed argument; errors are
            // printed and swallowed, so callers get no failure signal.
            database.delete(fav_table, fav_en + "=?",
                    new String[]{english.trim()});
            database.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
