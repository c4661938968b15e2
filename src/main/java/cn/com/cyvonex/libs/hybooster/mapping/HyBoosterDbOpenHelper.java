/*
 * Opens and versions the SQLite database that the router DAOs write to. SQLiteOpenHelper calls
 * onCreate when the database is first created, and calls onUpgrade when the stored version is
 * lower than the one given here.
 */
package cn.com.cyvonex.libs.hybooster.mapping;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The router database: module_entry and router_entry; an upgrade starts both afresh.
 */
public class HyBoosterDbOpenHelper extends SQLiteOpenHelper {

    HyBoosterDbOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(ModuleEntry.SQL_CREATE_MODULE_ENTRY);
        db.execSQL(RouterEntry.SQL_CREATE_ROUTER_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Both tables are dropped before they are built again, so any version change loses every
        // stored module and route until they are written anew.
        db.execSQL(ModuleEntry.SQL_DELETE_MODULE_ENTRY);
        db.execSQL(RouterEntry.SQL_DELETE_ROUTER_TABLE);
        onCreate(db);
    }
}
