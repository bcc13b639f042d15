/*
 * Caches per-grid data blobs in tblGridDog, keyed by grid ID and tagged with a version.
 * getChangedGridVersions reports which grids are missing or hold another version. saveGridDogs
 * stores fresh data, and loadGridDogs reads the blobs for a set of grids. All of these rely on the
 * static helper, which only the private constructor sets, so getInstance must be called first.
 */
package com.selranex.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.selranex.model.CGridItem;
import com.selranex.model.GridDogItem;

import java.util.ArrayList;
import java.util.Iterator;

public final class GridDogStorage
{
    private static GridDogOpenHelper helper = null;
    
    private static GridDogStorage instance = null;
    
    
    /**
     * Returns the number of successful inserts, and a null or empty list returns 0. If the list
     * holds the same gridID twice, the later item's delete removes the row of the earlier one.
     * Only the last item survives, yet both are counted.
     */
    public static int saveGridDogs(ArrayList<GridDogItem> vlist)
    {
        int insertCount = 0;
        if (vlist == null || vlist.size() == 0)
        {
            return insertCount;
        }
        SQLiteDatabase db = helper.getWritableDatabase();
        try
        {
            // The deletes and inserts share this transaction. An exception midway rolls back both,
            // and the old rows remain.
            db.beginTransaction(); 
            Iterator<GridDogItem> iterator = vlist.iterator();

            GridDogItem vitem = null;
            while (iterator.hasNext()) 
            {
                vitem = iterator.next();
                
                // Replace any stored row for this grid with the new one
                db.execSQL(String.format("DELETE FROM %s WHERE %s=%d", "tblGridDog", 
                        "gridID", vitem.getGridID()));
                ContentValues item = vitem.makeDbItemValues();
                
                if (-1 == db.insert("tblGridDog", null, item)) 
                {
                    Log.e("DogTypeDatabase", "cann't insert the grid dog : "+item.toString());
                } 
                else 
                {
                    insertCount++;
                }
            }
            db.setTransactionSuccessful();
        }
        finally 
        {
            db.endTransaction();
        }
        
        return insertCount;
    }
    
    private GridDogStorage(Context context)
    {
        helper = new GridDogOpenHelper(context);
    }
    
    public static synchronized GridDogStorage getInstance(Context context)
    {
        if (instance == null)
        {
            instance = new GridDogStorage(context);
        }
        return instance;
    }
    
    // Returns "gridID,version|..." for grids whose stored version differs from gridVersions,
    // unknown grids are reported with version 0; null when there is nothing to report
    public static String getChangedGridVersions(int[] grids, String gridVersions)
    {
        SQLiteDatabase db = helper.getWritableDatabase();
        
        StringBuilder diffVers = new StringBuilder();
        String sql;
        Cursor cursor;
        // Runs one query per grid ID. Example: grids {5, 7} with gridVersions "4", where grid 5 is
        // stored with "3" and grid 7 is absent, builds "5,3|7,0|". Cutting the trailing bar then
        // gives "5,3|7,0".
        for (int i=0; i<grids.length; i++)
        {
            sql = String.format("SELECT %s FROM %s WHERE %s=%d", "gridVers", "tblGridDog", 
                "gridID", grids[i]);
            
            cursor = db.rawQuery(sql, null);
            if (cursor != null && cursor.moveToFirst())
            {
                // Compares the stored version as text with the single gridVersions string, so
                // every grid is checked against the same value.
                if (cursor.getString(0).equals(gridVersions) == false)
                {
                    diffVers.append(grids[i]);
                    diffVers.append(",");
                    diffVers.append(cursor.getString(0));
                    diffVers.append("|");
                }
            }
            else
            {
                diffVers.append(grids[i]);
                diffVers.append(",0|");
            }
            cursor.close();
        }
        
        String diffs = null;
        // A length above 1 means at least one entry was added, and dropping the last character
        // strips the trailing bar.
        if (diffVers.length() > 1)
        {
            diffs = diffVers.substring(0, diffVers.length()-1);
        }
        
        return diffs;
    }
    
    public static void close()
    {
        if (instance != null)
        {
            helper.close();
            instance = null;
        }
    }
     
    public static CGridItem[] loadGridDogs(int[] grids)
    {
        SQLiteDatabase db = helper.getWritableDatabase();
        
        ArrayList<CGridItem> allGrids = new ArrayList<CGridItem>();
        String sql;
        Cursor cursor;
        for (int i=0; i<grids.length; i++)
        {
            sql = String.format("SELECT %s FROM %s WHERE %s=%d", "dataBlob", "tblGridDog", 
                "gridID", grids[i]);
            
            cursor = db.rawQuery(sql, null);
            // Grids with no stored row are skipped, so the result can be shorter than grids.
            // Entries keep the order of grids, and each takes the first matching row.
            if (cursor != null && cursor.moveToFirst())
            {
                CGridItem gr = new CGridItem();
                gr.gridID = grids[i];
                gr.setDataBlob(cursor.getString(0));
                allGrids.add(gr);
            }
            cursor.close();
        }
        
        // Returns null, not an empty array, when none of the requested grids is stored.
        if (allGrids.size() > 0)
        {
            return allGrids.toArray(new CGridItem[allGrids.size()]);
        }
        else
        {
            return null;
        }
    }
}
