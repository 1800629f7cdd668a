/*
 * A product search screen: each edit of the search field posts the text to an autocomplete
 * endpoint and fills a dropdown with the returned item names. Choosing a name, pressing search or
 * resuming the screen posts a second request, and its rows become SubHeadingRecords shown in a
 * vertical RecyclerView. Each row shows prices, a computed discount and the quantity already
 * stored in the local cart table, and its add, plus and minus buttons write new quantities through
 * the insert, update and delete database handlers. After each cart write the adapter rereads the
 * MyCart row total into the badge and redraws all rows from categoryItemsList, which it shares
 * with the activity. One progress Dialog is shown before each record request and closed by that
 * request's callbacks.
 */
package com.fentevo.bharatdirect.Activitys;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.fentevo.bharatdirect.ApplicationConfigure.ApplicationConfigure;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchProductActivity extends AppCompatActivity {
    /**
     * Passed as the request tag for autocomplete posts; the two record searches pass an empty tag
     * instead.
     */
    private static String TAG = SearchProductActivity.class.getSimpleName();
    /**
     * Assigned in onResume and returned by getInstance, so it stays null until a screen of this
     * class first resumes and then refers to the most recently resumed one.
     */
    public static SearchProductActivity instance;
    private ConnectionDetector cd;
    /**
     * The shared loading dialog, built once in onCreate; callbacks close it only when isShowing
     * reports true, so closing it from several paths is harmless.
     */
    Dialog pd;
    private DataBaseHandlerSelect dbSelect;
    private AlertDialogManager alertDialogManager;

    RecyclerView scrrecycler;
    TextView txtCart;
    ImageView imgBack;
    LinearLayout llnNoresult;
    /**
     * Names from the last autocomplete response; it is cleared before each refill and handed to
     * each new AutoCompleteAdapter, so the adapter reads this same list object.
     */
    private List<String> searchProductList = new ArrayList<String>();

    AutoCompleteTextView editSearchProduct;

    ImageView btnSearch;
    ImageView btnCart;
    int itemId;
    /**
     * Parsed rows of the last record search. SearchProductAdapter keeps a reference to this list,
     * not a copy, so its quantity updates in addToCart change these objects, and a later clear
     * also empties the adapter's data.
     */
    List<SubHeadingRecords> categoryItemsList = new ArrayList<>();

    private String str;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seach_product);
        // Must run right after setContentView, because the lookups search the layout set there and
        // every listener below uses the fields they fill.
        getControls();

        // The loading dialog cannot be cancelled by the user and gets a transparent window, so
        // only the progress layout shows.
        pd = new Dialog(this, R.style.CustomDialog);
        pd.setContentView(R.layout.progress_dialog);
        pd.setCancelable(false);
        pd.getWindow().setBackgroundDrawableResource(
                android.R.color.transparent);
        TextView loadingmsg = pd.findViewById(R.id.id_tv_loadingmsg);
        Typeface regularFont = Typeface.createFromAsset(this.getAssets(),
                "fonts/" + "Aller_Rg.ttf");
        loadingmsg.setTypeface(regularFont);
        loadingmsg.setText("Loading ...");

        alertDialogManager = new AlertDialogManager();
        dbSelect = new DataBaseHandlerSelect(this);
        cd = new ConnectionDetector(SearchProductActivity.this);
        // First badge value; setItemCountToCart hides the badge when the count is zero.
        setItemCountToCart(dbSelect.getTotlaInsertedRow("MyCart"));

        editSearchProduct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the field hides the result list; it is shown again only when a record
                // search returns at least one row.
                scrrecycler.setVisibility(View.GONE);
            }
        });

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button sends whatever the field holds, including an empty string, to the
                // record search.
                getSearchRecordss(editSearchProduct.getText().toString());
            }
        });

        btnCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SearchProductActivity.this, CartActivity.class);
                startActivity(intent);
            }
        });

        editSearchProduct.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // onTextChanged runs on every edit, so each keystroke while online starts a new
                // autocomplete post; an emptied field sends nothing, and each keystroke while
                // offline shows the no-connection alert again.
                if (cd.isConnectingToInternet()) {
                    if (!editSearchProduct.getText().toString().isEmpty()) {
                        getSearchProduct();
                    }
                } else {
                    alertDialogManager.showAlertDialog(SearchProductActivity.this, "No Connection", "Please check your internet connection.", true);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Setting the instance here rather than in onCreate makes getInstance return the screen
        // that most recently came to the front.
        instance = this;
        setItemCountToCart(dbSelect.getTotlaInsertedRow("MyCart"));
        // Re-running the search on resume refreshes row quantities after the cart was changed on
        // another screen, because ItemCount is read from the database while parsing; an empty
        // field skips the request.
        if (!editSearchProduct.getText().toString().isEmpty()) {
            getSearchRecords(editSearchProduct.getText().toString());
        }
    }

    /**
     * Returns the screen stored by onResume, or null before any has resumed.
     */
    public static SearchProductActivity getInstance() {
        return instance;
    }

    /**
     * Zero hides the badge; any other count is shown as text in bold, for example 3 shows "3". The
     * bold font is loaded from assets on each call.
     */
    public void setItemCountToCart(int totalCount) {
        if (totalCount == 0) {
            txtCart.setVisibility(View.GONE);
        } else {
            txtCart.setVisibility(View.VISIBLE);
            txtCart.setText(String.valueOf(totalCount));
            Typeface boldFont = Typeface.createFromAsset(getAssets(), "fonts/" + "Aller_Bd.ttf");
            txtCart.setTypeface(boldFont);
            Log.d("error", "");
        }
    }

    private void getControls() {
        editSearchProduct = findViewById(R.id.editSearchProduct);
        scrrecycler = findViewById(R.id.scrrecycler);
        txtCart = findViewById(R.id.txtCart);
        imgBack = findViewById(R.id.imgBack);
        llnNoresult = findViewById(R.id.llnNoresult);
        btnSearch = findViewById(R.id.btnSearch);
        btnCart = findViewById(R.id.btnCart);
    }

    /**
     * Posts the current field text as Prefix with ApplicationConfigure.Token as AccessKey, then
     * rebuilds the dropdown from the ItemName of each row in the response's Table array.
     */
    private void getSearchProduct() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("Prefix", editSearchProduct.getText().toString());
        params.put("AccessKey", ApplicationConfigure.Token);

        CustomVolley mVolley = CustomVolley.getInstance();
        mVolley.postVolley(SearchProductActivity.this, ApplicationConfigure.AutoCompleteProductSearch, params, TAG, new CustomVolley.IRequestCallbacks() {

            @Override
            public void onStringResponse(String result) {
                // This method never shows the dialog itself; the check only closes it if a record
                // search left it open.
                if (pd != null && pd.isShowing()) {
                    pd.dismiss();
                }

                if (result != null && !result.isEmpty()) {
                    try {
                        JSONObject jsonobject = new JSONObject(result);
                        // An empty JSON object means there are no suggestions. In that case
                        // the earlier suggestions are dropped and their dropdown closed.
                        if (jsonobject.toString().equalsIgnoreCase("{}")) {
                            llnNoresult.setVisibility(View.VISIBLE);
                            searchProductList.clear();
                            editSearchProduct.dismissDropDown();
                        } else {
                            llnNoresult.setVisibility(View.GONE);
                            // A non-empty object without a Table key, or a row without ItemName,
                            // throws JSONException, which the catch below turns into an error
                            // alert.
                            JSONArray jsonarray = jsonobject.getJSONArray("Table");
                            searchProductList.clear();
                            for (int j = 0; j < jsonarray.length(); j++) {
                                JSONObject jsonobjectTable = jsonarray.getJSONObject(j);
                                searchProductList.add(jsonobjectTable.getString("ItemName"));
                            }
                        }

                        // After a "{}" response the list is empty, so no adapter is installed; the
                        // adapter from an earlier response stays attached but reads the same, now
                        // empty, list.
                        if (searchProductList.size() > 0) {
                            // A new adapter and item click listener are installed on each
                            // non-empty response; threshold 1 lets the dropdown open after one
                            // typed character.
                            ArrayAdapter<String> searchProductAdapter = new AutoCompleteAdapter(SearchProductActivity.this, R.layout.autocompletetext, searchProductList);
                            editSearchProduct.setThreshold(1);
                            editSearchProduct.setAdapter(searchProductAdapter);
                            // The dropdown is widened to the full width of the default display, in
                            // pixels.
                            Display display = getWindowManager().getDefaultDisplay();
                            Point point = new Point();
                            display.getSize(point);
                            editSearchProduct.setDropDownWidth(point.x);
                            editSearchProduct.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    // The emptiness test reads the field, but the request uses the
                                    // chosen suggestion's own text, so the full records are
                                    // fetched for the picked name rather than the partly typed
                                    // one.
                                    if (!editSearchProduct.getText().toString().trim().isEmpty()) {
                                        String itemName = String.valueOf(parent.getAdapter().getItem(position));
                                        getSearchRecords(itemName);
                                    }
                                }
                            });
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        alertDialogManager.showAlertDialog(SearchProductActivity.this,
                                "Error", e.toString(), true);

                        if (pd != null && pd.isShowing()) {
                            pd.dismiss();
                        }
                    }

                } else {
                    alertDialogManager.showAlertDialog(SearchProductActivity.this,
                            "Error", "Response is Empty.", true);
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                alertDialogManager.showAlertDialog(SearchProductActivity.this,
                        "Error", error.toString(), true);
                if (pd != null && pd.isShowing()) {
                    pd.dismiss();
                }
            }
        });
    }

    /**
     * Sends the given text as SubCategory with fixed defaults: SubCategoryID 0, no color, MinPrice
     * and MaxPrice 0, PageIndex 0 and an empty Order, so only page index 0 is requested. The saved
     * pincode goes under the Sort key, or an empty string when getPincode returns null.
     */
    private void getSearchRecords(String prefix) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("SubCategoryID", "0");
        params.put("Color", "");
        params.put("MinPrice", "0");
        params.put("MaxPrice", "0");
        params.put("PageIndex", "0");
        params.put("Sort", PincodeSharf.getPincode(this) == null ? "" : PincodeSharf.getPincode(this));
        params.put("Order", "");
        params.put("SubCategory", prefix);
        params.put("AccessKey", ApplicationConfigure.Token);

        if (pd != null) {
            // Shown before posting; the response callback closes it on entry and the error
            // callback closes it too.
            pd.show();
        }

        CustomVolley mVolley = CustomVolley.getInstance();
        mVolley.postVolley(SearchProductActivity.this, ApplicationConfigure.SubCategoriesUrl, params, "", new CustomVolley.IRequestCallbacks() {

            @Override
            public void onStringResponse(String result) {
                if (pd != null && pd.isShowing()) {
                    pd.dismiss();
                }

                if (result != null && !result.isEmpty()) {
                    try {
                        if (pd != null && pd.isShowing()) {
                            pd.dismiss();
                        }

                        // Each row must carry every key read below; the typed getters throw
                        // JSONException when a key is missing or of the wrong type, and the catch
                        // then shows the message.
                        JSONObject jsonobject = new JSONObject(result);
                        JSONArray jsonarray = jsonobject.getJSONArray("Table");
                        categoryItemsList.clear();
                        for (int j = 0; j < jsonarray.length(); j++) {
                            JSONObject jsonobjectTable = jsonarray.getJSONObject(j);
                            SubHeadingRecords categoryItems = new SubHeadingRecords();
                            categoryItems.RowNumber = jsonobjectTable.getInt("RowNumber");
                            categoryItems.ItemID = jsonobjectTable.getDouble("ItemID");
                            categoryItems.ItemName = jsonobjectTable.getString("ItemName");
                            categoryItems.SortDesc = jsonobjectTable.getString("SortDesc");
                            categoryItems.Price = jsonobjectTable.getDouble("Price");
                            categoryItems.OfferPrice = jsonobjectTable.getDouble("OfferPrice");
                            categoryItems.IsNew = jsonobjectTable.getBoolean("IsNew");
                            categoryItems.PerOff = jsonobjectTable.getInt("PerOff");
                            categoryItems.OutofStock = jsonobjectTable.getBoolean("OutofStock");
                            categoryItems.BV = jsonobjectTable.getString("PerPCSAmount");
                            categoryItems.Keyword = jsonobjectTable.getString("Keyword");
                            categoryItems.BharatMiles = jsonobjectTable.getDouble("BharatMiles");
                            categoryItems.ItemImage = jsonobjectTable.getString("ItemImage");

                            // Discount is 100 minus the truncated offer-to-price percentage.
                            // Example: Price 200 and OfferPrice 150 give a = 15000, b = 75.0,
                            // Discount 25; Price 300 and OfferPrice 199 give b = 66.33, truncated
                            // to 66, Discount 34. Equal prices give 0, which hides the discount
                            // badge.
                            double a = categoryItems.OfferPrice * 100;
                            double b = a / categoryItems.Price;
                            categoryItems.Discount = 100 - (int) b;

                            // Rows already in the local cart take their stored quantity; others
                            // start at 0, which makes the row show its Add button.
                            if (dbSelect.checkItemForExistence(categoryItems.ItemID)) {
                                int itemCount = dbSelect.getItemCount(categoryItems.ItemID);
                                categoryItems.ItemCount = itemCount;
                            } else {
                                categoryItems.ItemCount = 0;
                            }
                            categoryItemsList.add(categoryItems);
                        }
                        // A new adapter and layout manager are created on each successful
                        // response, and the adapter receives this activity's list reference.
                        if (categoryItemsList.size() > 0) {
                            scrrecycler.setVisibility(View.VISIBLE);
                            llnNoresult.setVisibility(View.GONE);
                            SearchProductAdapter adapter = new SearchProductAdapter(SearchProductActivity.this, categoryItemsList);
                            LinearLayoutManager layoutManager = new LinearLayoutManager(SearchProductActivity.this, LinearLayoutManager.VERTICAL, false);
                            scrrecycler.setLayoutManager(layoutManager);
                            scrrecycler.setAdapter(adapter);
                        } else {
                            // An empty Table array shows the no-result view and hides the list.
                            llnNoresult.setVisibility(View.VISIBLE);
                            scrrecycler.setVisibility(View.GONE);
                        }
                    } catch (JSONException e) {
                        alertDialogManager.showAlertDialog(SearchProductActivity.this,
                                "Error", e.toString(), true);
                        e.printStackTrace();

                        if (pd != null && pd.isShowing()) {
                            pd.dismiss();
                        }
                    }

                } else {
                    alertDialogManager.showAlertDialog(SearchProductActivity.this,
                            "Error", "Response is Empty.", true);
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                alertDialogManager.showAlertDialog(SearchProductActivity.this,
                        "Error", error.toString(), true);
                if (pd != null && pd.isShowing()) {
                    pd.dismiss();
                }
            }
        });
    }

    /**
     * Builds the same request as getSearchRecords and is used by the search button. Its response
     * callback closes the dialog inside the non-empty branch, again when rows were found, and in
     * the empty-response branch, instead of once at the top.
     */
    private void getSearchRecordss(String prefix) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("SubCategoryID", "0");
        params.put("Color", "");
        params.put("MinPrice", "0");
        params.put("MaxPrice", "0");
        params.put("PageIndex", "0");
        params.put("Sort", PincodeSharf.getPincode(this) == null ? "" : PincodeSharf.getPincode(this));
        params.put("Order", "");
        params.put("SubCategory", prefix);
        params.put("AccessKey", ApplicationConfigure.Token);

        if (pd != null) {
            pd.show();
        }

        CustomVolley mVolley = CustomVolley.getInstance();
        mVolley.postVolley(SearchProductActivity.this, ApplicationConfigure.SubCategoriesUrl, params, "", new CustomVolley.IRequestCallbacks() {

            @Override
            public void onStringResponse(String result) {
                if (result != null && !result.isEmpty()) {
                    try {
                        if (pd != null && pd.isShowing()) {
                            pd.dismiss();
                        }

                        JSONObject jsonobject = new JSONObject(result);
                        JSONArray jsonarray = jsonobject.getJSONArray("Table");
                        categoryItemsList.clear();
                        for (int j = 0; j < jsonarray.length(); j++) {
                            JSONObject jsonobjectTable = jsonarray.getJSONObject(j);
                            SubHeadingRecords categoryItems = new SubHeadingRecords();
                            categoryItems.RowNumber = jsonobjectTable.getInt("RowNumber");
                            categoryItems.ItemID = jsonobjectTable.getDouble("ItemID");
                            categoryItems.ItemName = jsonobjectTable.getString("ItemName");
                            categoryItems.SortDesc = jsonobjectTable.getString("SortDesc");
                            categoryItems.Price = jsonobjectTable.getDouble("Price");
                            categoryItems.OfferPrice = jsonobjectTable.getDouble("OfferPrice");
                            categoryItems.IsNew = jsonobjectTable.getBoolean("IsNew");
                            categoryItems.PerOff = jsonobjectTable.getInt("PerOff");
                            categoryItems.OutofStock = jsonobjectTable.getBoolean("OutofStock");
                            categoryItems.BV = jsonobjectTable.getString("PerPCSAmount");
                            categoryItems.Keyword = jsonobjectTable.getString("Keyword");
                            categoryItems.BharatMiles = jsonobjectTable.getDouble("BharatMiles");
                            categoryItems.ItemImage = jsonobjectTable.getString("ItemImage");

                            // Same truncated discount as getSearchRecords, e.g. Price 80 and
                            // OfferPrice 60 give b = 75.0 and Discount 25.
                            double a = categoryItems.OfferPrice * 100;
                            double b = a / categoryItems.Price;
                            categoryItems.Discount = 100 - (int) b;

                            // Quantity comes from the local cart table, as in getSearchRecords, so
                            // rows match what is stored.
                            if (dbSelect.checkItemForExistence(categoryItems.ItemID)) {
                                int itemCount = dbSelect.getItemCount(categoryItems.ItemID);
                                categoryItems.ItemCount = itemCount;
                            } else {
                                categoryItems.ItemCount = 0;
                            }
                            categoryItemsList.add(categoryItems);
                        }
                        if (categoryItemsList.size() > 0) {
                            if (pd != null && pd.isShowing()) {
                                pd.dismiss();
                            }
                            llnNoresult.setVisibility(View.GONE);
                            scrrecycler.setVisibility(View.VISIBLE);
                            SearchProductAdapter adapter = new SearchProductAdapter(SearchProductActivity.this, categoryItemsList);
                            LinearLayoutManager layoutManager = new LinearLayoutManager(SearchProductActivity.this, LinearLayoutManager.VERTICAL, false);
                            scrrecycler.setLayoutManager(layoutManager);
                            scrrecycler.setAdapter(adapter);
                        } else {
                            llnNoresult.setVisibility(View.VISIBLE);
                            scrrecycler.setVisibility(View.GONE);
                        }
                    } catch (JSONException e) {
                        alertDialogManager.showAlertDialog(SearchProductActivity.this,
                                "Error", e.toString(), true);
                        e.printStackTrace();

                        if (pd != null && pd.isShowing()) {
                            pd.dismiss();
                        }
                    }

                } else {
                    // On this path the dialog is still open, so the empty-response branch closes
                    // it after the alert.
                    alertDialogManager.showAlertDialog(SearchProductActivity.this,
                            "Error", "Response is Empty.", true);
                    if (pd != null && pd.isShowing()) {
                        pd.dismiss();
                    }
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                alertDialogManager.showAlertDialog(SearchProductActivity.this,
                        "Error", error.toString(), true);
                if (pd != null && pd.isShowing()) {
                    pd.dismiss();
                }
            }
        });
    }


    /**
     * Renders each suggestion into the tvText view of the given row layout. getItem and getCount
     * read autoCompleteModelList, the list object the caller passed in, so they follow any change
     * the caller later makes to that list.
     */
    public class AutoCompleteAdapter extends ArrayAdapter {
        /**
         * Filled lazily by ListFilter with a copy of the list it first sees; it is assigned
         * nowhere else, so each filter pass starts from that copy rather than from an already
         * narrowed list.
         */
        private List<String> dataListAllItems;

        private int resourceId;
        private Context context;
        private List<String> autoCompleteModelList;

        public AutoCompleteAdapter(
                Context context,
                int resourceId,
                List<String> autoCompleteModelList) {
            super(context, resourceId, autoCompleteModelList);

            this.context = context;
            this.resourceId = resourceId;
            this.autoCompleteModelList = autoCompleteModelList;

        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            try
            {
                if (convertView == null) {
                    // Only a null convertView is inflated, and a recycled row is reused. The cast
                    // requires the context to be an Activity, which holds here because the adapter
                    // is built with this screen.
                    convertView = ((Activity) context).getLayoutInflater().inflate(resourceId, parent, false);
                }

                TextView itemLabel = convertView.findViewById(R.id.tvText);
                itemLabel.setText(getItem(position));
            } catch (Exception e)
            {
                // An exception while inflating or binding is printed, and convertView is returned
                // as it stands.
                e.printStackTrace();
            }
            return convertView;
        }

        @Override
        public String getItem(int position) {
            return autoCompleteModelList.get(position);
        }

        @Override
        public int getCount() {
            return autoCompleteModelList.size();
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as its id.
            return position;
        }

        /**
         * Narrows suggestions by prefix: performFiltering builds the match list and publishResults
         * swaps it into the adapter, following the android.widget.Filter contract.
         */
        public class ListFilter extends Filter {
            private Object lock = new Object();

            @Override
            protected Filter.FilterResults performFiltering(CharSequence prefix) {
                Filter.FilterResults results = new Filter.FilterResults();

                if (dataListAllItems == null) {
                    // The snapshot is taken once, under the lock, from the adapter's current list.
                    synchronized (lock) {
                        dataListAllItems = new ArrayList<String>(autoCompleteModelList);

                    }
                }

                // A null or empty prefix returns the whole snapshot.
                if (prefix == null || prefix.length() == 0) {
                    synchronized (lock) {
                        results.values = dataListAllItems;
                        results.count = dataListAllItems.size();
                    }
                } else {
                    // Matching is a case-insensitive starts-with test. Example: with "Rice Flour",
                    // "rice bran" and "Wheat", the prefix "RI" lowers to "ri" and matches the
                    // first two.
                    final String searchStrLowerCase = prefix.toString().toLowerCase();

                    ArrayList<String> matchValues = new ArrayList<String>();

                    for (String dataItem : dataListAllItems) {
                        if (dataItem.toLowerCase().startsWith(searchStrLowerCase)) {
                            matchValues.add(dataItem);
                        }
                    }

                    results.values = matchValues;
                    results.count = matchValues.size();
                }

                return results;
            }

            @Override
            protected void publishResults(CharSequence prefix, Filter.FilterResults results) {
                if (results.values != null) {
                    // The filtered list replaces the adapter's list, so getItem and getCount now
                    // read only the matches.
                    autoCompleteModelList = (ArrayList<String>) results.values;

                } else {
                    autoCompleteModelList = null;
                }

                // Matches notify a data change; no matches invalidate the data set instead.
                if (results.count > 0) {
                    notifyDataSetChanged();
                } else {
                    notifyDataSetInvalidated();
                }
            }
        }
    }

    /**
     * Binds each SubHeadingRecords row to the subcategoriesfrag layout and turns add, plus and
     * minus taps into new quantities passed to addToCart.
     */
    public class SearchProductAdapter extends RecyclerView.Adapter<SearchProductAdapter.MyView> {

        Context context;
        List<SubHeadingRecords> subCategoryItemsList;
        DataBaseHandlerInsert dbInsert;
        DataBaseHandlerSelect dbSelect;
        DataBaseHandlerUpdate dbUpdate;
        DataBaseHandlerDelete dbDelete;

        public SearchProductAdapter(Context context, List<SubHeadingRecords> subCategoryItemsList) {
            this.context = context;
            this.subCategoryItemsList = subCategoryItemsList;
        }

        @Override
        public MyView onCreateViewHolder(ViewGroup parent, int viewType) {
            // The database handlers are fetched each time a holder is created. The click handlers
            // and addToCart that use them only run from bound holders, so they are set by then.
            dbSelect = DataBaseHandlerSelect.getInstance(context);
            dbInsert = DataBaseHandlerInsert.getInstance(context);
            dbUpdate = DataBaseHandlerUpdate.getInstance(context);
            dbDelete = DataBaseHandlerDelete.getInstance(context);
            View view = LayoutInflater.from(context).inflate(R.layout.subcategoriesfrag, parent, false);
            return new MyView(view);
        }

        @Override
        public void onBindViewHolder(final MyView holder, final int position) {

            if (holder instanceof SearchProductAdapter.MyView) {
                final SubHeadingRecords categoryItems = subCategoryItemsList.get(position);
                // txPrice shows OfferPrice and txOffPrice shows Price, printed through
                // String.valueOf, so 150 appears as "150.0".
                holder.txPrice.setText(String.valueOf(categoryItems.OfferPrice));
                holder.txOffPrice.setText(String.valueOf(categoryItems.Price));
                holder.txBV.setText(categoryItems.BV);
                holder.txItemName.setText(categoryItems.ItemName);

                if (categoryItems.Discount == 0) {
                    holder.btnDiscount.setVisibility(View.GONE);
                } else {
                    holder.btnDiscount.setVisibility(View.VISIBLE);
                    holder.btnDiscount.setText(String.valueOf(categoryItems.Discount) + "% OFF");
                }

                // Storing the bound record on the holder lets the click listeners, which fetch the
                // holder from the clicked view's tag, act on the record this holder currently
                // shows.
                holder.categoryItems = categoryItems;
                if (categoryItems.ItemCount > 0) {
                    holder.txBoths.setText(categoryItems.ItemCount + "");
                } else {
                    holder.txBoths.setText("");
                }
                Picasso.get()
                        .load(categoryItems.ItemImage)
                        .placeholder(R.drawable.abc)
                        .into(holder.itemImage);

                // Each button is tagged with its holder so a listener can reach the holder and its
                // record from the clicked view.
                holder.btnAdd.setTag(holder);
                holder.btnMinus.setTag(holder);
                holder.btnPlus.setTag(holder);
                holder.btnProductDetails.setTag(holder);

                // Quantity 0 shows only Add; any positive quantity shows the minus and plus
                // controls instead.
                if (categoryItems.ItemCount == 0) {
                    holder.llnproductIncreaseDecrease.setVisibility(View.GONE);
                    holder.btnAdd.setVisibility(View.VISIBLE);
                } else {
                    holder.llnproductIncreaseDecrease.setVisibility(View.VISIBLE);
                    holder.btnAdd.setVisibility(View.GONE);
                }

                holder.btnAdd.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Adding is blocked with a notice when the saved pincode is empty; the OK
                        // button only closes the dialog.
                        if (PincodeSharf.getPincode(context).isEmpty()) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.MyDialogTheme);
                            builder.setTitle("Status");
                            builder.setMessage("Please enter delivery pincode ..");
                            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            });
                            builder.show();
                        } else {
                            MyView tagHolder = (MyView) ((Button) v).getTag();
                            SubHeadingRecords categoryItems = tagHolder.categoryItems;
                            // The new quantity is the stored cart count plus one, so it comes from
                            // the database rather than from the row's ItemCount.
                            int count = dbSelect.getItemCount(categoryItems.ItemID) + 1;
                            addToCart(count, categoryItems, tagHolder);
                            // Switches the controls at once; the rebind requested inside addToCart
                            // later sets them again from ItemCount.
                            holder.llnproductIncreaseDecrease.setVisibility(View.VISIBLE);
                            holder.btnAdd.setVisibility(View.GONE);
                        }
                    }
                });

                holder.btnMinus.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MyView holder = (MyView) ((Button) v).getTag();
                        SubHeadingRecords categoryItems = holder.categoryItems;
                        // From a stored count of 1 this gives 0, which removes the item; from 0 it
                        // gives -1, which addToCart ignores.
                        int count = dbSelect.getItemCount(categoryItems.ItemID) - 1;
                        addToCart(count, categoryItems, holder);
                    }
                });

                holder.btnPlus.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MyView holder = (MyView) ((Button) v).getTag();
                        SubHeadingRecords categoryItems = holder.categoryItems;
                        int count = dbSelect.getItemCount(categoryItems.ItemID) + 1;
                        addToCart(count, categoryItems, holder);
                    }
                });

                holder.btnProductDetails.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The details target is a CardView, so its tag is read through that cast;
                        // the ItemID double is passed as the "details" extra.
                        MyView holder = (MyView) ((CardView) v).getTag();
                        SubHeadingRecords category = holder.categoryItems;

                        Intent intentProductDetails = new Intent(context, ProductDetailsActivity.class);
                        intentProductDetails.putExtra("details", category.ItemID);
                        context.startActivity(intentProductDetails);
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            return subCategoryItemsList == null ? 0 : subCategoryItemsList.size();
        }

        /**
         * A count below 0 does nothing, 0 deletes the cart row and shows Add, and a positive count
         * updates an existing row or inserts a new one. Example: stored count 2 and plus gives 3,
         * an update; stored count 1 and minus gives 0, a delete. Each write ends in
         * countTotalItemInCarts.
         */
        public void addToCart(int count, SubHeadingRecords categoryItems, MyView holder) {

            if (count < 0) {
                return;
            } else {

                if (count > 0) {
                    // The quantity label is set at once; 0 clears it rather than showing "0".
                    holder.txBoths.setText(count + "");
                } else {
                    holder.txBoths.setText("");
                }

                // The matching list entry must be updated because countTotalItemInCarts rebinds
                // every row from this list; without it the row would show its old quantity.
                // ItemIDs are doubles compared with ==, and the loop stops at the first match.
                for (SubHeadingRecords item : subCategoryItemsList) {
                    if (item.ItemID == categoryItems.ItemID) {
                        item.ItemCount = count;
                        break;
                    }
                }

                if (count == 0) {
                    holder.btnAdd.setVisibility(View.VISIBLE);
                    dbDelete.deleteItemFromCart(String.valueOf(categoryItems.ItemID));
                    countTotalItemInCarts();
                } else {
                    // The count is also set on the passed record, which the update or insert
                    // handler receives.
                    categoryItems.ItemCount = count;
                    if (dbSelect.checkItemForExistence(categoryItems.ItemID)) {
                        dbUpdate.updateRecordInMyCartTable(categoryItems);
                        countTotalItemInCarts();
                    } else {
                        dbInsert.addRecordinMyCartTable(categoryItems);
                        countTotalItemInCarts();
                    }
                }
            }
        }

        /**
         * Re-reads the MyCart row total for the badge, then requests a rebind of all rows, which
         * reapplies each ItemCount and the Add or minus/plus controls.
         */
        public void countTotalItemInCarts() {
            int totalCount = dbSelect.getTotlaInsertedRow("MyCart");
            setItemCountToCarts(totalCount);
            notifyDataSetChanged();
        }

        /**
         * Writes the activity's txtCart directly; unlike setItemCountToCart it leaves the typeface
         * unchanged.
         */
        private void setItemCountToCarts(int totalCount) {
            if (totalCount == 0) {
                txtCart.setVisibility(View.GONE);
            } else {
                txtCart.setVisibility(View.VISIBLE);
                txtCart.setText(String.valueOf(totalCount));

                Log.d("error", "");
            }
        }

        /**
         * Holds one row's views and the record it currently shows; categoryItems starts as an
         * empty placeholder until onBindViewHolder replaces it.
         */
        public class MyView extends RecyclerView.ViewHolder {
            TextView txPrice;
            TextView txItemName;
            TextView txBV;
            TextView txBoths;
            TextView txOffPrice;
            ImageView itemImage;
            LinearLayout llnproductIncreaseDecrease;
            LinearLayout llnCategoriesItems;
            Button btnAdd;
            Button btnMinus;
            Button btnPlus;
            CardView btnProductDetails;
            Button btnDiscount;
            SubHeadingRecords categoryItems;

            public MyView(View itemView) {
                super(itemView);
                txBV = itemView.findViewById(R.id.txBV);
                txItemName = itemView.findViewById(R.id.txSubItemName);
                txOffPrice = itemView.findViewById(R.id.txOffPrice);
                txPrice = itemView.findViewById(R.id.txSubPrice);
                itemImage = itemView.findViewById(R.id.itemImage);
                llnCategoriesItems = itemView.findViewById(R.id.llnCategoriesItems);
                llnproductIncreaseDecrease = itemView.findViewById(R.id.llnproductIncreaseDecrease);
                btnAdd = itemView.findViewById(R.id.btnAdd);
                btnPlus = itemView.findViewById(R.id.btnPlus);
                btnMinus = itemView.findViewById(R.id.btnMinus);
                txBoths = itemView.findViewById(R.id.txtboths);
                categoryItems = new SubHeadingRecords();
                btnProductDetails = itemView.findViewById(R.id.btnProductDetails);
                btnDiscount = itemView.findViewById(R.id.btnDiscount);
            }
        }
    }
}
