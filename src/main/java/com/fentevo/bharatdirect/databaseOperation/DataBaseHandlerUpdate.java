/*
 * Writes an edited cart item back to the local SQLite cart table, matching the row by its ItemID,
 * through one handler that is created on first use and then shared.
 */
package com.fentevo.bharatdirect.databaseOperation;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.fentevo.bharatdirect.ModelClasses.SubHeadingRecords;

public class DataBaseHandlerUpdate extends DataBaseHandler {

    /**
     * The test base sets this field back to null before each test, so no handler keeps an earlier
     * test's context.
     */
    public  static  DataBaseHandlerUpdate instance;

    public DataBaseHandlerUpdate(Context context) {
        super(context);
    }

    /**
     * Only the first call's context is used; later calls return the same handler whatever context
     * they pass.
     */
    public static DataBaseHandlerUpdate getInstance(Context context) {
        if (instance == null) {
            instance = new DataBaseHandlerUpdate(context);
        }
        return instance;
    }

    /**
     * Rewrites the cart row with this ItemID from the record, with the same columns that
     * addRecordinMyCartTable fills, and returns the number of rows changed (0 when none match).
     */
    public int updateRecordInMyCartTable(SubHeadingRecords selectedItemDetailToUpdate){
        int updatedRows=0;
        // Opened outside the try, so a failure to open the database reaches the caller rather than
        // giving 0.
        SQLiteDatabase db=this.getWritableDatabase();
        try {
            ContentValues value=new ContentValues();
            value.put(MyCart_ItemSectionID, selectedItemDetailToUpdate.ItemSectionID);
            value.put(MyCart_ItemCount, selectedItemDetailToUpdate.ItemCount);
            value.put(MyCart_ItemName,selectedItemDetailToUpdate.ItemName);
            value.put(MyCart_SectionID,selectedItemDetailToUpdate.SectionID);
            value.put(MyCart_Price,selectedItemDetailToUpdate.Price);
            value.put(MyCart_OfferPrice,selectedItemDetailToUpdate.OfferPrice);
            value.put(MyCart_BharatValue,selectedItemDetailToUpdate.BharatValue);
            value.put(MyCart_BharatMiles,selectedItemDetailToUpdate.BharatMiles);
            value.put(MyCart_ItemImage,selectedItemDetailToUpdate.ItemImage);
            value.put(MyCart_Discount,selectedItemDetailToUpdate.Discount);
            // The ItemID is bound as a string argument, so ItemID 42 gives the clause with ? bound
            // to "42"; the ItemID column itself is left unchanged.
            updatedRows=db.update(MyCartTable, value, MyCart_ItemID+"=?",
                    new String[]{String.valueOf(selectedItemDetailToUpdate.ItemID)});
            db.close();
        }catch (Exception e){
            db.close();
            Log.e("Error ",e.getMessage());
        }
        // Still 0 when the update threw, since the count is only set by a finished update.
        return updatedRows;
    }
}
