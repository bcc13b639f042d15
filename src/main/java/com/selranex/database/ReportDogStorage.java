/*
 * Records reports in tblReportDog one at a time and loads them all back as ReportDogItem objects
 * built from the cursor. The static helper is set only by the private constructor, so getInstance
 * must run before addReport or loadReportDogs. close clears the instance, so a later getInstance
 * makes a new helper.
 */
package com.selranex.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.selranex.model.ReportDogItem;

import java.util.ArrayList;

public final class ReportDogStorage
{
    private static ReportDogOpenHelper helper = null;
    
    private static ReportDogStorage instance = null;
    
    private ReportDogStorage(Context context)
    {
        helper = new ReportDogOpenHelper(context);
    }
    
    public static synchronized ReportDogStorage getInstance(Context context)
    {
        if (instance == null)
        {
            instance = new ReportDogStorage(context);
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
    
    public static void addReport(ReportDogItem item)
    {
        SQLiteDatabase db = helper.getWritableDatabase();
        
        try
        {
            // Wraps a single insert in a transaction. A failed insert returns -1 and is only
            // logged, while an exception rolls the transaction back.
            db.beginTransaction();

            ContentValues vitem = item.makeDbItemValues();
            if (-1 == db.insert("tblReportDog", null, vitem)) 
            {
                Log.e("ReportDogDatabase", "cann't insert the added dog : "+vitem.toString());
            }
            db.setTransactionSuccessful();
        }
        finally 
        {
            db.endTransaction();
        }      
    }
     
    public static ArrayList<ReportDogItem> loadReportDogs()
    {
        SQLiteDatabase db = helper.getWritableDatabase();
        
        String sql = String.format("SELECT * FROM %s", "tblReportDog");
        ArrayList<ReportDogItem> allDogs = new ArrayList<ReportDogItem>();
        Cursor cursor = db.rawQuery(sql, null);
        
        if (cursor != null && cursor.moveToFirst())
        {
            do
            {
                // Each ReportDogItem is built from the current cursor row.
                ReportDogItem item = new ReportDogItem(cursor);
                allDogs.add(item);
            }while (cursor.moveToNext());
            cursor.close();
        }
        else
        {
            cursor.close();
            // An empty table returns null instead of an empty list.
            allDogs = null;
        }
        
        return allDogs;
    }
}
