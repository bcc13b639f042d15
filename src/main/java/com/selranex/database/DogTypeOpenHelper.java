/*
 * Creates and opens the dogType_db SQLite database holding tblDogType. Each row gives a name, sub
 * and main type codes, a priority, a play-speed flag and a description, all required.
 * DogTypeStorage keeps one instance of this helper, and each callback logs a debug line.
 */
package com.selranex.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

final class DogTypeOpenHelper  extends SQLiteOpenHelper
{
    
    public DogTypeOpenHelper(Context vcontext)
    {
        this(vcontext, "dogType_db");
    }
    
    private DogTypeOpenHelper(Context vcontext, String dbName)
    {
        this(vcontext, dbName, (byte) 0);
    }
    
    /**
     * Null cursor factory and schema version 1. A higher number here triggers onUpgrade on devices
     * that already have the database.
     */
    private DogTypeOpenHelper(Context vcontext, String dbName, byte flag)
    {
        super(vcontext, dbName, null, 1);        
    }
    
    @Override
    public final synchronized void close()
    {
        Log.d("DogTypeDatabase", "Close Database.");
        super.close();
    }
    @Override
    public final void onCreate(SQLiteDatabase db)
    {
        Log.d("DogTypeDatabase", "Create Database.");
        String cSQL = "CREATE TABLE IF NOT EXISTS " + "tblDogType" +" (";
        cSQL += "_id";
        // A repeated _id replaces the stored row rather than failing the insert.
        cSQL += " text primary key on conflict replace, "; 
        cSQL += "dogName";
        cSQL += " text not null, ";
        cSQL += "subType";
        cSQL += " integer not null, ";
        cSQL += "mainType";
        cSQL += " integer not null,";
        cSQL += "dogPriority";
        cSQL += " integer not null, ";
        cSQL += "isPlaySpeed";
        cSQL += " integer not null, ";
        cSQL += "dogDecription";
        cSQL += " text not null)";

        db.execSQL(cSQL);
    }
    @Override
    public final void onOpen(SQLiteDatabase db)
    {
        Log.d("DogTypeDatabase", "Open Database.");
        super.onOpen(db);
    }
    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVer, int newVer)
    {
        Log.d("DogTypeDatabase", "Upgrade Database.");
        // Discards every stored type and recreates the empty table.
        db.execSQL("DROP TABLE IF EXISTS " + "tblDogType");
        onCreate(db);
    }
}
