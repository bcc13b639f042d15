/*
 * Creates and opens the local SQLite database that holds the tblAddedDog table. Each row stores a
 * longitude, a latitude, an optional azimuth, a required type and an optional speed limit.
 * AddedDogStorage creates and uses this helper, and each lifecycle callback writes a debug log
 * line.
 */
package com.selranex.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

final class AddedDogOpenHelper  extends SQLiteOpenHelper
{
    public AddedDogOpenHelper(Context vcontext)
    {
        this(vcontext, "addedDog_db");
    }
    private AddedDogOpenHelper(Context vcontext, String dbName)
    {
        this(vcontext, dbName, (byte) 0);
    }
    /**
     * Passes a null cursor factory and schema version 1. Raising that number is what makes
     * onUpgrade run on an existing database.
     */
    private AddedDogOpenHelper(Context vcontext, String dbName, byte flag)
    {
        super(vcontext, dbName, null, 1);        
    }
    @Override
    public final synchronized void close()
    {
        Log.d("AddedDogDatabase", "Close Database.");
        super.close();
    }
    @Override
    public final void onCreate(SQLiteDatabase db)
    {
        Log.d("AddedDogDatabase", "Create Database.");
        String cSQL = "CREATE TABLE IF NOT EXISTS " + "tblAddedDog" +" (";
        cSQL += "_id";
        // On conflict replace means that inserting a row whose _id already exists deletes the old
        // row instead of failing.
        cSQL += " text primary key on conflict replace, "; 
        cSQL += "longi";
        cSQL += " REAL not null, ";
        cSQL += "lati";
        cSQL += " REAL not null, ";
        cSQL += "azimuth";
        cSQL += " integer ,";
        cSQL += "type";
        cSQL += " integer not null, ";
        cSQL += "speedLimit";
        cSQL += " integer)";

        db.execSQL(cSQL);
    }
    @Override
    public final void onOpen(SQLiteDatabase db)
    {
        Log.d("AddedDogDatabase", "Open Database.");
        super.onOpen(db);
    }
    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVer, int newVer)
    {
        Log.d("AddedDogDatabase", "Upgrade Database.");
        // Drops the table with all its rows and rebuilds it empty, so no stored data survives a
        // version change.
        db.execSQL("DROP TABLE IF EXISTS " + "tblAddedDog");
        onCreate(db);
    }
}
