/*
 * Shows the shopping cart, using the local MyCart table for items and counts and a server call for
 * current prices and details. On create and on each resume, the item IDs and quantities (from the
 * intent's "LIST" extra or from the table) are joined into comma lists and posted to the cart
 * endpoint. Each returned row is merged with the table and added once to a shared list that the
 * inner adapter displays. Adapter buttons change the table and then refresh the totals, the
 * dashboard badge and the whole screen. Checkout saves the item and quantity strings to
 * preferences and goes to address entry or login, depending on login status.
 */
package com.fentevo.bharatdirect.Activitys;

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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.fentevo.bharatdirect.ApplicationConfigure.ApplicationConfigure;
import com.fentevo.bharatdirect.ModelClasses.OrderDetails;
import com.fentevo.bharatdirect.ModelClasses.OrderItemQtyInfo;
import com.fentevo.bharatdirect.ModelClasses.SubHeadingRecords;
import com.fentevo.bharatdirect.R;
import com.fentevo.bharatdirect.SharedPreferenceManager.PincodeSharf;
import com.fentevo.bharatdirect.SharedPreferenceManager.SharPerOrderId;
import com.fentevo.bharatdirect.SharedPreferenceManager.SharePref;
import com.fentevo.bharatdirect.Support.AlertDialogManager;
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
import org.json.JSONObject;

public class CartActivity extends AppCompatActivity {

    private static String TAG = "CartActivity";
    /**
     * Returned by getInstance, but no code in this class assigns it.
     */
    public static CartActivity instance;

    Button btnstartShoping;
    RelativeLayout rlcartNoItems;
    CartAdapter cartAdapter;
    //Recyclerview
    RecyclerView rcCart;
    /**
     * Rows read from the MyCart table by getCartDetails. They supply only the IDs and counts that
     * are sent to the server.
     */
    ArrayList<SubHeadingRecords> myCartList;
    LinearLayout llnSubMRP;
    RelativeLayout rlcheckout;
    TextView txCheckoutTotal, txTotal, txMRP, txItemsNo, txWeight;
    DataBaseHandlerSelect dbSelect = new DataBaseHandlerSelect(this);
    DataBaseHandlerDelete dbDelete = new DataBaseHandlerDelete(this);
    /**
     * Set true in onStart and onResume, and false in onPause and onStop.
     */
    private boolean isActivityAlive = false;
    ImageView imBack;
    private Dialog pd;
    private AlertDialogManager alertDialogManager;
    Intent i;

    // cart items loaded from the server
    List<SubHeadingRecords> myfnlCartList = new ArrayList<>();
    /**
     * Parallel to quantityList: index n of each refers to the same item. Their toString forms, for
     * example "[12, 7]", are stored in item and qty.
     */
    List<String> itemIdList = new ArrayList<>();
    List<String> quantityList = new ArrayList<>();
    int itemId;
    int orderid;
    String item;
    String qty;

    ArrayList<OrderDetails> arrayList=new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cart);

        getControls();

        i = getIntent();


        pd = new Dialog(this, R.style.CustomDialog);
        pd.setContentView(R.layout.progress_dialog);
        pd.setCancelable(false);
        pd.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        TextView txloadingmsg = pd.findViewById(R.id.id_tv_loadingmsg);
        txloadingmsg.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Aller_Rg.ttf"));
        txloadingmsg.setText("Loading ...");
        rcCart.setItemAnimator(new DefaultItemAnimator());

        alertDialogManager=new AlertDialogManager();

        // Fills the summary from the local table right away, before any server reply arrives.
        setPriceAndItemNoOnOrderSummary(dbSelect.getTotlaInsertedRow("MyCart"),dbSelect.getTotalPayableAmount());

        Intent i = getIntent();
        // Only an intent with extras is read for "LIST". An intent with other extras but no "LIST"
        // would give null here, and the size check would fail on it.
        if (i.getExtras() != null) {

            // items and quantities handed over by the calling activity
            List<OrderItemQtyInfo> passedItems = (List<OrderItemQtyInfo>) i
                    .getSerializableExtra("LIST");
            if(passedItems.size()>0){
                // Quantities are doubles here, so two items with 2 and 1 give qty "[2.0, 1.0]".
                // getCartDetails builds "[2, 1]" from the integer counts in the table.
                for(OrderItemQtyInfo passedItem : passedItems){
                    int id = (int) passedItem.ItemID;
                    double quantity = passedItem.Quantity;
                    itemIdList.add(String.valueOf(id));
                    quantityList.add(String.valueOf(quantity));
                    item=itemIdList.toString();
                    qty=quantityList.toString();
                }
                // Sends one request for all passed items. onResume later sends another for the
                // table, which is why the reply handler skips items already listed.
                getLiveCartReturn(item,qty);
            }
        }
        setOnClickLisnner();
    }

    /**
     * The same sum fills the checkout total, the total and the MRP fields. A count of 0 shows "No
     * Items" instead of "0 Items".
     */
    public void setPriceAndItemNoOnOrderSummary(int count, double sum) {
        txCheckoutTotal.setText(String.valueOf(sum));
        txTotal.setText(String.valueOf(sum));
        txMRP.setText(String.valueOf(sum));
        if (count==0){
            txItemsNo.setText("No Items");
        }else{
            txItemsNo.setText(String.valueOf(count)+" Items");
        }
    }

    public static CartActivity getInstance() {
        return instance;
    }

    @Override
    protected void onStart() {
        super.onStart();
        isActivityAlive = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        isActivityAlive = false;
    }

    @Override
    protected void onStop() {
        super.onStop();
        isActivityAlive = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        isActivityAlive = true;

        // getCartDetails starts an asynchronous request and returns the adapter as it stands at
        // call time. So this reattaches the adapter built by an earlier reply, and skips the step
        // on first launch, when none exists yet.
        if (getCartDetails() != null) {
            rcCart.setAdapter(cartAdapter);
            rcCart.setLayoutManager(new LinearLayoutManager(CartActivity.this));
            cartAdapter.notifyDataSetChanged();
        }

    }


    /**
     * Reads MyCart, rebuilds the ID and quantity lists and the item and qty strings, clears the
     * shown list, and requests fresh prices. If the table is empty, it shows the empty-cart panel
     * and leaves item and qty as they were.
     */
    private CartAdapter getCartDetails() {
        myCartList = dbSelect.getSelectedItemFromMyCart();

        if (myCartList != null && myCartList.size() > 0) {
            itemIdList.clear();
            // Clearing here lets the coming reply refill the shown list from scratch, so removed
            // items do not linger.
            myfnlCartList.clear();
            quantityList.clear();
            for (SubHeadingRecords cartRow : myCartList) {
                itemId = (int) cartRow.ItemID;
                int count = cartRow.ItemCount;
                itemIdList.add(String.valueOf(itemId));
                quantityList.add(String.valueOf(count));
                item=itemIdList.toString();
                qty=quantityList.toString();
            }


            getLiveCartReturn(item,qty);



        } else {
            rlcartNoItems.setVisibility(View.VISIBLE);
            rcCart.setVisibility(View.GONE);
            rlcheckout.setVisibility(View.GONE);
            llnSubMRP.setVisibility(View.GONE);
        }
        return cartAdapter;
    }


    /**
     * For example, "[12, 7]" and "[2, 1]" become "12,7" and "2,1": brackets are stripped and then
     * every whitespace character is removed. The pincode is sent as an empty string when none is
     * stored. The progress dialog stays up until one of the callbacks dismisses it.
     */
    private void getLiveCartReturn(String itemId, String qty) {
        // turn "[1, 2, 3]" list strings into plain comma-separated values
        String finalitemId = itemId.toString().replace("[", "").replace("]", "");
        String finalqty = qty.toString().replace("[", "").replace("]", "");

        String itemids = finalitemId.replaceAll("\\s", "");
        String quantitys = finalqty.replaceAll("\\s", "");

        HashMap<String, String> dataparams = new HashMap<>();
        dataparams.put("ItemIDList", itemids.trim());
        dataparams.put("QuantityList", quantitys.trim());
        dataparams.put("AccessKey", ApplicationConfigure.Token);
        dataparams.put("CallType", "1");
        dataparams.put("PinCode", PincodeSharf.getPincode(this) != null ? PincodeSharf.getPincode(this) : "");

        if (pd != null) {
            pd.show();
        }
        CustomVolley.getInstance().postVolley(CartActivity.this, ApplicationConfigure.Cart, dataparams, TAG, new CustomVolley.IRequestCallbacks() {
            @Override
            public void onStringResponse(String response) {
                // The dialog is dismissed only inside this branch or the error paths, so every
                // outcome closes it.
                if (response != null && !response.isEmpty()) {
                    if (pd != null && pd.isShowing()) {
                        pd.dismiss();
                    }
                    try {

                        // Expects a "Table" array. Any missing key or wrong type throws inside the
                        // loop and jumps to the alert, leaving the rows parsed so far in place.
                        JSONObject jBase = new JSONObject(response);
                        JSONArray jCart = jBase.getJSONArray("Table");
                        for (int i = 0;  i< jCart.length(); i++) {
                            JSONObject jItemDetails = jCart.getJSONObject(i);
                            SubHeadingRecords cart = new SubHeadingRecords();
                            cart.ItemID = jItemDetails.getDouble("ItemID");
                            cart.ItemName = jItemDetails.getString("ItemName");
                            cart.ItemCount = jItemDetails.getInt("Quantity");
                            cart.TotalPrice = jItemDetails.getDouble("TotalPrice");
                            cart.OfferPrice = jItemDetails.getDouble("OfferPrice");
                            cart.BharatValue = jItemDetails.getDouble("BV");
                            cart.BharatMiles = jItemDetails.getDouble("BM");
                            cart.Weight = jItemDetails.getDouble("TotalWeight");
                            cart.SortDesc = jItemDetails.getString("SortDesc");
                            cart.Price = jItemDetails.getDouble("Price");
                            cart.ItemImage = jItemDetails.getString("ImageName");
                            cart.Discount = jItemDetails.getInt("DiscoundPer");
                            cart.OutofStock = jItemDetails.getBoolean("OutOfStock");
                            cart.weightType = jItemDetails.getString("WeightType");



                            // The local table decides the count. A known item takes its stored
                            // count, and an unknown one is inserted with the server's quantity.
                            // Either way, the count is read back from the table at the next step.
                            if(dbSelect .checkItemForExistence(cart.ItemID)) {
                                cart.ItemCount = dbSelect.getItemCount(cart.ItemID);
                            }else{
                                Context context=getApplicationContext();
                                DataBaseHandlerInsert dbInsert = new DataBaseHandlerInsert(context);
                                dbInsert.addRecordinMyCartTable(cart);
                            }
                            cart.ItemCount = dbSelect.getItemCount(cart.ItemID);
                            // Totals are recomputed from the table after each row, so they include
                            // rows that were just inserted.
                            setPriceAndItemNoOnOrderSummary(dbSelect.getTotlaInsertedRow("MyCart"),dbSelect.getTotalPayableAmount());
                            // An item already listed by another reply (the passed list and the
                            // local cart are priced apart) is listed once.
                            boolean listed = false;
                            // IDs are doubles compared with ==, which matches the exact values
                            // parsed from the same field.
                            for (SubHeadingRecords shown : myfnlCartList) {
                                listed = listed || shown.ItemID == cart.ItemID;
                            }
                            if (!listed) {
                                myfnlCartList.add(cart);
                            }
                            // Holds the last row's TotalWeight, not a sum over all rows.
                            txWeight.setText(String.valueOf(cart.Weight));
                            if(myfnlCartList !=null && myfnlCartList.size()>0) {
                                List<SubHeadingRecords> subHeadingRecords = myfnlCartList;
                                // A new adapter over the same list is set after every row, so the
                                // final row's adapter shows the full list.
                                cartAdapter = new CartAdapter(CartActivity.this, subHeadingRecords);
                                rcCart.setLayoutManager(new LinearLayoutManager(CartActivity.this));
                                rcCart.setAdapter(cartAdapter);
                                cartAdapter.notifyDataSetChanged();
                                rlcartNoItems.setVisibility(View.GONE);
                                llnSubMRP.setVisibility(View.VISIBLE);
                                rcCart.setVisibility(View.VISIBLE);
                                rlcheckout.setVisibility(View.VISIBLE);
                            }else{
                                // Not reached in practice, because the list is non-empty after a
                                // row has been added or was already listed.
                                rlcartNoItems.setVisibility(View.VISIBLE);
                                rcCart.setVisibility(View.GONE);
                                rlcheckout.setVisibility(View.GONE);
                                llnSubMRP.setVisibility(View.GONE);
                            }
                        }



                    } catch (Exception e) {
                        alertDialogManager.showAlertDialog(CartActivity.this,"Exception Error", e.toString(), true);
                        e.printStackTrace();
                        if (pd != null && pd.isShowing()) {
                            pd.dismiss();
                        }
                    }
                } else {
                    alertDialogManager.showAlertDialog(CartActivity.this,"Error", "Response is Empty.", true);
                    if (pd != null && pd.isShowing()) {
                        pd.dismiss();
                    }
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // Network or HTTP failures show Volley's error text and close the dialog.
                alertDialogManager.showAlertDialog(CartActivity.this,"Error", error.toString(), true);
                if (pd != null && pd.isShowing()) {
                    pd.dismiss();
                }
            }
        });
    }

    private void getControls() {

        btnstartShoping = findViewById(R.id.btnstartShoping);
        rlcartNoItems = findViewById(R.id.rlcartNoItems);
        txItemsNo = findViewById(R.id.txItems);
        rcCart = findViewById(R.id.cartrecyclerview);
        llnSubMRP = findViewById(R.id.llnSubMRP);
        rlcheckout = findViewById(R.id.rlcheckout);
        txCheckoutTotal = findViewById(R.id.txCheckoutTotal);
        txTotal = findViewById(R.id.txTotal);
        txMRP = findViewById(R.id.txMRP);
        txWeight = findViewById(R.id.txWeighted);
        imBack = findViewById(R.id.imBack);

    }

    /**
     * Wires the start-shopping, back and checkout controls. Start-shopping finishes this screen
     * after opening the dashboard.
     */
    public void setOnClickLisnner() {
        btnstartShoping.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(CartActivity.this, DashBoradActivity.class);
                startActivity(i);
                finish();
            }
        });

        imBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        rlcheckout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Called synchronously for its side effect: it rebuilds item and qty from the
                // current table before they are saved below.
                getCartDetails();
            // A login status of "INS" goes straight to address entry with the stored order ID. Any
            // other status saves the same data and opens login with the "BankToCheckout" marker.
            if (SharePref.getLoginStatus(CartActivity.this).equalsIgnoreCase("INS")) {
                 SharedPreferences pref = getSharedPreferences("Login", MODE_PRIVATE); // 0 - for private mode
                    SharedPreferences.Editor editor = pref.edit();
                    // Saves the bracketed list strings, for example "[12, 7]", under "Item" and
                    // "Qty" in the "Login" preferences. commit writes them before the next screen
                    // starts.
                    editor.putString("Item", item);
                    editor.putString("Qty", qty);
                    editor.commit();
                        Intent i = new Intent(CartActivity.this, CheckoutAddress.class);
                        i.putExtra("Orderid", SharPerOrderId.getOrderID(CartActivity.this));
                        startActivity(i);

                } else {

                    SharedPreferences pref = getSharedPreferences("Login", MODE_PRIVATE); // 0 - for private mode
                    SharedPreferences.Editor editor = pref.edit();
                    editor.putString("Item", item);
                    editor.putString("Qty", qty);
                    editor.commit();
                    Intent i = new Intent(CartActivity.this, LoginActivity.class);
                    i.putExtra("BankToCheckout", "CheckOut");
                    startActivity(i);
                }
            }
        });
    }

    /**
     * Binds the shown cart rows. Its buttons change the MyCart table through singleton database
     * handlers and then refresh the outer activity's totals and visibility.
     */
    public class CartAdapter extends RecyclerView.Adapter<CartAdapter.CartView> {
        DataBaseHandlerSelect dbSelect;
        DataBaseHandlerInsert dbInsert;
        DataBaseHandlerDelete dbDelete;
        DataBaseHandlerUpdate dbUpdate;

        Context context;
        List<SubHeadingRecords> CartKList;

        public CartAdapter(Context context, List<SubHeadingRecords> cartKList) {
            this.context = context;
            CartKList = cartKList;
        }

        @Override
        public CartView onCreateViewHolder(ViewGroup parent, int viewType) {

            // The singleton handlers are looked up on each new view holder. Every holder's
            // listeners use the adapter's shared fields.
            dbSelect = DataBaseHandlerSelect.getInstance(context);
            dbInsert = DataBaseHandlerInsert.getInstance(context);
            dbUpdate = DataBaseHandlerUpdate.getInstance(context);
            dbDelete = DataBaseHandlerDelete.getInstance(context);
            View view = LayoutInflater.from(context).inflate(R.layout.cart, parent, false);
            return new CartView(view);
        }

        @Override
        public void onBindViewHolder(CartView holder, int position) {

            SubHeadingRecords cart = CartKList.get(position);
            // Tags each button with its holder, so a click handler can recover the holder and the
            // record bound to it.
            holder.i = position;
            holder.txItemPrice.setText(String.valueOf(cart.OfferPrice)+cart.weightType);
            holder.txItemPriceOff.setText(String.valueOf(cart.Price));
            holder.txItemName.setText(cart.ItemName);
            holder.cart = cart;
            Picasso.get().load(cart.ItemImage).into(holder.itemimag);

            // A count of zero or less shows a blank instead of "0".
            holder.txtboths.setText(cart.ItemCount > 0 ? "" + cart.ItemCount : "");

            // A discount of 0 hides the badge. Otherwise it reads, for example, "15% OFF".
            if (cart.Discount == 0) {
                holder.btnDiscount.setVisibility(View.GONE);
            }
            else {
                holder.btnDiscount.setVisibility(View.VISIBLE);
                holder.btnDiscount.setText(String.valueOf(cart.Discount) + "% OFF");
            }

            holder.btnPLus.setTag(holder);
            holder.btnMinus.setTag(holder);
            holder.btnProductDetails.setTag(holder);
            holder.btnRemove.setTag(holder);

            // Out-of-stock rows hide the quantity controls and show the out-of-stock message, so
            // only remove and details stay usable.
            if (cart.OutofStock) {
                holder.llnproductIncreaseDecrease.setVisibility(View.GONE);
                holder.llnOutStock.setVisibility(View.VISIBLE);
                holder.txOutStockMsg.setVisibility(View.VISIBLE);
            } else {
                holder.llnproductIncreaseDecrease.setVisibility(View.VISIBLE);
                holder.llnOutStock.setVisibility(View.GONE);
                holder.txOutStockMsg.setVisibility(View.GONE);
            }

            holder.btnPLus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CartView cartView = (CartView) ((Button) view).getTag();
                    SubHeadingRecords cart = cartView.cart;
                    // Reads the current count from the table, not from the row, so the new count
                    // is stored count plus one. For example, 3 becomes 4.
                    int count = dbSelect.getItemCount(cart.ItemID);
                    count = count + 1;
                    addToCart(count, cart, cartView);
                    setPriceAndItemNoOnOrderSummary(dbSelect.getTotlaInsertedRow("MyCart"),dbSelect.getTotalPayableAmount());
                }
            });

            holder.btnRemove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Button btnRemove = (Button) view;
                    CartView cartView = (CartView) btnRemove.getTag();
                    SubHeadingRecords cart = cartView.cart;

                    // Deletes by the string form of the double ID, for example "12.0". The row is
                    // then dropped at the position bound to this view.
                    dbDelete.deleteItemFromCart(String.valueOf(cart.ItemID));
                    CartKList.remove(position);
                    notifyItemRemoved(position);
                    countTotalItemInCart();

                    setPriceAndItemNoOnOrderSummary(dbSelect.getTotlaInsertedRow("MyCart"),dbSelect.getTotalPayableAmount());


                    // When the last row is removed, the stored order session is cleared and the
                    // empty-cart panel is shown.
                    if (dbSelect.getTotlaInsertedRow("MyCart") == 0) {
                        SharPerOrderId.removeSession(CartActivity.this);
                        rlcartNoItems.setVisibility(View.VISIBLE);
                        rlcheckout.setVisibility(View.GONE);
                        llnSubMRP.setVisibility(View.GONE);
                    }
                }
            });

            holder.btnMinus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CartView cartView = (CartView) ((Button) view).getTag();
                    SubHeadingRecords cart = cartView.cart;
                    // For example, a stored count of 2 becomes 1 and is saved. A count of 1
                    // becomes 0 and takes the delete branch instead.
                    int count = dbSelect.getItemCount(cart.ItemID);
                    count = count - 1;
                    if (count > 0) {
                        addToCart(count, cart, cartView);
                        notifyItemChanged(position);
                        setPriceAndItemNoOnOrderSummary(dbSelect.getTotlaInsertedRow("MyCart"),dbSelect.getTotalPayableAmount());

                    } else {
                        // This path removes the row from the list without notifyItemRemoved. The
                        // full refresh in countTotalItemInCart redraws the list.
                        dbDelete.deleteItemFromCart(String.valueOf(cart.ItemID));
                        CartKList.remove(position);
                        countTotalItemInCart();
                        setPriceAndItemNoOnOrderSummary(dbSelect.getTotlaInsertedRow("MyCart"),dbSelect.getTotalPayableAmount());

                        if (dbSelect.getTotlaInsertedRow("MyCart") == 0) {
                            rlcartNoItems.setVisibility(View.VISIBLE);
                            rlcheckout.setVisibility(View.GONE);
                            llnSubMRP.setVisibility(View.GONE);
                        }
                    }
                }
            });


            holder.btnProductDetails.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CardView btnProductDetails = (CardView) view;
                    CartView cartView = (CartView) btnProductDetails.getTag();
                    SubHeadingRecords cart = cartView.cart;
                    Intent i=new Intent(context,ProductDetailsActivity.class);
                    // Passes the item ID as a double extra under "details".
                    i.putExtra("details",cart.ItemID);
                    startActivity(i);

                }
            });
        }

        @Override
        public int getItemCount() {
            return CartKList == null ? 0 : CartKList.size();
        }

        /**
         * Negative counts are ignored. The matching list entry and the record both get the new
         * count. Zero deletes the table row and shows the add button. A positive count updates an
         * existing table row or inserts a missing one.
         */
        public void addToCart(int count, SubHeadingRecords records, CartView holder) {

            if (count < 0) {
                return;
            }

            holder.txtboths.setText(count > 0 ? "" + count : "");

            // Only the first entry with a matching ID is updated. This is enough because the reply
            // handler lists each ID once.
            for (SubHeadingRecords catItem : CartKList) {
                if (catItem.ItemID == records.ItemID) {
                    catItem.ItemCount = count;
                    break;
                }
            }

            // update current item in the db
            if (count == 0) {
                holder.btnAdd.setVisibility(View.VISIBLE);
                dbDelete.deleteItemFromCart(String.valueOf(records.ItemID));
                countTotalItemInCart();
            } else {
                records.ItemCount = count;
                if (dbSelect.checkItemForExistence(records.ItemID)) {
                    dbUpdate.updateRecordInMyCartTable(records);
                    countTotalItemInCart();
                } else {
                    dbInsert.addRecordinMyCartTable(records);
                    countTotalItemInCart();
                }
            }
        }

        /**
         * Pushes the table's row count to the dashboard badge and redraws the list. It then calls
         * the activity's onResume, which reloads the table and sends a new price request. So each
         * quantity change ends in a server round trip.
         */
        public void countTotalItemInCart() {

            int count = dbSelect.getTotlaInsertedRow("MyCart");
            DashBoradActivity.getInstance().setItemCountToCart(count);
            notifyDataSetChanged();
            onResume();
        }

        /**
         * Holds the row's views, the record last bound to it, and that record's position.
         */
        public class CartView extends RecyclerView.ViewHolder {

            TextView txMRP, txDeliveryCharge, txTotal, txDiscount, txtboths,txCheckoutTotal;
            TextView txItemPrice, txItemPriceOff, txItemName;
            ImageView itemimag;
            Button btnDiscount, btnPLus, btnMinus, btnAdd, btnRemove;
            LinearLayout llnproductIncreaseDecrease, llnCartItems, llnOutStock;
            SubHeadingRecords cart;
            int i;
            TextView txOutStockMsg;
            CardView btnProductDetails;

            public CartView(View itemView) {
                super(itemView);

                txMRP = itemView.findViewById(R.id.txMRP);
                txDeliveryCharge = itemView.findViewById(R.id.txDeliveryCharge);
                txTotal = itemView.findViewById(R.id.txTotal);
                txItemPrice = itemView.findViewById(R.id.txItemPrice);
                txItemPriceOff = itemView.findViewById(R.id.txItemPriceOff);
                txItemName = itemView.findViewById(R.id.txItemName);
                btnDiscount = itemView.findViewById(R.id.btnDiscount);
                itemimag = itemView.findViewById(R.id.itemimag);
                btnAdd = itemView.findViewById(R.id.btnAdd);
                llnproductIncreaseDecrease = itemView.findViewById(R.id.llnproductIncreaseDecrease);
                btnMinus = itemView.findViewById(R.id.btnMinus);
                llnCartItems = itemView.findViewById(R.id.llnCartItems);
                btnPLus = itemView.findViewById(R.id.btnPlus);
                txtboths = itemView.findViewById(R.id.txtboths);
                // Starts as an empty record until onBindViewHolder assigns the real one.
                cart = new SubHeadingRecords();
                llnOutStock = itemView.findViewById(R.id.llnOutOfStock);
                btnRemove = itemView.findViewById(R.id.btnRemove);
                txOutStockMsg = itemView.findViewById(R.id.txOutStockMsg);
                btnProductDetails=itemView.findViewById(R.id.btnProductDetails);
            }
        }
    }
}
