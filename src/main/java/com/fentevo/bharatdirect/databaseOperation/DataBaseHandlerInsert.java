/*
 * Writes the login status, category lists and cart items into the shared database. Each method
 * opens the writable database, does its inserts inside one transaction and closes the database
 * before returning, so the next call on this singleton reopens it through getWritableDatabase.
 * Nothing here checks for existing rows, so repeating a call adds duplicate rows.
 */
package com.fentevo.bharatdirect.databaseOperation;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.fentevo.bharatdirect.ModelClasses.Categories;
import com.fentevo.bharatdirect.ModelClasses.MainCategories;
import com.fentevo.bharatdirect.ModelClasses.SubHeadingRecords;

import java.util.List;

public class DataBaseHandlerInsert extends DataBaseHandler {

    public  static  DataBaseHandlerInsert instance;

    public DataBaseHandlerInsert(Context context) {
        super(context);
    }

    /**
     * Lazily built singleton that keeps the first Context it is given.
     */
    public static DataBaseHandlerInsert getInstance(Context context) {
        if (instance == null) {
            instance = new DataBaseHandlerInsert(context);
        }
        return instance;
    }

    /**
     * Returns the new row id, or -1 when SQLiteDatabase.insert fails or an exception is caught.
     */
    public long insertIntoLoginStatus(int loginstatus,String email){
        long insertedId = -1;
        SQLiteDatabase db = this.getWritableDatabase();
        try{
            ContentValues val = new ContentValues();
            db.beginTransaction();
            val.put(Mail, email);
            val.put(StatusResponse, loginstatus);
            insertedId = db.insert(LoginStatusChecker, null, val);
            db.setTransactionSuccessful();
            db.endTransaction();
            db.close();
        }catch (Exception e){
            Log.e("Status insertion failed",e.getMessage());
            db.close();
        }
        return insertedId;
    }


public void addRecordIntoMainCategory(List<MainCategories> mainCategoryList){
    SQLiteDatabase db=this.getWritableDatabase();
    try {
        // One ContentValues is reused for every row; each put overwrites the same two keys, so
        // each insert carries only the current category's values.
        ContentValues value=new ContentValues();
        db.beginTransaction();
        for (MainCategories categories : mainCategoryList) {
            value.put(Key_MainCategoryId,categories.MainCategoryID);
            value.put(MainCategoryName,categories.MainCategoryName);
            // SQLiteDatabase.insert returns -1 for a row it cannot add instead of throwing, so the
            // loop continues with the next category.
            db.insert(MainCategoryMaster, null, value);
        }
        // Marking the transaction successful before endTransaction commits all rows together; an
        // empty list commits nothing.
        db.setTransactionSuccessful();
        db.endTransaction();
        db.close();
    }catch (Exception e){
        // Ending the transaction without setTransactionSuccessful rolls back every row inserted in
        // this call.
        db.endTransaction();
        db.close();
        Log.e("Error ",e.getMessage());
    }
}

    public void addRecordIntoSubCategory(List<Categories> categoriesList){
        SQLiteDatabase db=this.getWritableDatabase();
        try {
            ContentValues value=new ContentValues();
            db.beginTransaction();
            for (Categories cat : categoriesList) {
                value.put(Category_CategoryId,cat.CategoryID);
                // Stores the parent id from SubMainCategoryID, which getCategoryList later matches
                // against MainCategory_Id.
                value.put(Category_MainCategoryID,cat.SubMainCategoryID);
                value.put(Category_CategoryName,cat.CategoryName);
                db.insert(CategoryMaster, null, value);
            }
            db.setTransactionSuccessful();
            db.endTransaction();
            db.close();
        }catch (Exception e){
            db.endTransaction();
            db.close();
            Log.e("Error ",e.getMessage());
        }
    }

    public  long addRecordinMyCartTable(SubHeadingRecords selectedItemDetailToInsert){
        long insertedId=-1;
        SQLiteDatabase db=this.getWritableDatabase();
        try {
            ContentValues value=new ContentValues();
            db.beginTransaction();

            value.put(MyCart_ItemSectionID, selectedItemDetailToInsert.ItemSectionID);
            value.put(MyCart_ItemID, selectedItemDetailToInsert.ItemID);
            value.put(MyCart_ItemCount, selectedItemDetailToInsert.ItemCount);
            value.put(MyCart_ItemName,selectedItemDetailToInsert.ItemName);
            value.put(MyCart_SectionID,selectedItemDetailToInsert.SectionID);
            value.put(MyCart_Price,selectedItemDetailToInsert.Price);
            value.put(MyCart_OfferPrice,selectedItemDetailToInsert.OfferPrice);
            value.put(MyCart_BharatValue,selectedItemDetailToInsert.BharatValue);
            value.put(MyCart_BharatMiles,selectedItemDetailToInsert.BharatMiles);
            value.put(MyCart_ItemImage,selectedItemDetailToInsert.ItemImage);
            value.put(MyCart_Discount,selectedItemDetailToInsert.Discount);
            // Returns the new cart row id, or -1 if the insert or any put before it fails.
            insertedId = db.insert(MyCartTable, null, value);

            db.setTransactionSuccessful();
            db.endTransaction();
            db.close();
        }catch (Exception e){
            db.endTransaction();
            db.close();
            Log.e("Error ",e.getMessage());
        }
        return  insertedId;
    }
}
