/*
 * Shows one product's details. On start it reads an item ID (a double) and an optional pincode
 * from the launching intent, posts the ID, the access key and a pincode to the product-details
 * URL, and parses the JSON reply's Table, Table2, Table3 and Table4 arrays into the activity-level
 * lists subRecordsList, slidePicList and alsoLst. ProductDetailsAdapter draws each record in a
 * RecyclerView, pairs it by position with an offer row, and fills an image pager through
 * SlidingImage_Adapter from slidePicList. Its add, plus and minus buttons read the current
 * quantity from the local cart database, write the new quantity back, and refresh the cart badge
 * txCart. Tapping an offer card refills the same shared lists for the offered item and attaches a
 * new adapter.
 */
package com.fentevo.bharatdirect.Activitys;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.VolleyError;
import com.fentevo.bharatdirect.ApplicationConfigure.ApplicationConfigure;
import com.fentevo.bharatdirect.ModelClasses.AlsoOffwer;
import com.fentevo.bharatdirect.ModelClasses.SubHeadingRecords;
import com.fentevo.bharatdirect.R;
import com.fentevo.bharatdirect.SharedPreferenceManager.PincodeSharf;
import com.fentevo.bharatdirect.Support.AlertDialogManager;
import com.fentevo.bharatdirect.Support.ConnectionDetector;
import com.fentevo.bharatdirect.Support.CustomVolley;
import com.fentevo.bharatdirect.databaseOperation.DataBaseHandlerDelete;
import com.fentevo.bharatdirect.databaseOperation.DataBaseHandlerInsert;
import com.fentevo.bharatdirect.databaseOperation.DataBaseHandlerSelect;
import com.fentevo.bharatdirect.databaseOperation.DataBaseHandlerUpdate;
import com.squareup.picasso.Picasso;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductDetailsActivity extends AppCompatActivity {

    /**
     * Receives a new ProductDetailsAdapter after each successful parse; until then it stays empty.
     */
    RecyclerView rcProduct;

    /**
     * Hold the values from the last Table3 row read, and every record parsed afterwards copies
     * them. With several feature rows only the last pair reaches the records. With an empty Table3
     * they keep what an earlier parse left, null at first.
     */
    String featureName, featureDesc;
    /**
     * Cart badge; both this activity and the adapter write its count.
     */
    TextView txCart;
    ConnectionDetector cd;
    AlertDialogManager alert;
    ImageView btnCart;

    /**
     * Progress dialog, not cancelable, shown before each request and dismissed in every response
     * path.
     */
    Dialog pd;
    ImageView imBack;

    /**
     * Built in the field initializer, before onCreate runs, with this activity as its context.
     */
    DataBaseHandlerSelect dbSelect = new DataBaseHandlerSelect(this);
    private static String TAG = "ProductDetailsActivity";

    /**
     * The adapter reads alsoLst and slidePicList straight from these activity fields rather than
     * from copies. Clearing them during a reload therefore changes what already-bound rows and
     * pagers use.
     */
    List<SubHeadingRecords> subRecordsList = new ArrayList<>();
    List<String> slidePicList = new ArrayList<>();
    private ArrayList<AlsoOffwer> alsoLst = new ArrayList<>();
    /**
     * Sent as String.valueOf(itemID), so an ID of 25 goes out as "25.0".
     */
    double itemID;
    /**
     * Defaults to "" when the extra is absent. The requests do not read this field;
     * getProductDetails takes the pincode from PincodeSharf.
     */
    private String pincode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_details2);

        // Must run before setItemCountToCart below, because that method writes to txCart.
        getControls();

        Intent intent = getIntent();
        if (intent != null) {
            // Falls back to 0 when the intent has no "details" extra.
            itemID = intent.getDoubleExtra("details", 0);
            pincode= intent.getStringExtra("Pincode");
            if(pincode==null){
                pincode="";
            }
        }

        pd = new Dialog(ProductDetailsActivity.this, R.style.CustomDialog);
        pd.setContentView(R.layout.progress_dialog);
        pd.setCancelable(false);
        // A transparent window background lets only the progress_dialog layout show.
        pd.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        TextView tv = pd.findViewById(R.id.id_tv_loadingmsg);
        Typeface custom_font = Typeface.createFromAsset(getAssets(), "fonts/Aller_Rg" + ".ttf");
        tv.setTypeface(custom_font);
        tv.setText("Loading ...");


        cd = new ConnectionDetector(ProductDetailsActivity.this);
        // The badge starts from the number of rows already in the MyCart table, before any network
        // call.
        setItemCountToCart(dbSelect.getTotlaInsertedRow("MyCart"));

        alert = new AlertDialogManager();
        // Without a connection, only the alert is shown and the list stays empty; the click
        // listeners below are attached in both branches.
        if (cd.isConnectingToInternet()) {

            // slidePicList must be empty before the request, because the response handler appends
            // to it without clearing it.
            subRecordsList.clear();
            slidePicList.clear();
            getProductDetails();
        } else {
            alert.showAlertDialog(ProductDetailsActivity.this, "No Connection", "Please check your internet connection.", true);

        }

        onClickListener();
    }

    /**
     * Posts the request and, in the callback, fills the three lists. It attaches the adapter only
     * when both Table parsing and a non-empty Table4 succeed.
     */
    private void getProductDetails() {

        HashMap<String, String> request = new HashMap<>();
        request.put("ItemID", String.valueOf(itemID));
        request.put("AccessKey", ApplicationConfigure.Token);
        // The pincode comes from shared preferences, and null is replaced by "" so the map never
        // holds a null value.
        request.put("PinCode", (PincodeSharf.getPincode(ProductDetailsActivity.this) == null) ? "" : PincodeSharf.getPincode(ProductDetailsActivity.this));
        if (pd != null) {
            pd.show();
        }
        Log.i("request", request.toString());
        CustomVolley.getInstance().postVolley(ProductDetailsActivity.this, ApplicationConfigure.ProductDetailsUrl, request, TAG, new CustomVolley.IRequestCallbacks() {
            @Override
            public void onStringResponse(String response) {
                // A null or empty body goes to the else branch, which dismisses the dialog and
                // shows "Response is Empty.".
                if (response!= null && !response.isEmpty()) {

                    Log.i("checkResponse",response);

                    if (pd != null) {
                        if(pd.isShowing())
                            pd.dismiss();
                    }
                    try {
                        // Only these two lists are cleared here; slidePicList relies on the
                        // clearing done in onCreate.
                        alsoLst.clear();
                        subRecordsList.clear();
                        JSONObject jsonObject = new JSONObject(response);

                        // Each Table2 row adds one image URL in order. Index 0 becomes each
                        // record's image, and the pager pages follow this order.
                        JSONArray imageRows = jsonObject.getJSONArray("Table2");
                        for (int i = 0; i < imageRows.length(); i++) {
                            JSONObject object = imageRows.getJSONObject(i);

                            slidePicList.add(object.getString("ItemImage"));
                        }


                        JSONArray featureRows = jsonObject.getJSONArray("Table3");
                        for (int i = 0; i < featureRows.length(); i++) {
                            JSONObject object = featureRows.getJSONObject(i);

                            featureName = object.getString("FeatureName");
                            featureDesc = object.getString("FeatureDesc");

                        }

                        // Each Table row becomes one SubHeadingRecords. A missing key or a wrong
                        // type throws JSONException and jumps to the catch, leaving the list
                        // partly filled with no adapter attached.
                        JSONArray itemRows = jsonObject.getJSONArray("Table");
                        for (int i = 0; i < itemRows.length(); i++) {
                            SubHeadingRecords records = new SubHeadingRecords();


                            JSONObject object = itemRows.getJSONObject(i);

                            records.ItemID = object.getDouble("ItemID");
                            records.ItemName = object.getString("ItemName");
                            records.SortDesc = object.getString("SortDesc");
                            records.ItemDesc = object.getString("ItemDesc");
                            records.Price = object.getDouble("Price");
                            records.OfferPrice = object.getDouble("OfferPrice");
                            records.Discount = object.getInt("Discount");
                            records.OutofStock = object.getBoolean("OutofStock");
                            records.BharatValue = object.getDouble("BharatValue");
                            records.BharatMiles = object.getDouble("BharatMiles");
                            records.ReturnPolicy = object.getString("ReturnPolicy");
                            records.IsShippingFree = object.getString("IsShippingFree");
                            // WeightType is read only on this first load; the offer reload does
                            // not set it.
                            records.weightType = object.getString("WeightType");

                            records.FeatureName = featureName;
                            records.FeatureDesc = featureDesc;


                                // Every record takes the first slide image. A product with no
                                // rows in Table2 keeps none.
                                records.ItemImage = slidePicList.isEmpty() ? null : slidePicList.get(0);


                            // The quantity comes from the local cart database, so a product
                            // already in the cart shows its count on the stepper.
                            if (dbSelect.checkItemForExistence(records.ItemID)) {

                                records.ItemCount = dbSelect.getItemCount(records.ItemID);
                            } else {
                                records.ItemCount = 0;
                            }
                            subRecordsList.add(records);
                        }


                        // Table4 holds the offer rows that onBindViewHolder pairs with records by
                        // index.
                        JSONArray offerRows = jsonObject.getJSONArray("Table4");

                        // With an empty Table4, only the alert is shown and no adapter is
                        // attached, so nothing is displayed even if Table parsed.
                        if(offerRows.length()==0){

                            alert.showAlertDialog(ProductDetailsActivity.this, "Error", "Response is Empty", true);

                        }else{

                            for (int i = 0; i < offerRows.length(); i++) {
                                JSONObject object = offerRows.getJSONObject(i);

                                // The compare ignores case. An entry is added in both branches, so
                                // offer positions stay aligned with record positions.
                                if(object.getString("Status").equalsIgnoreCase("1")){
                                    AlsoOffwer offwer = new AlsoOffwer();

                                    offwer.Status=object.getString("Status");
                                    offwer.ItemID = object.getDouble("ItemID");
                                    offwer.ItemName = object.getString("ItemName");
                                    offwer.Price = object.getDouble("Price");
                                    offwer.OfferPrice = object.getDouble("OfferPrice");
                                    offwer.Discount = object.getInt("Discount");
                                    offwer.BV = object.getDouble("BharatValue");
                                    alsoLst.add(offwer);
                                }
                                else {

                                    AlsoOffwer offwer = new AlsoOffwer();

                                    offwer.Status=object.getString("Status");

                                    alsoLst.add(offwer);

                                }


                            }

                            // Built only in the non-empty Table4 branch. A new layout manager is
                            // set together with each new adapter.
                            ProductDetailsAdapter productDetailsAdapter = new ProductDetailsAdapter(ProductDetailsActivity.this, subRecordsList);
                            rcProduct.setLayoutManager(new LinearLayoutManager(ProductDetailsActivity.this, LinearLayoutManager.VERTICAL, false));
                            rcProduct.setAdapter(productDetailsAdapter);

                        }

                } catch (JSONException e) {
                    // Reached on any missing key or wrong type in the reply. The dialog is
                    // dismissed and the exception text is shown as the alert message.
                    e.printStackTrace();
                    if (pd != null) {
                        if(pd.isShowing())
                            pd.dismiss();
                    }
                        alert.showAlertDialog(ProductDetailsActivity.this, "Error", e.toString(), true);
                    }
                } else {
                    if (pd != null) {
                        if(pd.isShowing())
                            pd.dismiss();
                    }
                    alert.showAlertDialog(ProductDetailsActivity.this, "Error", "Response is Empty.", true);
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // Shows the Volley error text, then dismisses the progress dialog.
                alert.showAlertDialog(ProductDetailsActivity.this, "Error", error.toString(), true);
                if (pd != null) {
                    if(pd.isShowing())
                        pd.dismiss();
                }
            }
        });

    }

    /**
     * Binds the views that onCreate and the adapter use; it must run before any method that
     * touches txCart or rcProduct.
     */
    private void getControls() {
        txCart = findViewById(R.id.txCart);
        rcProduct = findViewById(R.id.rcProductdetails);
        btnCart = findViewById(R.id.btnCart);
        imBack = findViewById(R.id.imBack);
    }


    private void onClickListener() {


        btnCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens CartActivity on top of this one, which stays on the back stack.
                Intent intent = new Intent(ProductDetailsActivity.this, CartActivity.class);
                startActivity(intent);
            }
        });
        imBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }


    /**
     * A count of 0 hides the badge. Any other count is shown as text, so 3 becomes "3", in the
     * bold font. The adapter's setItemCountToCarts does the same without the font change.
     */
    public void setItemCountToCart(int countValue) {
        if (countValue == 0) {

            txCart.setVisibility(View.GONE);
        } else {
            txCart.setVisibility(View.VISIBLE);
            txCart.setText("" + countValue);

            Typeface custom_font = Typeface.createFromAsset(getAssets(), "fonts/Aller_Bd" + ".ttf");
            txCart.setTypeface(custom_font);
            Log.d("error", "");

        }


    }


    /**
     * Draws one product row per record and edits the local cart from its buttons. It shares
     * alsoLst, slidePicList, txCart, pd and rcProduct with the enclosing activity.
     */
    public class ProductDetailsAdapter extends RecyclerView.Adapter<ProductDetailsAdapter.MyView> {

        /**
         * Set in onCreateViewHolder, so they stay null until the first holder is created. These
         * fields hide the activity's own dbSelect inside the adapter.
         */
        DataBaseHandlerSelect dbSelect;
        DataBaseHandlerInsert dbInsert;
        DataBaseHandlerUpdate dbUpdate;
        DataBaseHandlerDelete dbDelete;
        Context context;
        /**
         * Refers to the list passed in; when the activity creates the adapter, this is the
         * activity's own subRecordsList object.
         */
        List<SubHeadingRecords> subRecordsList;


        public ProductDetailsAdapter(Context context, List<SubHeadingRecords> subRecordsList) {
            this.context = context;
            this.subRecordsList = subRecordsList;
        }

        @Override
        public MyView onCreateViewHolder(ViewGroup parent, int viewType) {
            // The helpers are fetched through getInstance on every holder creation.
            dbSelect = DataBaseHandlerSelect.getInstance(context);
            dbInsert = DataBaseHandlerInsert.getInstance(context);
            dbUpdate = DataBaseHandlerUpdate.getInstance(context);
            dbDelete = DataBaseHandlerDelete.getInstance(context);

            LayoutInflater layoutInflater = LayoutInflater.from(context);
            return new MyView(layoutInflater.inflate(R.layout.product_details, parent, false));
        }

        @Override
        public void onBindViewHolder(final MyView holder, int position) {

            if (holder instanceof MyView) {

                // The record at this position supplies every product field below.
                SubHeadingRecords info = subRecordsList.get(position);

                // Positions in alsoLst line up with positions in subRecordsList. A product past the
                // end of a shorter Table4 has no offer row, and its offer card is hidden.
                final AlsoOffwer alsoOffwer=position < alsoLst.size() ? alsoLst.get(position) : new AlsoOffwer();

                // Status null or "0" hides the offer card, and "1" shows and fills it. Any other
                // value leaves the visibility the recycled view already had.
                if(alsoOffwer.Status == null || alsoOffwer.Status.equalsIgnoreCase("0")){
                    holder.crdofferProdecut.setVisibility(View.GONE);
                }else if(alsoOffwer.Status.equalsIgnoreCase("1")){
                    holder.crdofferProdecut.setVisibility(View.VISIBLE);
                    holder.txItemNameOffer.setText(alsoOffwer.ItemName);
                    holder.txItemPriceOffer.setText(String.valueOf(alsoOffwer.OfferPrice));
                    holder.txItemPriceOffOffer.setText(String.valueOf(alsoOffwer.Price));
                    holder.txtBV.setText(String.valueOf("BV  : "+alsoOffwer.BV));
                    // A Discount of 10 shows "10% Off".
                    holder.btnDis.setText(alsoOffwer.Discount+"% Off");
                }

                // OfferPrice is the main price and Price is shown struck through. String.valueOf
                // on a double gives text like "499.0".
                holder.txProductPrice.setText(String.valueOf(info.OfferPrice));
                holder.txProductnme.setText(info.ItemName);
                holder.txOffProductPrice.setText(String.valueOf(info.Price));
                // OR-ing adds the strike-through flag while keeping the view's existing paint
                // flags.
                holder.txOffProductPrice.setPaintFlags(holder.txOffProductPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                holder.txShippingfree.setText(info.IsShippingFree);

                holder.txSortDesc.setText(info.SortDesc);

                // The short description is hidden when it equals the product name, ignoring case.
                if (holder.txSortDesc.getText().toString().equalsIgnoreCase(holder.txProductnme.getText().toString())) {
                    holder.txSortDesc.setVisibility(View.GONE);
                } else {
                    holder.txSortDesc.setVisibility(View.VISIBLE);
                }

                // A Discount of 15 shows "15 % OFF".
                holder.btnDisvount.setText(info.Discount + " % OFF");


                holder.txReturnPolicy.setText(info.ReturnPolicy);
                // A count of 0 shows blank text rather than "0".
                holder.txboths.setText(info.ItemCount>0 ? ""+info.ItemCount : "");
                holder.txtinfo.setTextColor(Color.parseColor("#AFB0B2"));

                // The info text is blanked only when both feature fields are null.
                if (info.FeatureDesc==null &&info.FeatureName==null) {

                    holder.txInfoProduct.setText("");
                } else {
                    holder.txInfoProduct.setText(info.FeatureName+"\n"+info.FeatureDesc);


                }

                // Each bind makes the details-tab underline visible.
                holder.lineProductDts.setVisibility(View.VISIBLE);
                // In stock shows the icon and "In Stock". Out of stock hides the icon and shows
                // "Out of Stock" in red.
                if (info.OutofStock==false){
                    holder.txStock.setVisibility(View.VISIBLE);
                    holder.imgInStock.setVisibility(View.VISIBLE);
                    holder.txStock.setText("In Stock");

                    Typeface custom_font = Typeface.createFromAsset(getAssets(), "fonts/Aller_Rg" + ".ttf");
                    holder.txStock.setTypeface(custom_font);
                }else {
                    holder.imgInStock.setVisibility(View.GONE);
                    holder.txStock.setText("Out of Stock");
                    Typeface custom_font = Typeface.createFromAsset(getAssets(), "fonts/Aller_Rg" + ".ttf");
                    holder.txStock.setTypeface(custom_font);
                    holder.txStock.setTextColor(Color.parseColor("#D31212"));

                }


                // The description is parsed as HTML into a Spanned. String.valueOf then gives its
                // plain text without markup, and that text is loaded into the WebView.
                Spanned html = Html.fromHtml(info.ItemDesc);

                holder.webView.loadDataWithBaseURL(null, String.valueOf(html), "text/html", "utf-8", null);

                // Runs once per image and each pass sets a new pager adapter over the whole list.
                // With no images, the pager gets no adapter and the indicator is not bound.
                for (int i = 0; i < slidePicList.size(); i++) {
                    holder.viewPager.setAdapter(new SlidingImage_Adapter(ProductDetailsActivity.this,slidePicList));
                    holder.circlePageIndicator.setViewPager(holder.viewPager);
                }

                // The click handlers read the record through the button's tag and this field, not
                // through the bound position.
                holder.info = info;

                holder.btnAdd.setTag(holder);
                holder.btnPLus.setTag(holder);
                holder.btnMinus.setTag(holder);


                // A quantity of 0 shows the Add button; any other quantity shows the plus and
                // minus stepper.
                if (info.ItemCount == 0) {
                    holder.llnproductIncreaseDecrease.setVisibility(View.GONE);
                    holder.btnAdd.setVisibility(View.VISIBLE);
                } else {
                    holder.llnproductIncreaseDecrease.setVisibility(View.VISIBLE);
                    holder.btnAdd.setVisibility(View.GONE);
                }

                // Reloads the screen for the offered item's ID. A card hidden with GONE cannot be
                // tapped.
                holder.crdofferProdecut.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getProductDetailss(alsoOffwer.ItemID);
                    }
                });
                // Switches to the details tab by swapping the underline, the text colours and the
                // visible section.
                holder.txtProdectDts.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        holder.lineInfo.setVisibility(View.GONE);
                        holder.txtinfo.setTextColor(Color.parseColor("#AFB0B2"));
                        holder.txtProdectDts.setTextColor(Color.parseColor("#2F2F30"));
                        holder.lineProductDts.setVisibility(View.VISIBLE);
                        holder.llninfo.setVisibility(View.GONE);
                        holder.llnProductDts.setVisibility(View.VISIBLE);
                    }
                });

                // Switches to the info tab, the mirror of the handler above.
                holder.txtinfo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        holder.lineProductDts.setVisibility(View.GONE);
                        holder.lineInfo.setVisibility(View.VISIBLE);
                        holder.txtinfo.setTextColor(Color.parseColor("#2F2F30"));
                        holder.txtProdectDts.setTextColor(Color.parseColor("#AFB0B2"));
                        holder.llnProductDts.setVisibility(View.GONE);
                        holder.llninfo.setVisibility(View.VISIBLE);
                    }
                });


                holder.btnAdd.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Adding needs a saved delivery pincode. Without one, only a dialog is
                        // shown and nothing is written to the cart.
                        if (PincodeSharf.getPincode(context).isEmpty()) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.MyDialogTheme);
                            builder.setTitle("Status");
                            builder.setMessage("Please enter delivery pincode ..");
                            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                            builder.show();


                        } else {

                            MyView myView = (MyView) v.getTag();

                            SubHeadingRecords subRecords = myView.info;

                            // The database, not info.ItemCount, is the source of the current
                            // quantity, so an item not yet in the cart gives 0 and addToCart
                            // receives 1.
                            int itemCount = dbSelect.getItemCount(subRecords.ItemID);

                            addToCart(itemCount + 1, subRecords, myView);

                            holder.btnAdd.setVisibility(View.GONE);
                            holder.llnproductIncreaseDecrease.setVisibility(View.VISIBLE);
                        }
                    }
                });


                holder.btnPLus.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        MyView myView = (MyView) v.getTag();
                        SubHeadingRecords subRecords = myView.info;
                        // Plus always asks for one more than the stored quantity.
                        int itemCount = dbSelect.getItemCount(subRecords.ItemID);

                        addToCart(itemCount + 1, subRecords, myView);
                    }
                });

                holder.btnMinus.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MyView myView = (MyView) v.getTag();

                        SubHeadingRecords subRecords = myView.info;
                        int itemCount = dbSelect.getItemCount(subRecords.ItemID);

                        // Minus at a stored quantity of 1 asks for 0, which removes the row. At 0
                        // it asks for -1, which addToCart ignores.
                        addToCart(itemCount - 1, subRecords, myView);


                    }
                });
            }
        }

        @Override
        public int getItemCount() {

            // A null list counts as zero rows.
            return subRecordsList == null ? 0 : subRecordsList.size();
        }

        /**
         * Sets the holder's quantity text, updates the matching record, then deletes, updates or
         * inserts the cart row. It ends by recounting the badge and rebinding every row.
         */
        public void addToCart(int itemCount, SubHeadingRecords info, MyView holder) {

            // A negative quantity changes nothing.
            if (itemCount < 0) return;

            holder.txboths.setText(itemCount > 0 ? ""+itemCount : "");
            // Finds the first record whose ItemID equals the given one, so the quantity survives
            // the rebind that follows.
            for (SubHeadingRecords subRecords : subRecordsList) {
                if (subRecords.ItemID == info.ItemID) {
                    subRecords.ItemCount = itemCount;
                    break;
                }
            }

            // At 0 the cart row is deleted. The rebind from countTotalItemInCarts then shows Add
            // again, because the record's ItemCount is now 0.
            if (itemCount == 0) {
                holder.btnAdd.setVisibility(View.VISIBLE);

                dbDelete.deleteItemFromCart(String.valueOf(info.ItemID));
                countTotalItemInCarts();
                return;
            }
            // Set before the write because both the insert helper and the update helper take the
            // whole record.
            info.ItemCount = itemCount;
            // An existing row is updated; otherwise a new row is inserted.
            if (dbSelect.checkItemForExistence(info.ItemID)) {

                dbUpdate.updateRecordInMyCartTable(info);
                countTotalItemInCarts();
            } else {
                dbInsert.addRecordinMyCartTable(info);
                countTotalItemInCarts();
            }

        }

        /**
         * Recounts the MyCart rows for the badge, then rebinds all rows so the visibility of Add
         * and the stepper follows the new quantities.
         */
        public void countTotalItemInCarts() {

            setItemCountToCarts(dbSelect.getTotlaInsertedRow("MyCart"));
            notifyDataSetChanged();
        }

        /**
         * Same rule as setItemCountToCart: 0 hides the badge, and any other value is shown as
         * text.
         */
        private void setItemCountToCarts(int countValue) {

            if (countValue == 0) {

                txCart.setVisibility(View.GONE);
            } else {
                txCart.setVisibility(View.VISIBLE);
                txCart.setText("" + countValue);

                Log.d("error", "");

            }
        }


        /**
         * Holds the views of one product_details row and the record last bound to it.
         */
        public class MyView extends RecyclerView.ViewHolder {

            LinearLayout crdofferProdecut;
            TextView txItemNameOffer,txItemPriceOffer,txItemPriceOffOffer,txProductDetails, txtBV,txProductnme, txProductPrice, txOffProductPrice, txtinfo, txInfoProduct, txSortDesc,txShippingfree,txReturnPolicy,txStock;
            View lineProductDts, lineInfo;
            TextView txtProdectDts;

            LinearLayout llnProductDts, llninfo, llnproductIncreaseDecrease;
            ViewPager viewPager;
            CirclePageIndicator circlePageIndicator;
            WebView webView;
            Button btnAdd, btnPLus, btnMinus,btnDisvount,btnDis;
            TextView txboths;
            /**
             * Starts as an empty record in the constructor and is replaced on each bind; the
             * button handlers read it through the view tag.
             */
            SubHeadingRecords info;
            AlsoOffwer alsoOffwrs;
            ImageView imgInStock;



            public MyView(View itemView) {
                super(itemView);

                txItemNameOffer=itemView.findViewById(R.id.txItemNameOffer);
                txItemPriceOffer=itemView.findViewById(R.id.txItemPriceOffer);
                txItemPriceOffOffer=itemView.findViewById(R.id.txItemPriceOffOffer);
                txtBV=itemView.findViewById(R.id.txtBV);
                btnDis=itemView.findViewById(R.id.btnDis);
                // The offer card field is bound to the llnOffer layout.
                crdofferProdecut = itemView.findViewById(R.id.llnOffer);
                txProductnme = itemView.findViewById(R.id.txProductnme);
                txProductPrice = itemView.findViewById(R.id.txProductPrice);
                txOffProductPrice = itemView.findViewById(R.id.txOffProductPrice);
                txProductDetails = itemView.findViewById(R.id.txProductDetails);
                lineProductDts = itemView.findViewById(R.id.lineProductDts);
                txSortDesc = itemView.findViewById(R.id.txSortDesc);
                lineInfo = itemView.findViewById(R.id.lineinfo);
                txtProdectDts = itemView.findViewById(R.id.txtProdectDts);
                txtinfo = itemView.findViewById(R.id.txtinfo);
                viewPager = itemView.findViewById(R.id.viewpagers);
                circlePageIndicator = itemView.findViewById(R.id.indicator);
                webView = itemView.findViewById(R.id.webView);
                txReturnPolicy=itemView.findViewById(R.id.txReturnPolicy);
                // The shipping text view has the id txshipping.
                txShippingfree=itemView.findViewById(R.id.txshipping);
                txStock=itemView.findViewById(R.id.txStock);


                txInfoProduct = itemView.findViewById(R.id.txInfoProduct);
                llninfo = itemView.findViewById(R.id.llnInfo);
                llnProductDts = itemView.findViewById(R.id.llnProductDts);
                btnAdd = itemView.findViewById(R.id.btnAdd);
                llnproductIncreaseDecrease = itemView.findViewById(R.id.llnproductIncreaseDecrease);
                btnMinus = itemView.findViewById(R.id.btnMinus);
                btnPLus = itemView.findViewById(R.id.btnPlus);

                txboths = itemView.findViewById(R.id.txtboths);
                btnDisvount = itemView.findViewById(R.id.btnDisvount);
                info = new SubHeadingRecords();
                alsoOffwrs=new AlsoOffwer();
                imgInStock=itemView.findViewById(R.id.imgInStock);



            }
        }

        // Loads the offered product and replaces the list with its details
        private void getProductDetailss(double itemID) {

            // Sends only ItemID and the access key; unlike the first load, the map has no PinCode
            // entry.
            HashMap<String, String> request = new HashMap<>();
            request.put("ItemID", String.valueOf(itemID));
            request.put("AccessKey", ApplicationConfigure.Token);


            if (pd != null) {
                pd.show();
            }
            // The request tag here is an empty string, while the first load uses TAG.
            CustomVolley.getInstance().postVolley(context, ApplicationConfigure.ProductDetailsUrl, request, "", new CustomVolley.IRequestCallbacks() {
                @Override
                public void onStringResponse(String response) {
                    if (response != null && !response.isEmpty()) {
                        if (pd != null) {
                            if(pd.isShowing())
                                pd.dismiss();
                        }
                        try {

                            // Unlike the first load, all three lists are cleared, so the pager
                            // shows only the offered item's images.
                            alsoLst.clear();
                            subRecordsList.clear();
                            slidePicList.clear();

                            JSONObject jsonObject = new JSONObject(response);

                            JSONArray imageRows = jsonObject.getJSONArray("Table2");
                            for (int i = 0; i < imageRows.length(); i++) {
                                JSONObject object = imageRows.getJSONObject(i);

                                slidePicList.add(object.getString("ItemImage"));
                            }


                            JSONArray featureRows = jsonObject.getJSONArray("Table3");
                            for (int i = 0; i < featureRows.length(); i++) {
                                JSONObject object = featureRows.getJSONObject(i);

                                featureName = object.getString("FeatureName");
                                featureDesc = object.getString("FeatureDesc");

                            }

                            // Same record mapping as the first load, except that WeightType is not
                            // read.
                            JSONArray itemRows = jsonObject.getJSONArray("Table");
                            for (int i = 0; i < itemRows.length(); i++) {
                                SubHeadingRecords records = new SubHeadingRecords();


                                JSONObject object = itemRows.getJSONObject(i);

                                records.ItemID = object.getDouble("ItemID");
                                records.ItemName = object.getString("ItemName");
                                records.SortDesc = object.getString("SortDesc");
                                records.ItemDesc = object.getString("ItemDesc");
                                records.Price = object.getDouble("Price");
                                records.OfferPrice = object.getDouble("OfferPrice");
                                records.Discount = object.getInt("Discount");
                                records.OutofStock = object.getBoolean("OutofStock");
                                records.BharatValue = object.getDouble("BharatValue");
                                records.BharatMiles = object.getDouble("BharatMiles");
                                records.ReturnPolicy = object.getString("ReturnPolicy");
                                records.IsShippingFree = object.getString("IsShippingFree");

                                records.FeatureName = featureName;
                                records.FeatureDesc = featureDesc;


                                    // Same rule as the first load: a product with no rows in
                                    // Table2 keeps no image.
                                    records.ItemImage = slidePicList.isEmpty() ? null : slidePicList.get(0);


                                if (dbSelect.checkItemForExistence(records.ItemID)) {

                                    records.ItemCount = dbSelect.getItemCount(records.ItemID);
                                } else {
                                    records.ItemCount = 0;
                                }
                                subRecordsList.add(records);
                            }


                            // Here an empty Table4 raises no alert, and the adapter is still
                            // attached when Table produced records.
                            JSONArray offerRows = jsonObject.getJSONArray("Table4");
                            for (int i = 0; i < offerRows.length(); i++) {
                                JSONObject object = offerRows.getJSONObject(i);

                                // As in the first load, only rows with Status "1" are read in
                                // full. Any other status keeps only the Status field.
                                AlsoOffwer offwer = new AlsoOffwer();
                                // Status is read first because it decides whether the rest of the
                                // row is read.
                                offwer.Status=object.getString("Status");
                                if(offwer.Status.equalsIgnoreCase("1")){
                                    offwer.ItemID = object.getDouble("ItemID");
                                    offwer.ItemName = object.getString("ItemName");
                                    offwer.Price = object.getDouble("Price");
                                    offwer.OfferPrice = object.getDouble("OfferPrice");
                                    offwer.Discount = object.getInt("Discount");
                                    offwer.BV = object.getDouble("BharatValue");
                                }

                                // Every row is appended whatever its Status, keeping offer
                                // positions aligned with record positions.
                                alsoLst.add(offwer);



                            }

                            // With no records, no new adapter is attached. The current adapter
                            // still holds the same list object, which was just cleared.
                            if (subRecordsList.size() > 0) {
                                ProductDetailsAdapter productDetailsAdapter = new ProductDetailsAdapter(ProductDetailsActivity.this, subRecordsList);
                                rcProduct.setLayoutManager(new LinearLayoutManager(ProductDetailsActivity.this, LinearLayoutManager.VERTICAL, false));
                                rcProduct.setAdapter(productDetailsAdapter);
                                // Called on this adapter after setAdapter has already put the new
                                // adapter in place on rcProduct.
                                notifyDataSetChanged();

                            }
                        } catch (JSONException e) {
                            // Shows the exception text under the "Status" title, then dismisses
                            // the dialog.
                            alert.showAlertDialog(ProductDetailsActivity.this, "Status", e.toString(), true);

                            e.printStackTrace();
                            if (pd != null) {
                                if(pd.isShowing())
                                    pd.dismiss();
                            }
                        }
                    } else {
                        alert.showAlertDialog(ProductDetailsActivity.this, "Status", "Response is Empty.", true);
                        if (pd != null) {
                            if(pd.isShowing())
                                pd.dismiss();
                        }
                    }
                }

                @Override
                public void onErrorResponse(VolleyError error) {
                    // Error path for the reload: the alert is titled "Status" rather than "Error",
                    // and then the dialog is dismissed.
                    alert.showAlertDialog(ProductDetailsActivity.this, "Status", error.toString(), true);
                    if (pd != null) {
                        if(pd.isShowing())
                            pd.dismiss();
                    }
                }
            });
        }
    }

    /**
     * Pages through image URLs for one product; a tap on any page opens the full-screen slider
     * with the whole list.
     */
    public class SlidingImage_Adapter extends PagerAdapter {


        /**
         * When created from onBindViewHolder this is the activity's slidePicList object, so
         * clearing or refilling that list changes this adapter's data.
         */
        private List<String> IMAGES;
        private LayoutInflater inflater;
        private Context context;


        public SlidingImage_Adapter(Context context, List<String> IMAGES) {
            this.context = context;
            this.IMAGES = IMAGES;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the page view that instantiateItem returned for this position.
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            // One page per image URL.
            return IMAGES.size();
        }

        @Override
        public Object instantiateItem(ViewGroup view, int position) {
            // Inflated without attaching, then added explicitly at index 0 of the pager.
            View imageLayout = inflater.inflate(R.layout.image_slider_layout_item, view, false);

            ImageView imageView = imageLayout
                    .findViewById(R.id.imageSliding);

            view.addView(imageLayout, 0);

            // Picasso fetches the URL and sets the image once it loads.
            Picasso.get().load(IMAGES.get(position)).into(imageView);

            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(context, Full_ImageSlidingActivity.class);
                    // The cast works because the list passed in is an ArrayList; the full list
                    // goes along with the intent under "key".
                    intent.putStringArrayListExtra("key", (ArrayList<String>) IMAGES);
                    // Started from the enclosing activity, not from the stored context.
                    startActivity(intent);

                }
            });

            return imageLayout;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // A page matches the object because instantiateItem returns the view itself.
            return view.equals(object);
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }

        @Override
        public Parcelable saveState() {
            return null;
        }
    }
}
