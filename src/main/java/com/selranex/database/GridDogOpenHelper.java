/*
 * Creates and opens gridDog_db with the tblGridDog table. The table keeps one text dataBlob per
 * row, tagged with a grid ID and a grid version. GridDogStorage creates and uses this helper, and
 * its callbacks log under the DogTypeDatabase tag.
 */
package com.selranex.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

final class GridDogOpenHelper  extends SQLiteOpenHelper
{
    public GridDogOpenHelper(Context vcontext)
    {
        this(vcontext, "gridDog_db");
    }
    private GridDogOpenHelper(Context vcontext, String dbName)
    {
        this(vcontext, dbName, (byte) 0);
    }
    private GridDogOpenHelper(Context vcontext, String dbName, byte flag)
    {
        // Version 1 with the default cursor factory. Raising the version makes onUpgrade drop and
        // rebuild the table, losing its rows.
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
        String cSQL = "CREATE TABLE IF NOT EXISTS " + "tblGridDog" +" (";
        cSQL += "_id";
        // _id is the primary key, with replace on conflict. gridID carries no unique constraint,
        // so GridDogStorage deletes by gridID itself before each insert.
        cSQL += " text primary key on conflict replace, "; 
        cSQL += "gridID";
        cSQL += " integer not null, ";
        cSQL += "gridVers";
        cSQL += " integer not null,";
        cSQL += "dataBlob";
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
        db.execSQL("DROP TABLE IF EXISTS " + "tblGridDog");
        onCreate(db);
    }
}
