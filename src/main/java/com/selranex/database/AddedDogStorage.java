/*
 * Stores user-added points in tblAddedDog and reads them back as CAddedDogItem objects.
 * getInstance builds the one instance, and its constructor sets the static helper that every other
 * static method uses. It must therefore run before addDog or loadAddedDogs, or helper is still
 * null. close shuts the helper and clears the instance, so the next getInstance opens a fresh
 * helper.
 */
package com.selranex.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.selranex.model.AddedDogItem;
import com.selranex.model.CAddedDogItem;

import java.util.ArrayList;

public final class AddedDogStorage
{
    private static AddedDogOpenHelper helper = null;
    
    private static AddedDogStorage instance = null;
    
    private AddedDogStorage(Context context)
    {
        helper = new AddedDogOpenHelper(context);
    }
    
    public static synchronized AddedDogStorage getInstance(Context context)
    {
        if (instance == null)
        {
            instance = new AddedDogStorage(context);
        }
        return instance;
    }
    
    public static void close()
    {
        if (instance != null)
        {
            helper.close();
            instance = null;
        }
    }
    
    public static void addDog(AddedDogItem vitem)
    {        
        SQLiteDatabase db = helper.getWritableDatabase();
        
        try
        {
            db.beginTransaction(); 

            ContentValues item = vitem.makeDbItemValues();
            // insert returns -1 on error. The failure is only logged, and the transaction is still
            // marked successful.
            if (-1 == db.insert("tblAddedDog", null, item)) 
            {
                Log.e("AddedDogDatabase", "cann't insert the added dog : "+item.toString());
            }
            db.setTransactionSuccessful();
        }
        finally 
        {
            db.endTransaction();
        }      
    }
     
    public static CAddedDogItem[] loadAddedDogs()
    {
        SQLiteDatabase db = helper.getWritableDatabase();
        
        String sql = String.format("SELECT * FROM %s", "tblAddedDog");
        ArrayList<CAddedDogItem> allDogs = new ArrayList<CAddedDogItem>();
        Cursor cursor = db.rawQuery(sql, null);
        
        if (cursor != null && cursor.moveToFirst())
        {
            do
            {
                // Each row becomes an AddedDogItem read from the cursor. Its longitude, latitude,
                // azimuth, type and speed limit are then copied into a new CAddedDogItem, and the
                // _id column is not carried over.
                AddedDogItem item = new AddedDogItem(cursor);
                CAddedDogItem type = new CAddedDogItem();
                type.longi = item.longi;
                type.lati = item.lati;
                type.azimuth = item.azimuth;
                type.type = item.type;
                type.speedLimit = item.speedLimit;

                allDogs.add(type);
            }while (cursor.moveToNext());
            cursor.close();
            return allDogs.toArray(new CAddedDogItem[allDogs.size()]);
        }
        // Returns null, not an empty array, when the table has no rows, so callers must check for
        // null.
        cursor.close();
        return null;

    }
}
