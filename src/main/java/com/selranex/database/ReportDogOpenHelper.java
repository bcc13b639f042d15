/*
 * Creates and opens reportDog_db with the tblReportDog table. Each row records a grid version, a
 * grid ID and a dog index, all required. ReportDogStorage creates and uses this helper, and its
 * callbacks log a debug line.
 */
package com.selranex.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

final class ReportDogOpenHelper extends SQLiteOpenHelper
{
    public ReportDogOpenHelper(Context vcontext)
    {
        this(vcontext, "reportDog_db");
    }
    private ReportDogOpenHelper(Context vcontext, String dbName)
    {
        this(vcontext, dbName, (byte) 0);
    }
    private ReportDogOpenHelper(Context vcontext, String dbName, byte flag)
    {
        // Default cursor factory and schema version 1. An increase runs onUpgrade on an existing
        // database.
        super(vcontext, dbName, null, 1);        
    }
    @Override
    public final synchronized void close()
    {
        Log.d("ReportDogDatabase", "Close Database.");
        super.close();
    }
    
    @Override
    public final void onCreate(SQLiteDatabase db)
    {
        Log.d("ReportDogDatabase", "Create Database.");
        String cSQL = "CREATE TABLE IF NOT EXISTS " + "tblReportDog" +" (";
        cSQL += "_id";
        // An insert with an existing _id replaces that row.
        cSQL += " text primary key on conflict replace, "; 
        cSQL += "gridVersion";
        cSQL += " integer not null, ";
        cSQL += "gridID";
        cSQL += " integer not null, ";
        cSQL += "dogIndex";
        cSQL += " integer not null)";

        db.execSQL(cSQL);
    }
    @Override
    public final void onOpen(SQLiteDatabase db)
    {
        Log.d("ReportDogDatabase", "Open Database.");
        super.onOpen(db);
    }
    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVer, int newVer)
    {
        Log.d("ReportDogDatabase", "Upgrade Database.");
        // Upgrading throws away all stored reports and leaves an empty table.
        db.execSQL("DROP TABLE IF EXISTS " + "tblReportDog");
        onCreate(db);
    }

}
