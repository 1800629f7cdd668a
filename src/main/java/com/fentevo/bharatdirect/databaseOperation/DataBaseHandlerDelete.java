/*
 * Deletes rows from the shared database, either the cart rows for one item id or every row of a
 * named table.
 */
package com.fentevo.bharatdirect.databaseOperation;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class DataBaseHandlerDelete extends DataBaseHandler {


    public  static  DataBaseHandlerDelete instance;

    public DataBaseHandlerDelete(Context context) {
        super(context);
    }
    /**
     * Creates the instance lazily and keeps the first caller's Context; contexts passed in later
     * calls are ignored.
     */
    public static DataBaseHandlerDelete getInstance(Context context) {
        if (instance == null) {
            instance = new DataBaseHandlerDelete(context);
        }
        return instance;
    }

    public long deleteItemFromCart( final String selectedItemID){
        long deletedRows=-1;
        SQLiteDatabase db=getReadableDatabase();
        // Removes every cart row whose ItemID matches, because ItemID is not unique.
        deletedRows=db.delete(MyCartTable,MyCart_ItemID+"=? ",new String[]{selectedItemID});
        return  deletedRows;
    }

    public Long deleteFullTable(String tableName){
        long deletedRows=-1;
        SQLiteDatabase db=getReadableDatabase();
        // tableName is passed straight through, so it must be one of the table constants from
        // DataBaseHandler.
        deletedRows=db.delete(tableName,null,null);
        return  deletedRows;
    }
}
