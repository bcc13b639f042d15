/*
 * Persists the list of dog types in tblDogType and returns them as CDogTypeItem objects. The
 * static helper is set only by the private constructor, so getInstance must be called before
 * saveDogTypes, clearDogTypes or loadDogTypes. Calling clearDogTypes and then saveDogTypes
 * replaces the whole table. Saving alone adds rows, or replaces rows that have the same _id.
 */
package com.selranex.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.selranex.model.CDogTypeItem;
import com.selranex.model.DogTypeItem;

import java.util.ArrayList;
import java.util.Iterator;

public final class DogTypeStorage
{
    
    private static DogTypeOpenHelper helper = null;
    private static DogTypeStorage instance = null;
    
    /**
     * Inserts all items in one transaction and returns how many inserts succeeded. A null or empty
     * list returns 0 without opening the database. Example: with three items where one insert
     * returns -1, the method gives 2, and the other two rows are still committed.
     */
    public static int saveDogTypes(ArrayList<DogTypeItem> vlist)
    {
        int insertCount = 0;
        if (vlist == null || vlist.size() == 0)
        {
            return insertCount;
        }
        
        SQLiteDatabase db = helper.getWritableDatabase();
        
        try
        {
            // Without the successful mark, endTransaction rolls back. An exception from
            // makeDbItemValues or insert therefore undoes every row of this call.
            db.beginTransaction(); 
            Iterator<DogTypeItem> iterator = vlist.iterator();

            DogTypeItem vitem = null;
            while (iterator.hasNext()) 
            {
                vitem = iterator.next();
                ContentValues item = vitem.makeDbItemValues();
                
                if (-1 == db.insert("tblDogType", null, item)) {
                    Log.e("DogTypeDatabase", "cann't insert the dog type : "+item.toString());
                } else {
                    insertCount++;
                }
            }
            db.setTransactionSuccessful();
        }
        finally {
            db.endTransaction();
        }        
        
        return insertCount;
    }
    
    private DogTypeStorage(Context context)
    {
        helper = new DogTypeOpenHelper(context);
    }
    
    public static synchronized DogTypeStorage getInstance(Context context)
    {
        if (instance == null)
        {
            instance = new DogTypeStorage(context);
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
    
    public static void clearDogTypes()
    {
        SQLiteDatabase db = helper.getWritableDatabase();
        // Runs outside a transaction and removes all rows, but the table itself stays.
        db.execSQL("DELETE FROM " + "tblDogType");
    }
    
    public static CDogTypeItem[] loadDogTypes()
    {
        SQLiteDatabase db = helper.getWritableDatabase();
        
        String sql = String.format("SELECT * FROM %s", "tblDogType");
        ArrayList<CDogTypeItem> dtypes = new ArrayList<CDogTypeItem>();
        Cursor cursor = db.rawQuery(sql, null);
        
        if (cursor != null && cursor.moveToFirst())
        {
            do
            {
                DogTypeItem item = new DogTypeItem(cursor);
                CDogTypeItem type = new CDogTypeItem();
                // Copies each field through DogTypeItem's getters into a fresh CDogTypeItem.
                type.subType = item.getSubType();
                type.mainType = item.getMainType();
                type.priority = item.getPriority();
                type.isPlaySpeed = item.getIsPlaySpeed();
                type.setDogName(item.getDogName());
                type.setDescription(item.getDescription());
                dtypes.add(type);
            }while (cursor.moveToNext());
            cursor.close();
            return dtypes.toArray(new CDogTypeItem[dtypes.size()]);
        }
        // An empty table yields null rather than an empty array.
        cursor.close();
        return null;
    }
}
