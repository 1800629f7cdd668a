/*
 * Declares the names of the app's local SQLite database, its tables and its columns as shared
 * constants, and creates the ten tables when the database is first opened. The Delete, Insert and
 * Select handlers subclass it, so they inherit both the constants and SQLiteOpenHelper's lazy
 * open-and-create behaviour. Every CREATE statement uses If Not Exists, which lets onUpgrade
 * simply rerun onCreate: tables that already exist keep their old columns, and only missing tables
 * are added.
 */
package com.fentevo.bharatdirect.databaseOperation;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DataBaseHandler extends SQLiteOpenHelper {

    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade on existing installs; because onUpgrade
     * only reruns onCreate, a column added here to an existing table would not reach those
     * installs.
     */
    public static final int DATABASE_VERSION = 1;
    public static final String DATABASE_NAME = "OnlineShop.db";

    //MainCategory..................
    final public static String MainCategoryMaster = "MainCategoryDetail";
    /**
     * Holds the main category id that comes with the data; CategoryDetail.MainCategoryId refers to
     * it and the Select lookups return it, while Key_MC_ID is only the local autoincrement row
     * key.
     */
    final public static String Key_MainCategoryId = "MainCategory_Id";
    public static final String Key_MC_ID = "Id";
    final public static String MainCategoryName = "MainCategoryName";
    /**
     * Created as Text; addRecordIntoMainCategory never writes it or MainCategoryCreateDate, so the
     * rows it adds leave both null.
     */
    final public static String MainCategory_CloudinaryDetails = "CloudinaryDetails";
    final public static String CreatedDate_MainCategory = "MainCategoryCreateDate";

    //Category..................
    final public static String CategoryMaster = "CategoryDetail";
    /**
     * Several tables reuse the column name Id for their own autoincrement key, so only the table
     * name tells which Id is meant.
     */
    final public static String Category_ID = "Id";
    final public static String Category_CategoryId = "CategoryId";
    /**
     * Links each category to MainCategoryDetail.MainCategory_Id, not to that table's Id column;
     * the subquery in getCategoryList depends on this link.
     */
    final public static String Category_MainCategoryID = "MainCategoryId";
    final public static String Category_CategoryName = "CategoryName";
    final public static String Category_CreatedDate = "CreatedDate";

    // login
    public static final String LoginStatusChecker = "LoginStatusChecker";
    public static final String Key_Id = "Key_id";
    public static final String Mail = "Mail_Id";
    /**
     * Declared Integer; insertIntoLoginStatus writes its int loginstatus here next to the mail
     * text.
     */
    public static final String StatusResponse = "StatusResponse";

    // Nature Of Business table
    public static final String Table_NatureOfBusinessMaster = "NatureBusinessTable";
    public static final String Key_NatureOfBusiness = "NatureOfBusiness";
    public static final String Key_NBID = "NBID";
    public static final String Key_NatureOfBusinessCode = "NatureOfBusinessCode";
    public static final String Key_NatureOfBusinessPrefix = "NatureOfBusinessPrefix";

    //My Cart Table
    public static final String MyCartTable = "MyCart";
    public static final String MyCart_Key_Cart_ID = "Id";
    /**
     * These two columns are created, but addRecordinMyCartTable never sets them, so the cart rows
     * it adds hold null here.
     */
    public static final String MyCart_MainCategoryID = "SelectedMainCategoryID";
    public static final String MyCart_CategoryID = "SelectedCategoryID";
    public static final String MyCart_ItemSectionID = "ItemSectionID";
    /**
     * The cart lookups and deletes key on this column; it has no unique constraint, so several
     * rows can share one ItemID.
     */
    public static final String MyCart_ItemID = "ItemID";
    public static final String MyCart_ItemCount = "ItemCount";
    public static final String MyCart_ItemName = "ItemName";
    public static final String MyCart_SectionID = "SectionID";
    /**
     * Declared Text while OfferPrice is Integer; getSelectedItemFromMyCart still reads it with
     * getDouble and relies on SQLite converting numeric text.
     */
    public static final String MyCart_Price = "Price"; // real price
    public static final String MyCart_OfferPrice = "OfferPrice";
    public static final String MyCart_BharatValue = "BharatValue";
    public static final String MyCart_BharatMiles = "BharatMiles";
    public static final String MyCart_ItemImage = "ItemImage";
    public static final String MyCart_Discount = "Discount";

    //BannerImageTable
    public static final String BannerImageTable = "BannerImages";
    public static final String BannerImage_ID = "Id";
    public static final String BannerImage_URL = "BannerImageUrl";

    //Delivery Detail Table
    public static final String DeliveryDetailTable = "DeliveryDetail";
    public static final String DeliveryDetailId = "DeliveryDetailID";
    public static final String Delivery_House = "House";
    public static final String Delivery_Street = "Street";
    public static final String Delivery_Area = "Area";
    public static final String Delivery_ResidentComplex = "ResidentialComplex";
    public static final String Delivery_LandMark = "LandMark";
    public static final String Delivery_City = "City";
    public static final String Delivery_State = "State";
    public static final String Delivery_Pincode = "Pincode";
    public static final String Delivery_Mobile = "Mobile";
    /**
     * Declared Double, unlike the Integer id columns elsewhere; TimeSlotTable.TimeSlotID has the
     * same type.
     */
    public static final String Delivery_TimeSlotID = "TimeSlotID";
    public static final String Delivery_Date = "DeliveryDate";
    public static final String Delivery_PaymentTypeID = "PaymentTypeID";
    public static final String Delivery_FromTimeToTime = "FromTimeToTime";

    //Payment Status Table
    public static final String PaymentStatusTable = "PaymentStatus";
    public static final String Payment_ID = "Id";
    public static final String Payment_ProductInfo = "ProductInfo";
    public static final String Payment_ItemAmount = "ItemAmount";
    public static final String Payment_TotalAmount = "TotalAmount";
    public static final String Payment_TransactionID = "TransactionID";
    public static final String Payment_TransactionDate = "TransactionDate";
    public static final String Payment_TransactionStatus = "TransactionStatus";

    // Search Detail Table
    public static final String SearchDetailTable = "SearchDetail";
    /**
     * Same text as MyCart_ItemName; SearchDetail has only this column and no declared primary key.
     */
    public static final String Search_ItemName = "ItemName";

    // Time slot Table
    public static final String TimeSlots = "TimeSlot";
    /**
     * TimeSlots above names a column inside TimeSlotTable, not a table; TimeID is that table's
     * autoincrement key and TimeSlotID is a Double column.
     */
    public static final String TimeID = "TimeID";
    public static final String TimeSlotTable = "TimeSlotTable";
    public static final String TimeSlotID = "TimeSlotID";

    //State Table
    public static final String StateTable = "StateTable";
    public static final String StateID = "StateID";
    public static final String StateName = "StateName";




    /**
     * No CursorFactory is passed, so default cursors are used; each subclass singleton is its own
     * helper on the same OnlineShop.db file.
     */
    public DataBaseHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // All ten statements share one try, so a failure in any of them skips the ones after it;
        // the exception is only logged, so SQLiteOpenHelper treats creation as finished and
        // records the version.
        try {
            db.execSQL(" Create Table If Not Exists " + MainCategoryMaster + " ( " + Key_MC_ID + " Integer Primary Key Autoincrement, " +
                    Key_MainCategoryId + " Integer, " + MainCategoryName + " Text, " +
                    MainCategory_CloudinaryDetails + " Text," + CreatedDate_MainCategory + " Text )");
            db.execSQL(" Create Table If Not Exists "+CategoryMaster +" ( "+ Category_ID +" Integer Primary Key Autoincrement, "+Category_CategoryId+" Integer, "+
                    Category_CategoryName + " Text, " + Category_MainCategoryID + " Integer, " + Category_CreatedDate + " Text)" );
            // This column order fixes the cursor indexes of Select * on MyCart: Id 0,
            // SelectedMainCategoryID 1, SelectedCategoryID 2, ItemSectionID 3, ItemID 4, ItemCount
            // 5, ItemName 6, SectionID 7, and so on.
            db.execSQL(" Create Table If Not Exists "+MyCartTable+" ( "+MyCart_Key_Cart_ID+" Integer Primary Key Autoincrement, " +
                    MyCart_MainCategoryID + " Integer, "+MyCart_CategoryID+" Integer, "+MyCart_ItemSectionID+ " Integer, "+MyCart_ItemID+
                    " Integer,"+MyCart_ItemCount+" Integer, "+MyCart_ItemName+" Text, "+ MyCart_SectionID + " Integer, "+MyCart_Price+" Text, "+
                    MyCart_OfferPrice + " Integer, "+MyCart_BharatValue+" Integer, "+MyCart_BharatMiles + " Integer, "+MyCart_ItemImage + " Text, "+
                    MyCart_Discount + " Integer )");
            db.execSQL(" Create Table If Not Exists "+ LoginStatusChecker+" ( "+ Key_Id+" Integer Primary Key Autoincrement, "+
                    Mail+" Text, "+StatusResponse+" Integer )");
            db.execSQL(" Create Table If Not Exists "+BannerImageTable+" ( "+BannerImage_ID+" Integer Primary key Autoincrement, "+BannerImage_URL+" Text ) ");
            db.execSQL(" Create Table If Not Exists "+DeliveryDetailTable+" ( "+DeliveryDetailId+" Integer Primary Key Autoincrement, "+
                    Delivery_House+" Text, "+Delivery_Street+" Text, "+Delivery_Area+" Text, "+Delivery_ResidentComplex+" Text,"
                    +Delivery_LandMark+" Text, "+Delivery_City+" Text, "+Delivery_State+" Text, "+Delivery_Pincode+" Integer, "
                    +Delivery_Mobile+" Text, "+Delivery_TimeSlotID+" Double, "+Delivery_Date+" Text, "+Delivery_PaymentTypeID+" Integer, "+Delivery_FromTimeToTime+" Text ) ");
            db.execSQL(" Create Table If Not Exists "+PaymentStatusTable+" ( "+Payment_ID+" Integer Primary Key Autoincrement, "+
                   Payment_ProductInfo+" Text, "+Payment_ItemAmount+" Text, "+Payment_TotalAmount+" Text, "+Payment_TransactionID+" Text, "
                    +Payment_TransactionDate+" Text, "+Payment_TransactionStatus+" Text ) ");
            db.execSQL(" Create Table If Not Exists "+SearchDetailTable+" ( "+Search_ItemName+" Text ) ");
            db.execSQL(" Create Table If Not Exists "+ TimeSlotTable+" ( "+ TimeID+" Integer Primary Key Autoincrement, "+TimeSlots+" Text, "+TimeSlotID+" Double ) ");
            db.execSQL(" Create Table If Not Exists "+ StateTable+" ( "+ StateID+" Integer Primary Key Autoincrement, "+StateName+" Text ) ");
        }catch (Exception e){
                Log.e("error ",""+e.getMessage());
                }

    }
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Reruns creation without dropping anything, so stored data survives an upgrade and
        // changed definitions of existing tables are not applied.
        onCreate(db);
    }
}
