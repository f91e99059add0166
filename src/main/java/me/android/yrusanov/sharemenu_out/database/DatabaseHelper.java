/*
 * Creates and versions the PostMenu.db SQLite file used by ContentProviderApp. It defines three
 * tables whose ID columns autoincrement: PRODUCT and MENU share one column layout, and CATEGORY
 * holds only an id and a name.
 */
package me.android.yrusanov.sharemenu_out.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "PostMenu.db";
    private static final int DATABASE_VERSION = 1;
    SQLiteDatabase db;

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void close() {
        db.close();
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // The column order here fixes the cursor indexes MenuAdapter reads when it queries with a
        // null projection.
        sqLiteDatabase.execSQL("create table PRODUCT (ID INTEGER PRIMARY KEY AUTOINCREMENT, NAME TEXT, DESCRIPTION TEXT, PRICE DOUBLE, IDCATEGOTY INTEGER, STATUS INTEGER)");
         sqLiteDatabase.execSQL("create table CATEGORY (ID INTEGER PRIMARY KEY AUTOINCREMENT, NAME TEXT)");
        sqLiteDatabase.execSQL("create table MENU (ID INTEGER PRIMARY KEY AUTOINCREMENT, NAME TEXT, DESCRIPTION TEXT, PRICE DOUBLE, IDCATEGOTY INTEGER, STATUS INTEGER)");

    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {
        // Runs only when DATABASE_VERSION rises above the stored version. It drops PRODUCT, then
        // reruns onCreate.
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS PRODUCT");
        onCreate(sqLiteDatabase);
    }
}
