/*
 * Loads the items of one subcategory from a server and lets the user set cart quantities that are
 * kept in a local database. onCreateView builds a non-cancelable loading dialog, reads the
 * subcategory id and name from the fragment arguments, and, when online, posts a request whose
 * JSON "Table" array becomes SubHeadingRecords, each given its stored cart count. The inner
 * SubItemAdapter binds those records to rows, and its Add, plus and minus buttons all go through
 * addToCart, which writes the cart table and pushes the cart total to CategoriesProdectDetails.
 * When no pincode is saved, Add first asks for one, saves it and reloads the list with it. The
 * fragment and adapter share categoryItemsList, itemAdapter, pd and the views.
 */
package com.fentevo.bharatdirect.Fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.fentevo.bharatdirect.Activitys.CategoriesProdectDetails;
import com.fentevo.bharatdirect.Activitys.ProductDetailsActivity;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DynamicFragmentProductDetails extends Fragment {
    RecyclerView rcSubCategory;
    SubItemAdapter itemAdapter;
    /**
     * Subcategory id from the "position" argument, sent as SubCategoryID by both request methods.
     */
    int itemId;
    /**
     * Records of the latest response, cleared and refilled on each load; the adapter holds this
     * same list object, so counts written through the adapter are seen here too.
     */
    ArrayList<SubHeadingRecords> categoryItemsList = new ArrayList<>();
    /**
     * Result list of filter, cleared on each call and handed to the adapter, so the adapter always
     * sees the latest matches.
     */
    ArrayList<SubHeadingRecords> subSarchItem = new ArrayList<>();
    private DataBaseHandlerSelect dbSelect;
    ConnectionDetector cd;
    AlertDialogManager alertDialogManager;
    /**
     * Loading dialog, shown before each request and dismissed in each callback path.
     */
    Dialog pd;
    LinearLayout llnNoresult;

    /**
     * Subcategory name from the "items" argument, sent as SubCategory.
     */
    String items;

    public DynamicFragmentProductDetails() {

    }

    /**
     * Returns a fragment without arguments; initViews reads getArguments(), so the caller must
     * attach a Bundle with "position" and "items" before the view is created.
     */
    public static DynamicFragmentProductDetails newInstance() {
        return new DynamicFragmentProductDetails();
    }

    @Override
    public void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dynamic_fragment_product_details, container, false);

        // Must run before the request: getCategoryItems sends itemId and items, and its callback
        // writes to rcSubCategory and llnNoresult.
        initViews(view);

        // Built before the request so getCategoryItems can show it; setCancelable(false) keeps it
        // up until a callback dismisses it.
        pd = new Dialog(getActivity(), R.style.CustomDialog);
        pd.setContentView(R.layout.progress_dialog);
        pd.setCancelable(false);
        pd.getWindow().setBackgroundDrawableResource(
                android.R.color.transparent);
        TextView message = pd.findViewById(R.id.id_tv_loadingmsg);
        final Typeface tf = Typeface.createFromAsset(getActivity().getAssets(),
                "fonts/Aller_Rg.ttf");
        message.setTypeface(tf);
        message.setText("Loading ...");

        // Needed before the response arrives, since parsing reads each item's cart count through
        // it.
        dbSelect = new DataBaseHandlerSelect(getActivity());
        alertDialogManager = new AlertDialogManager();
        cd = new ConnectionDetector(getActivity());

        // Offline, only an alert is shown; no request is made and the list views stay as inflated.
        if (cd.isConnectingToInternet())
            getCategoryItems();

        else
            alertDialogManager.showAlertDialog(getActivity(), "No Connection",
                    "Please check your internet connection.", true);

        return view;
    }

    /**
     * Posts the fixed filter values (Color and Order empty, prices and PageIndex "0") with the
     * subcategory id and name, then rebuilds the list from the response.
     */
    private void getCategoryItems () {
        HashMap<String, String> params = new HashMap<>();
        params.put("SubCategoryID", String.valueOf(itemId));
        params.put("Color", "");
        params.put("MinPrice", "0");
        params.put("MaxPrice", "0");
        params.put("PageIndex", "0");
        // the saved pincode is sent in the Sort field
        params.put("Sort", (PincodeSharf.getPincode(getActivity()) == null ? "" : PincodeSharf.getPincode(getActivity())));
        params.put("Order", "");
        params.put("SubCategory", items);
        params.put("AccessKey", ApplicationConfigure.Token);

        if (pd != null) {
            pd.show();
        }

        // Success parses the response; failure shows the error text in an alert.
        CustomVolley.getInstance().postVolley(getActivity(), ApplicationConfigure.SubCategoriesUrl, params, "", new CustomVolley.IRequestCallbacks() {
            @Override
            public void onStringResponse (String response) {

                // Dismissed before parsing so the dialog also closes on an empty response.
                if(pd!=null&& pd.isShowing()){
                    pd.dismiss();
                }
                // A null or empty response leaves the list and views unchanged.
                if (response != null && !response.isEmpty()) {
                    try {

                        JSONObject mainObject = new JSONObject(response);
                        // A missing "Table" or a missing field in any row throws JSONException; if
                        // that happens after the clear, the list keeps only the rows parsed so far
                        // and the views are not updated.
                        JSONArray jsonArray = mainObject.getJSONArray("Table");
                        // Cleared first so a reload replaces the items instead of appending them.
                        categoryItemsList.clear();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);

                            SubHeadingRecords records = new SubHeadingRecords();
                            records.RowNumber = jsonObject.getInt("RowNumber");
                            records.ItemID = jsonObject.getDouble("ItemID");
                            records.ItemName = jsonObject.getString("ItemName");
                            records.SortDesc = jsonObject.getString("SortDesc");
                            records.Price = jsonObject.getDouble("Price");
                            records.OfferPrice = jsonObject.getDouble("OfferPrice");
                            records.IsNew = jsonObject.getBoolean("IsNew");
                            records.PerOff = jsonObject.getInt("PerOff");
                            records.OutofStock = jsonObject.getBoolean("OutofStock");
                            // BV takes the response's PerPCSAmount text, shown later in txBV.
                            records.BV = jsonObject.getString("PerPCSAmount");
                            records.Keyword = jsonObject.getString("Keyword");
                            records.BharatMiles = jsonObject.getDouble("BharatMiles");
                            records.ItemImage = jsonObject.getString("ItemImage");
                            records.weightType = jsonObject.getString("WeightType");
                            // Example: Price 250 and OfferPrice 199 give 199*100/250 = 79.6, cast
                            // down to 79, so Discount is 21; equal prices give 0, which hides the
                            // discount badge.
                            records.Discount = 100 - (int) (records.OfferPrice * 100 / records.Price);


                            // Items already in the cart show their stored quantity; others start
                            // at 0, which shows the Add button.
                            if (dbSelect.checkItemForExistence(records.ItemID)) {
                                records.ItemCount = dbSelect.getItemCount(records.ItemID);
                            } else {
                                records.ItemCount = 0;
                            }
                            categoryItemsList.add(records);
                        }
                        // Each non-empty load installs a new adapter and layout manager and hides
                        // the no-result layout.
                        if(categoryItemsList.size()>0){
                            llnNoresult.setVisibility(View.GONE);
                            rcSubCategory.setVisibility(View.VISIBLE);
                            itemAdapter = new SubItemAdapter(getActivity(), categoryItemsList);
                            rcSubCategory.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
                            rcSubCategory.setAdapter(itemAdapter);
                        }
                        else{
                            // An empty result hides the list and shows the no-result layout.
                            rcSubCategory.setVisibility(View.GONE);
                            llnNoresult.setVisibility(View.VISIBLE);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();

                        if (pd != null && pd.isShowing()) {
                            pd.dismiss();
                        }
                    }

                }
            }

            @Override
            public void onErrorResponse (VolleyError error) {
                alertDialogManager.showAlertDialog(getActivity(), "Status", error.toString(), true);
                if (pd != null && pd.isShowing()) {
                    pd.dismiss();
                }
            }
        });
    }

    private void initViews (View view) {
        rcSubCategory = view.findViewById(R.id.recyclerCateory);
        llnNoresult=view.findViewById(R.id.llnNoresult);
        // A missing "position" reads as 0 and a missing "items" as null.
        itemId = getArguments().getInt("position");
        items = getArguments().getString("items");
    }

    /**
     * Non-static inner class, so it reads the fragment's itemId, items, pd, rcSubCategory and
     * categoryItemsList; inside it, dbSelect names its own field, not the fragment's.
     */
    public class SubItemAdapter extends RecyclerView.Adapter<SubItemAdapter.MyView> {
        Context context;
        ArrayList<SubHeadingRecords> subCategoryItemsList;
        DataBaseHandlerUpdate dbUpdate;
        DataBaseHandlerInsert dbInsert;
        DataBaseHandlerSelect dbSelect;
        DataBaseHandlerDelete dbDelete;
        /**
         * The pincode dialog last shown by Add, kept so its Okay button can dismiss it.
         */
        android.app.AlertDialog dialog;

        public SubItemAdapter (Context context, ArrayList<SubHeadingRecords> subCategoryItemsList) {
            this.context = context;
            this.subCategoryItemsList = subCategoryItemsList;
        }

        @Override
        public MyView onCreateViewHolder (ViewGroup viewGroup, int i) {
            // Handlers are fetched each time a holder is created, so they are set before any click
            // handler or addToCart can use them.
            dbSelect = DataBaseHandlerSelect.getInstance(context);
            dbInsert = DataBaseHandlerInsert.getInstance(context);
            dbUpdate = DataBaseHandlerUpdate.getInstance(context);
            dbDelete = DataBaseHandlerDelete.getInstance(context);
            View view = LayoutInflater.from(context).inflate(R.layout.subcategoriesfrag, viewGroup, false);
            return new MyView(view);
        }

        @Override
        public void onBindViewHolder (MyView myView, int i) {
            if (myView instanceof MyView) {
                SubHeadingRecords records = subCategoryItemsList.get(i);
                // Context is replaced with the current activity on each bind; the click handlers
                // and the pincode dialog use it.
                context = getActivity();
                // The double and string are concatenated: OfferPrice 200.0 with weightType "/kg"
                // shows "200.0/kg"; txOffPrice shows the full Price.
                myView.txPrice.setText(String.valueOf(records.OfferPrice+records.weightType));
                myView.txOffPrice.setText(String.valueOf(records.Price));
                myView.txItemName.setText(records.ItemName);

                if(records.Discount==0){
                    myView.btnDiscount.setVisibility(View.GONE);
                }
                else {
                myView.btnDiscount.setVisibility(View.VISIBLE);
                // Example: Discount 20 shows "20% OFF".
                myView.btnDiscount.setText(String.valueOf(records.Discount)+"% OFF");
                }

                // The holder keeps its bound record so the listeners, which get the holder back
                // from the button tag, act on the row's current item rather than a captured
                // position.
                myView.categoryItems = records;

                // A count of 0 shows blank text.
                myView.txBoths.setText(records.ItemCount > 0 ? "" + records.ItemCount : "");

                Picasso.get().load(records.ItemImage).placeholder(R.drawable.abc).into(myView.itemImage);
                myView.txBV.setText(String.valueOf(records.BV));
                // Each button carries its holder as tag; the handlers cast the clicked view's tag
                // back to MyView.
                myView.btnAdd.setTag(myView);
                myView.btnMinus.setTag(myView);
                myView.btnPlus.setTag(myView);
                myView.btnProductDetails.setTag(myView);
                // Count 0 shows only Add; any other count shows the plus/minus group instead.
                if (records.ItemCount == 0) {
                    myView.llnproductIncreaseDecrease.setVisibility(View.GONE);
                    myView.btnAdd.setVisibility(View.VISIBLE);
                } else {
                    myView.llnproductIncreaseDecrease.setVisibility(View.VISIBLE);
                    myView.btnAdd.setVisibility(View.GONE);
                }

                myView.btnAdd.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick (View view) {
                        // With no saved pincode, Add opens the pincode dialog and adds nothing.
                        if (PincodeSharf.getPincode(context).isEmpty()) {
                            AlertDialog.Builder dailog = new AlertDialog.Builder(context);
                            LayoutInflater inflater = getActivity().getLayoutInflater();
                            // Inflated with no parent because the AlertDialog supplies the
                            // container.
                            final View dialogLayout = inflater.inflate(R.layout.pincode, null);
                            final EditText editPincode = dialogLayout.findViewById(R.id.editPin);
                            Button btnOkay = dialogLayout.findViewById(R.id.btnOkay);
                            LinearLayout linnerPincode = dialogLayout.findViewById(R.id.linnerPincode);
                            btnOkay.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick (View view) {
                                    // An empty entry keeps the dialog open and shows a toast.
                                    if (editPincode.getText().toString().isEmpty()) {
                                        Toast.makeText(context, "Please enter delivery pincode .", Toast.LENGTH_SHORT).show();
                                    } else {
                                        // Saved under "Pincode" in the "SavePincode" preferences;
                                        // commit writes synchronously, so the value is stored
                                        // before the reload starts.
                                        SharedPreferences sharedPreferences = context.getSharedPreferences("SavePincode", Context.MODE_PRIVATE);
                                        SharedPreferences.Editor editor = sharedPreferences.edit();
                                        editor.putString("Pincode", editPincode.getText().toString());
                                        editor.commit();
                                        getCategoryItems(editPincode.getText().toString());
                                        dialog.dismiss();
                                    }
                                }
                            });
                            dailog.setView(dialogLayout);
                            // show() returns the dialog, kept in the field so the Okay handler can
                            // dismiss it.
                            dialog = dailog.show();
                        } else {
                            // The count is read from the database rather than the record: a stored
                            // 0 becomes 1, which addToCart inserts as a new cart row.
                            MyView myView = (MyView) ((Button) view).getTag();
                            final SubHeadingRecords categoryItems = myView.categoryItems;
                            int countItem = dbSelect.getItemCount(categoryItems.ItemID);
                            countItem += 1;
                            addToCart(countItem, categoryItems, myView);
                            // Swaps to the plus/minus group at once; the rebind triggered in
                            // addToCart applies the same rule from ItemCount.
                            myView.llnproductIncreaseDecrease.setVisibility(View.VISIBLE);
                            myView.btnAdd.setVisibility(View.GONE);
                        }
                    }
                });

                myView.btnMinus.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick (View view) {
                        // Example: stored count 1 becomes 0, which deletes the cart row and shows
                        // Add; stored 0 becomes -1, which addToCart ignores.
                        MyView mv = (MyView) ((Button) view).getTag();
                        final SubHeadingRecords categoryItems = mv.categoryItems;
                        int countItem = dbSelect.getItemCount(categoryItems.ItemID);
                        countItem -= 1;
                        addToCart(countItem, categoryItems, mv);
                    }
                });

                myView.btnPlus.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick (View view) {
                        // Adds one to the stored count, which updates the existing cart row.
                        MyView mv = (MyView) ((Button) view).getTag();
                        final SubHeadingRecords categoryItems = mv.categoryItems;
                        int countItem = dbSelect.getItemCount(categoryItems.ItemID);
                        countItem += 1;
                        addToCart(countItem, categoryItems, mv);
                    }
                });

                myView.btnProductDetails.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick (View view) {
                        // The cast matches btnProductDetails, which is a CardView.
                        MyView mv = (MyView) ((CardView) view).getTag();
                        SubHeadingRecords categoryItems = mv.categoryItems;
                        Intent intent = new Intent(context, ProductDetailsActivity.class);
                        // ItemID goes as a double extra under "details", with the current pincode
                        // under "Pincode".
                        intent.putExtra("details", categoryItems.ItemID);
                        intent.putExtra("Pincode",PincodeSharf.getPincode(context));
                        context.startActivity(intent);
                    }
                });
            }
        }


        @Override
        public int getItemCount () {

            // A null list reports zero rows.
            return subCategoryItemsList == null ? 0 : subCategoryItemsList.size();
        }

        /**
         * Same request as the fragment's getCategoryItems, except that Sort carries the pincode
         * passed in rather than the saved one.
         */
        private void getCategoryItems (String pincode) {
            HashMap<String, String> params = new HashMap<>();
            params.put("SubCategoryID", String.valueOf(itemId));
            params.put("Color", "");
            params.put("MinPrice", "0");
            params.put("MaxPrice", "0");
            params.put("PageIndex", "0");
            // A null pincode is sent as an empty string.
            params.put("Sort", (pincode == null ? "" : pincode));

            params.put("Order", "");
            params.put("SubCategory", items);
            params.put("AccessKey", ApplicationConfigure.Token);

            if (pd != null) {
                pd.show();
            }

            CustomVolley.getInstance().postVolley(getActivity(), ApplicationConfigure.SubCategoriesUrl, params, "", new CustomVolley.IRequestCallbacks() {
                @Override
                public void onStringResponse (String response) {

                    if (pd != null && pd.isShowing()) {
                        pd.dismiss();
                    }
                    if (response != null && !response.isEmpty()) {
                        try {

                            JSONObject mainObject = new JSONObject(response);
                            JSONArray jsonArray = mainObject.getJSONArray("Table");
                            // The reload replaces the list, as the first load does.
                            categoryItemsList.clear();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);

                                SubHeadingRecords records = new SubHeadingRecords();
                                records.RowNumber = jsonObject.getInt("RowNumber");
                                records.ItemID = jsonObject.getDouble("ItemID");
                                records.ItemName = jsonObject.getString("ItemName");
                                records.SortDesc = jsonObject.getString("SortDesc");
                                records.Price = jsonObject.getDouble("Price");
                                records.OfferPrice = jsonObject.getDouble("OfferPrice");
                                records.IsNew = jsonObject.getBoolean("IsNew");
                                records.PerOff = jsonObject.getInt("PerOff");
                                records.OutofStock = jsonObject.getBoolean("OutofStock");
                                records.BV = jsonObject.getString("PerPCSAmount");
                                records.Keyword = jsonObject.getString("Keyword");
                                records.BharatMiles = jsonObject.getDouble("BharatMiles");
                                records.ItemImage = jsonObject.getString("ItemImage");
                                records.weightType = jsonObject.getString("WeightType");
                                records.Discount = 100 - (int) (records.OfferPrice * 100 / records.Price);


                                // Cart counts are read through the adapter's own dbSelect field.
                                if (dbSelect.checkItemForExistence(records.ItemID)) {
                                    records.ItemCount = dbSelect.getItemCount(records.ItemID);
                                } else {
                                    records.ItemCount = 0;
                                }
                                categoryItemsList.add(records);
                            }
                            // An empty reload keeps the current adapter, told that its list is
                            // now empty, and does not show the no-result layout.
                            if (categoryItemsList.size() > 0) {
                                // A non-empty reload installs a fresh adapter, so this adapter is
                                // no longer attached to the list.
                                itemAdapter = new SubItemAdapter(getActivity(), categoryItemsList);
                                rcSubCategory.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
                                rcSubCategory.setAdapter(itemAdapter);
                            } else {
                                itemAdapter.notifyDataSetChanged();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();

                            if (pd != null && pd.isShowing()) {
                                pd.dismiss();
                            }
                        }

                    }
                }

                @Override
                public void onErrorResponse (VolleyError error) {
                    alertDialogManager.showAlertDialog(getActivity(), "Status", error.toString(), true);
                    if (pd != null && pd.isShowing()) {
                        pd.dismiss();
                    }
                }
            });
        }

        /**
         * Holds one row's views and the record last bound to it.
         */
        public class MyView extends RecyclerView.ViewHolder {
            TextView txItemName, txOffPrice, txPrice, txBV;
            TextView txBoths;
            Button btnAdd, btnPlus, btnMinus,btnDiscount;
            CardView btnProductDetails;
            LinearLayout llnCategoriesItems, llnproductIncreaseDecrease;
            ImageView itemImage;
            SubHeadingRecords categoryItems;

            public MyView (View itemView) {
                super(itemView);
                txItemName = itemView.findViewById(R.id.txSubItemName);
                txOffPrice=itemView.findViewById(R.id.txOffPrice);
                txPrice = itemView.findViewById(R.id.txSubPrice);
                itemImage = itemView.findViewById(R.id.itemImage);
                llnCategoriesItems = itemView.findViewById(R.id.llnCategoriesItems);
                llnproductIncreaseDecrease = itemView.findViewById(R.id.llnproductIncreaseDecrease);
                btnAdd = itemView.findViewById(R.id.btnAdd);
                btnPlus = itemView.findViewById(R.id.btnPlus);
                btnMinus = itemView.findViewById(R.id.btnMinus);
                txBoths = itemView.findViewById(R.id.txtboths);
                // An empty record so categoryItems is not null before the first bind.
                categoryItems = new SubHeadingRecords();
                txBV = itemView.findViewById(R.id.txBV);
                btnProductDetails = itemView.findViewById(R.id.btnProductDetails);
                btnDiscount=itemView.findViewById(R.id.btnDiscount);
            }
        }

        /**
         * Swaps in another list without copying; records added by filter are the same objects as
         * in categoryItemsList, so count changes made while filtered also show in the full list.
         */
        public void filterList (ArrayList<SubHeadingRecords> filterlist) {
            subCategoryItemsList = filterlist;
            notifyDataSetChanged();
        }

        /**
         * Writes a new quantity to the row text, the adapter's list and the cart table, then
         * refreshes the cart total.
         */
        public void addToCart (int count, SubHeadingRecords categoryItems, MyView mv) {
            // Negative counts, reached by minus at 0, change nothing.
            if (count < 0) {
                // no action needed....
                return;
            }

            // Row text is updated before the database write.
            mv.txBoths.setText(count > 0 ? "" + count : "");

            // ItemIDs are doubles compared with ==; only the first matching record is updated.
            for (SubHeadingRecords item : subCategoryItemsList) {
                if (item.ItemID == categoryItems.ItemID) {
                    item.ItemCount = count;
                    break;
                }
            }

            // At 0 the cart row is deleted; the plus/minus group is hidden by the rebind that
            // countTotalItemInCarts triggers, since ItemCount is now 0.
            if (count == 0) {
                mv.btnAdd.setVisibility(View.VISIBLE);
                dbDelete.deleteItemFromCart(String.valueOf(categoryItems.ItemID));
                countTotalItemInCarts();
            } else {
                // Set on the record first because the update and insert calls take the whole
                // record.
                categoryItems.ItemCount = count;

                // The existence check chooses between updating the stored cart row and inserting a
                // new one.
                if (dbSelect.checkItemForExistence(categoryItems.ItemID)) {
                    dbUpdate.updateRecordInMyCartTable(categoryItems);
                    countTotalItemInCarts();
                } else {
                    dbInsert.addRecordinMyCartTable(categoryItems);
                    countTotalItemInCarts();
                }
            }
        }

        /**
         * Pushes the row count of the "MyCart" table to the activity's cart badge, then rebinds
         * every row so the visibility rules follow the new counts.
         */
        public void countTotalItemInCarts () {
            CategoriesProdectDetails.getInstance().setItemCountToCart(dbSelect.getTotlaInsertedRow("MyCart"));
            notifyDataSetChanged();
        }
    }

    /**
     * Case-insensitive substring match on ItemName over categoryItemsList; an empty search matches
     * every item, and itemAdapter must already be set by a non-empty load.
     */
    private void filter (String search) {
        subSarchItem.clear();
        for (SubHeadingRecords item : categoryItemsList) {
            if (item.ItemName.toLowerCase().contains(search.toLowerCase())) {
                subSarchItem.add(item);
            }
        }
        itemAdapter.filterList(subSarchItem);
    }
}
