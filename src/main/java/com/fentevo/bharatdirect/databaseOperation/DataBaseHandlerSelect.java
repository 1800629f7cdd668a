/*
 * Reads the shared database back into model objects and numbers: main category and category lists,
 * id lookups by name, cart contents, row counts and cart totals. Most methods open the readable
 * database, walk the cursor from moveToFirst, and close both the cursor and the database before
 * returning, so each call reopens the connection; getTotlaInsertedRow and the table-name
 * getTotalPayableAmount close only their cursor. Lookups that find nothing return a fallback
 * instead of failing: -1 for ids, 0 for counts and totals, false for existence and an empty list
 * for lists.
 */
package com.fentevo.bharatdirect.databaseOperation;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.fentevo.bharatdirect.ModelClasses.Categories;
import com.fentevo.bharatdirect.ModelClasses.MainCategories;
import com.fentevo.bharatdirect.ModelClasses.SubHeadingRecords;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DataBaseHandlerSelect extends DataBaseHandler {

    public static DataBaseHandlerSelect instance;


    public DataBaseHandlerSelect(Context context) {
        super(context);
    }

    public static DataBaseHandlerSelect getInstance(Context context) {
        if (instance == null) {
            instance = new DataBaseHandlerSelect(context);
        }
        return instance;
    }


    public List<MainCategories> getMainCategoryList() {
        Cursor resultSet = null;
        List<MainCategories> getMainCatList = new ArrayList<MainCategories>();

        SQLiteDatabase db = this.getReadableDatabase();
        try {
            // CloudinaryDetails is selected but never read, so the returned objects carry only the
            // id and the name.
            String query = "Select "+Key_MainCategoryId+","+MainCategoryName+","+MainCategory_CloudinaryDetails +" From "+MainCategoryMaster;
            resultSet = db.rawQuery(query, null);

            if (resultSet.moveToFirst()) {
                do {
                    MainCategories MCDetail = new MainCategories();
                    // The id is read with getDouble, so a stored integer 5 comes back as 5.0.
                    MCDetail.MainCategoryID = resultSet.getDouble(0);
                    MCDetail.MainCategoryName = resultSet.getString(1);
                    getMainCatList.add(MCDetail);
                } while (resultSet.moveToNext());
            }
            resultSet.close();
            db.close();
        } catch (Exception e) {
            resultSet.close();
            db.close();
            Log.e("error  ", e.getMessage());
        }
        return getMainCatList;
    }
    /**
     * Parses a JSON object string and returns its secure_url field: for {"secure_url":"a"} it
     * returns a, and for {} it returns an empty string. Malformed JSON or a missing secure_url key
     * throws a JSONException, which is caught, so the result is also an empty string.
     */
    public static String getImageUrlFromRawJson(String rawJsonString){
        String imageUrl="";
        try {
            JSONObject jsonObjectResult=new JSONObject(rawJsonString);
            if (jsonObjectResult.length()>0){
                imageUrl= jsonObjectResult.getString("secure_url");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return imageUrl;
    }

    public List<Categories> getCategoryList(String mainCategoryName) {
        Cursor resultset = null;
        List<Categories> getSubMainCatList = new ArrayList<Categories>();

        SQLiteDatabase db = this.getReadableDatabase();
        // The subquery maps the name to its MainCategory_Id; an unknown name gives null, nothing
        // matches and the list comes back empty. If several main categories share the name, SQLite
        // uses the first row the subquery returns, and only category names are filled in.
        resultset = db.rawQuery("Select "+Category_CategoryName+" From "+CategoryMaster+" Where "+Category_MainCategoryID+
                                "=(Select "+Key_MainCategoryId+" From "+MainCategoryMaster+" Where "+MainCategoryName+"=?)",
                                new String[]{String.valueOf(mainCategoryName)});
        try {
            if (resultset.moveToFirst()) {
                do {
                    Categories subcat = new Categories();
                    subcat.CategoryName = resultset.getString(0);
                    getSubMainCatList.add(subcat);
                } while (resultset.moveToNext());
            }
            resultset.close();
            db.close();
        } catch (Exception e) {
            resultset.close();
            db.close();
            Log.e("error  ", e.getMessage());
        }
        return getSubMainCatList;
    }


    public int getMainCategoryID(String mainCategoryName){
        int mainCategoryID=-1;

        SQLiteDatabase db=this.getReadableDatabase();
        // Loops over all matches and keeps the last one, so duplicate names return the id of the
        // last row read; no match leaves -1.
        Cursor cursor=db.rawQuery("Select "+Key_MainCategoryId+" From "+MainCategoryMaster+" Where "+MainCategoryName+"=?",
                new String[]{String.valueOf(mainCategoryName)});
        try {
            if (cursor.moveToFirst()){
                do {
                    mainCategoryID=cursor.getInt(0);
                }while (cursor.moveToNext());
            }
            cursor.close();
            db.close();
        }catch (Exception e){
            cursor.close();
            db.close();
            Log.e("Error",e.getMessage());
        }

        return mainCategoryID;
    }


    public int getCategory(String categoryName){
        int category=-1;

        SQLiteDatabase db=this.getReadableDatabase();
        // Works like getMainCategoryID: the last matching CategoryId wins, and a name that is not
        // stored gives -1.
        Cursor cursor=db.rawQuery("Select "+Category_CategoryId+" From "+CategoryMaster+" Where "+Category_CategoryName+"=?",
                new String[]{String.valueOf(categoryName)});
        try {
            if (cursor.moveToFirst()){
                do {
                    category=cursor.getInt(0);
                }while (cursor.moveToNext());
            }
            cursor.close();
            db.close();
        }catch (Exception e){
            cursor.close();
            db.close();
            Log.e("Error",e.getMessage());
        }

        return category;
    }

    public int getItemCount(double itemID){
        int itemCount=0;

        SQLiteDatabase db=this.getReadableDatabase();
        // itemID is concatenated as a double, so 12 becomes ItemID=12.0; SQLite treats the stored
        // integer 12 and the real 12.0 as equal, so the row matches. Returns the last matching
        // count, or 0 when the item is not in the cart.
        Cursor cursor=db.rawQuery("Select "+MyCart_ItemCount+" From "+MyCartTable+" Where "+MyCart_ItemID+"="+itemID,null);
        try {
            if (cursor.moveToFirst()){
                do {
                    itemCount=cursor.getInt(0);
                }while (cursor.moveToNext());
            }
            cursor.close();
            db.close();
        }catch (Exception e){
            cursor.close();
            db.close();
            Log.e("Error",e.getMessage());
        }

        return itemCount;
    }

    public boolean checkItemForExistence(double itemId){
        Cursor cursor=null;
        SQLiteDatabase db=this.getReadableDatabase();
        String qu="Select "+MyCart_Key_Cart_ID+" From "+MyCartTable+" Where "+MyCart_ItemID+"="+itemId;
        try {
            cursor=db.rawQuery(qu,null);

            // Any matching row counts as present, even one with an ItemCount of 0; an exception
            // also returns false.
            if((cursor.getCount()>0)){
                cursor.close();
                db.close();
                return true;
            }else {
                cursor.close();
                db.close();
                return false;
            }
        }catch (Exception e){
            if (cursor!=null)cursor.close();
            db.close();
        }
        return false;

    }

    public int getTotlaInsertedRow(String tableName){
        SQLiteDatabase db=this.getReadableDatabase();
        // tableName goes into the SQL unquoted, so it must be one of the table constants; the
        // result is the number of rows in that table.
        Cursor cursor=db.rawQuery("Select * From "+tableName,null);
        int count=cursor.getCount();
        cursor.close();
       return count;
    }

    public double getTotalPayableAmount(String tableName){
        SQLiteDatabase db=this.getReadableDatabase();
        Cursor cursor=db.rawQuery("Select * From "+tableName,null);
        // Reads column index 7 of the first row only, in the named table's declared column order,
        // and gives 0 for an empty table; later rows are ignored.
        double amount=cursor.moveToFirst()?cursor.getDouble(7)+0:0;
        cursor.close();
        return amount;
    }

    public ArrayList<SubHeadingRecords> getSelectedItemFromMyCart(){
        ArrayList<SubHeadingRecords> myCartItemList=new ArrayList<SubHeadingRecords>();
        SQLiteDatabase db=this.getReadableDatabase();
        // IfNull turns null columns into 0, so a cart row without ItemName or ItemImage gives the
        // string 0 from getString instead of null. Rows come back sorted by ItemID.
        String query="Select " +
                "IfNull("+MyCart_ItemSectionID+",0) As "+MyCart_ItemSectionID+"," +
                "IfNull("+MyCart_ItemID+",0) As "+MyCart_ItemID+"," +
                "IfNull("+MyCart_ItemName+",0) As "+MyCart_ItemName+"," +
                "IfNull("+MyCart_SectionID+",0) As "+MyCart_SectionID+"," +
                "IfNull("+MyCart_Price+",0) As "+MyCart_Price+"," +
                "IfNull("+MyCart_OfferPrice+",0) As "+MyCart_OfferPrice+"," +
                "IfNull("+MyCart_BharatValue+",0) As "+MyCart_BharatValue+"," +
                "IfNull("+MyCart_BharatMiles+",0) As "+MyCart_BharatMiles+"," +
                "IfNull("+MyCart_ItemImage+",0) As "+MyCart_ItemImage+"," +
                "IfNull("+MyCart_ItemCount+",0) As "+MyCart_ItemCount+"," +
                "IfNull("+MyCart_Discount+",0) As "+MyCart_Discount+
                " From "+MyCartTable+" order by "+MyCart_ItemID;
        Cursor cursor=db.rawQuery(query,null);
        try {
            if (cursor.moveToFirst()){
                do {
                    SubHeadingRecords selectedItem=new SubHeadingRecords();
                    selectedItem.ItemSectionID=cursor.getDouble(0);
                    selectedItem.ItemID=cursor.getDouble(1);
                    selectedItem.ItemName=cursor.getString(2);
                    selectedItem.SectionID=cursor.getDouble(3);
                    // Price is a Text column; getDouble converts its numeric text, so a stored 120
                    // becomes 120.0.
                    selectedItem.Price=cursor.getDouble(4);
                    selectedItem.OfferPrice=cursor.getDouble(5);
                    selectedItem.BharatValue=cursor.getDouble(6);
                    selectedItem.BharatMiles=cursor.getDouble(7);
                    selectedItem.ItemImage=cursor.getString(8);
                    // These cursor indexes follow the select list above, not MyCart's table order,
                    // so reordering that list means changing them too.
                    selectedItem.ItemCount=cursor.getInt(9);
                    selectedItem.Discount=cursor.getInt(10);
                    myCartItemList.add(selectedItem);
                }while (cursor.moveToNext());
            }
            cursor.close();
            db.close();
        }catch (Exception e){
            cursor.close();
            db.close();
            Log.e("Error",e.getMessage());
        }
        return myCartItemList;
    }

    /**
     * Sums OfferPrice × ItemCount over the whole cart, and an empty cart gives 0. OfferPrice is
     * read with getDouble, so a stored 49.5 with a count of 2 adds 99.
     */
    public double getTotalPayableAmount(){
        double totalAmount=0;
        List<SubHeadingRecords> myCartItemList=new ArrayList<SubHeadingRecords>();
        SQLiteDatabase db=this.getReadableDatabase();
        // IfNull makes a null count or offer price read as 0, so such a row adds nothing to the
        // total.
        String query="Select " +
                "IfNull("+MyCart_ItemCount+",0) As "+MyCart_ItemCount+"," +
                "IfNull("+MyCart_OfferPrice+",0) As "+MyCart_OfferPrice+
                " From "+MyCartTable;
        Cursor cursor=db.rawQuery(query,null);
        try {
            if (cursor.moveToFirst()){
                do {
                    SubHeadingRecords selectedItem=new SubHeadingRecords();
                    selectedItem.ItemCount=cursor.getInt(0);
                    selectedItem.OfferPrice=cursor.getDouble(1);
                    totalAmount=totalAmount+selectedItem.OfferPrice*selectedItem.ItemCount;

                    myCartItemList.add(selectedItem);
                }while (cursor.moveToNext());
            }
            cursor.close();
            db.close();
        }catch (Exception e){
            cursor.close();
            db.close();
            Log.e("Error",e.getMessage());
        }
        return totalAmount;
    }
}
