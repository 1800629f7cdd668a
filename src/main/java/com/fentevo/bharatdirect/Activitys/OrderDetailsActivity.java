/*
 * Shows one order's line items and lets the user cancel either the whole order or a single item,
 * both through the same cancel endpoint. onCreate binds the views, reads the order id from the
 * launching intent and builds a progress dialog. It then requests the order rows; the response
 * fills orderdetailsList, the header text views and a RecyclerView through the inner adapter. The
 * order-level button and each row's button open the same reason dialog layout, and a non-blank
 * reason leads to _cancelOrder or _cancelItems. After a successful cancellation, the result
 * dialog's Ok button moves to OrderHistoryActivity and closes this screen.
 */
package com.fentevo.bharatdirect.Activitys;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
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

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.fentevo.bharatdirect.ApplicationConfigure.ApplicationConfigure;
import com.fentevo.bharatdirect.ModelClasses.ChooseAddress;
import com.fentevo.bharatdirect.ModelClasses.OrderDetails;
import com.fentevo.bharatdirect.R;
import com.fentevo.bharatdirect.SharedPreferenceManager.SharePref;
import com.fentevo.bharatdirect.Support.AlertDialogManager;
import com.fentevo.bharatdirect.Support.CustomAlertDialog;
import com.fentevo.bharatdirect.Support.CustomVolley;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderDetailsActivity extends AppCompatActivity {

    /**
     * Order id from the intent extra "OrderId". It keeps its default 0 when the intent has no
     * extras, and is then sent as "0" in the details request and both cancel requests.
     */
    int id;
    TextView txOrderId, txName, txMobile, txBank, txPincode,txPaymentMode,txPaymentDate;
    ImageView imgBack;
    private Button btnCancel;
    /**
     * Full-screen progress dialog, shown by getOrderDetails; every response callback dismisses it
     * if it is still showing.
     */
    private Dialog pd;
    /**
     * alertDialog holds the latest status or error dialog and dialog the latest cancel-reason
     * dialog. Each new dialog overwrites its field, so the click handlers act on whichever was
     * shown last.
     */
    private AlertDialog alertDialog, dialog;
    private AlertDialogManager alertDialogManager;
    private RecyclerView rc;
    private static String TAG = OrderDetailsActivity.class.getSimpleName();
    LinearLayout llnHide;

    /**
     * Rows of the current order, filled by getOrderDetails and handed to the adapter as the same
     * list object, so clearing it also changes what the adapter sees.
     */
    private List<OrderDetails> orderdetailsList = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_details2);
        // getControls has to run after setContentView, otherwise findViewById finds no views and
        // the later setText calls fail.
        getControls();
        Intent intent = getIntent();
        // getIntExtra falls back to 0 when the "OrderId" key is absent.
        if (intent.getExtras() != null) {
            id = intent.getIntExtra("OrderId", 0);

        }

        // Built before getOrderDetails runs, because that method only shows the spinner when pd is
        // not null.
        pd = new Dialog(this, R.style.CustomDialog);
        pd.setContentView(R.layout.progress_dialog);
        pd.setCancelable(false);
        // Transparent window background, so only the progress layout itself is drawn.
        pd.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        TextView id_tv_loadingmsg = pd.findViewById(R.id.id_tv_loadingmsg);
        Typeface face = Typeface.createFromAsset(getAssets(),
                "fonts/Aller_Rg.ttf");
        id_tv_loadingmsg.setTypeface(face);

        id_tv_loadingmsg.setText("Loading ...");
        // Created before the request goes out, since every response callback reports errors
        // through it.
        alertDialogManager= new AlertDialogManager();
        getOrderDetails();


        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });


        // Order-level cancel: the order_cancel layout asks for a reason, and the order is
        // cancelled only when that reason is non-blank.
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                AlertDialog.Builder builder = new AlertDialog.Builder(OrderDetailsActivity.this);
                final View dialogView = getLayoutInflater().inflate(R.layout.order_cancel, null);
                final EditText editreason = dialogView.findViewById(R.id.editreason);
                final Button btnYes = dialogView.findViewById(R.id.btnYes);
                final Button btnNo = dialogView.findViewById(R.id.btnNo);
                editreason.setHint("Why do you want to cancel this order ?");
                TextView txOrderId = dialogView.findViewById(R.id.txtOrderId);

                // id is an int, so the label reads e.g. "Order No :5".
                txOrderId.setText("Order No :" + id);
                btnYes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A blank or whitespace-only reason only shows a toast and leaves the
                        // dialog open for another try.
                        if (editreason.getText().toString().trim().isEmpty()) {
                            Toast.makeText(OrderDetailsActivity.this, "Please enter order cancellation reason .", Toast.LENGTH_SHORT).show();
                        } else {
                            // The request is sent before the dialog closes; its result arrives
                            // later through the callbacks in _cancelOrder.
                            _cancelOrder(editreason.getText().toString().trim(), id);
                            dialog.dismiss();
                        }
                    }
                });

                btnNo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        dialog.dismiss();
                    }
                });
                builder.setView(dialogView);
                // builder.show() creates and shows the dialog in one step. It is stored in the
                // shared dialog field before any click can happen, which the Yes and No handlers
                // rely on.
                dialog = builder.show();


            }
        });


    }

    /**
     * Adapter over the order rows: each row shows price, name, value and quantity, and its button
     * cancels that single item. It is an inner class so it can reach the activity's getAssets,
     * getLayoutInflater, shared dialog field and _cancelItems.
     */
    public class OrderApater extends RecyclerView.Adapter<OrderApater.MyView> {
        List<OrderDetails> orderDetailssList;
        Context context;


        public OrderApater(Context context, List<OrderDetails> orderDetailssList) {
            this.context = context;
            this.orderDetailssList = orderDetailssList;
        }

        @Override
        public MyView onCreateViewHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false because the RecyclerView attaches the row view itself.
            View itemView = LayoutInflater.from(context).inflate(R.layout.order_details, parent, false);
            return new MyView(itemView);
        }


        @Override
        public void onBindViewHolder(MyView holder, final int position) {

            final OrderDetails orders = orderDetailssList.get(position);
            // OfferPrice was filled from the NetAmount key and is printed as a double, e.g. 250
            // shows as "250.0".
            holder.txAmount.setText(String.valueOf(orders.OfferPrice));
            holder.txItemname.setText(String.valueOf(orders.ItemName));
            holder.txBV.setText(String.valueOf(orders.BharatValue));
            // ItemCount is the int read of Quantity, so the count is shown without a decimal part.
            holder.txQuantity.setText(String.valueOf(orders.ItemCount));

            // Only the two cancelled statuses, matched ignoring case, disable the button and show
            // the status as its label. Any other status, e.g. "Delivered", leaves "Need To Cancel"
            // enabled.
            if (!orders.OrderStatus.equalsIgnoreCase("Cancelled") && !orders.OrderStatus.equalsIgnoreCase("Cancelled By User")) {
                holder.btnCancel.setText("Need To Cancel");
                Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/Aller_Rg.ttf");
                holder.btnCancel.setTypeface(tf);
                // Every branch sets text, typeface and enabled state explicitly. Holders are
                // recycled, so a reused row would otherwise keep an earlier row's cancelled state.
                holder.btnCancel.setEnabled(true);
            } else if (orders.OrderStatus.equalsIgnoreCase("Cancelled")) {
                holder.btnCancel.setText("Cancelled");
                Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/Aller_Rg.ttf");
                holder.btnCancel.setTypeface(tf);
                holder.btnCancel.setEnabled(false);
            } else if (orders.OrderStatus.equalsIgnoreCase("Cancelled By User")) {
                holder.btnCancel.setText("Cancelled By User");
                Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/Aller_Rg.ttf");
                holder.btnCancel.setTypeface(tf);
                holder.btnCancel.setEnabled(false);
            } else {
                holder.btnCancel.setText("Need To Cancel");
                Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/Aller_Rg.ttf");
                holder.btnCancel.setTypeface(tf);
                holder.btnCancel.setEnabled(true);
            }

            // The listener is set again on every bind so that it captures this row's orders
            // object.
            holder.btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    AlertDialog.Builder builder = new AlertDialog.Builder(OrderDetailsActivity.this);
                    final View dialogView = getLayoutInflater().inflate(R.layout.order_cancel, null);
                    final EditText editreason = dialogView.findViewById(R.id.editreason);
                    final Button btnYes = dialogView.findViewById(R.id.btnYes);
                    final Button btnNo = dialogView.findViewById(R.id.btnNo);
                    TextView txOrderId = dialogView.findViewById(R.id.txtOrderId);

                    // ItemID is a double, so the label reads e.g. "Item ID :12.0".
                    txOrderId.setText("Item ID :" + orders.ItemID);
                    btnYes.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (editreason.getText().toString().trim().isEmpty()) {
                                Toast.makeText(OrderDetailsActivity.this, "Please enter item cancellation reason .", Toast.LENGTH_SHORT).show();
                            } else {
                                // Sends the trimmed reason with this row's ItemID; _cancelItems
                                // takes the order id from the activity's id field.
                                _cancelItems(editreason.getText().toString().trim(), orders.ItemID);
                                dialog.dismiss();
                            }
                        }
                    });

                    btnNo.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            dialog.dismiss();
                        }
                    });
                    builder.setView(dialogView);
                    // Overwrites the shared dialog field, which the Yes and No handlers above
                    // dismiss.
                    dialog = builder.show();
                }
            });

        }

        @Override
        public int getItemCount() {
            return orderDetailssList.size();
        }


        /**
         * Holds one row's views; the constructor binds the cancel button and four text views from
         * the order_details layout.
         */
        public class MyView extends RecyclerView.ViewHolder {

            TextView txSno;
            TextView txItemname;
            TextView txQuantity;
            TextView txAmount;
            TextView txBV;
            Button btnCancel;

            ChooseAddress cAddress;


            int i;
            CardView cdAddress;
            LinearLayout llneditAddress;

            public MyView(View view) {
                super(view);


                btnCancel = view.findViewById(R.id.btnCancels);
                txItemname = view.findViewById(R.id.txItemName);
                txQuantity = view.findViewById(R.id.txQuantity);
                txAmount = view.findViewById(R.id.txAmount);
                txBV = view.findViewById(R.id.txBV);


            }
        }


    }

    /**
     * Posts the order cancellation to the OrderCancel endpoint with ItemID "0", the stored mobile
     * number and the access token. Each row of the response's Table carries Status and Message and
     * opens a status dialog; on success, that dialog's Ok button opens order history and finishes
     * this activity.
     */
    private void _cancelOrder(String reason, final double orderId) {
        // CallType 1 cancels the whole order, CallType 2 a single item.

        HashMap<String, String> params = new HashMap<String, String>();
        // The order id comes from this screen's id, not from the orderId parameter.
        params.put("OrderID", String.valueOf(id));
        // The mobile number comes from the shared-preference store, not from the loaded order.
        params.put("MobileNo", SharePref.getMobileNo(this));
        params.put("Remarks", reason);
        params.put("CallType", "1");
        params.put("ItemID", "0");
        params.put("AccessKey", ApplicationConfigure.Token);

        CustomVolley.getInstance().postVolley(this, ApplicationConfigure.OrderCancel, params, TAG,
                new CustomVolley.IRequestCallbacks() {
                    @Override
                    public void onStringResponse(String result) {

                        // This method never shows pd, so the check only closes a spinner still
                        // showing from the details load.
                        if (pd != null && pd.isShowing()) {
                            pd.dismiss();
                        }
                        // A null or empty body skips parsing and shows "Response is Empty.".
                        if (result != null && !result.isEmpty()) {

                            try {
                                JSONObject json = new JSONObject(result);
                                // getJSONArray throws when Table is missing or is not an array,
                                // and control then goes to the catch below.
                                JSONArray jsonarray = json.getJSONArray("Table");
                                for (int i = 0; i < jsonarray.length(); i++) {
                                    JSONObject jsonobject = jsonarray.getJSONObject(i);
                                    Boolean Status = jsonobject.getBoolean("Status");
                                    String msg = jsonobject.getString("Message");

                                    // Each row opens its own dialog and replaces alertDialog. With
                                    // several rows, every Cancel button therefore dismisses the
                                    // last dialog shown.
                                    if (Status == true) {

                                        alertDialog = CustomAlertDialog.getInstance().customAlertDialog(OrderDetailsActivity.this, "Status", msg, true,
                                                "Cancel", new CustomAlertDialog.CustomClickListener() {
                                                    @Override
                                                    public void onCustomClick() {
                                                        alertDialog.dismiss();
                                                    }
                                                }, "Ok", new CustomAlertDialog.CustomClickListener() {
                                                    @Override
                                                    public void onCustomClick() {

                                                        // finish removes this screen from the back stack, so
                                                        // Back from order history does not return to the
                                                        // cancelled order.
                                                        Intent intent = new Intent(OrderDetailsActivity.this, OrderHistoryActivity.class);
                                                        startActivity(intent);
                                                        finish();

                                                    }
                                                });
                                        alertDialog.show();
                                    } else {

                                        alertDialog = CustomAlertDialog.getInstance().customAlertDialog(OrderDetailsActivity.this, "Status", msg, false,
                                                "Cancel", new CustomAlertDialog.CustomClickListener() {
                                                    @Override
                                                    public void onCustomClick() {
                                                        alertDialog.dismiss();
                                                    }
                                                }, "Ok", new CustomAlertDialog.CustomClickListener() {
                                                    @Override
                                                    public void onCustomClick() {

                                                        // On failure, Ok calls dismiss on the dialog field,
                                                        // which holds the last reason dialog, and the user
                                                        // stays on this screen.
                                                        dialog.dismiss();

                                                    }
                                                });
                                        alertDialog.show();
                                    }
                                }

                            } catch (JSONException e) {
                                // A malformed body, or a row without Status or Message, shows the
                                // exception text. Dialogs already opened for earlier rows stay
                                // open.
                                alertDialogManager.showAlertDialog(OrderDetailsActivity.this,"Error", e.toString(), true);
                                e.printStackTrace();
                                if (pd != null && pd.isShowing()) {
                                    pd.dismiss();
                                }
                            }
                        } else {
                            alertDialogManager.showAlertDialog(OrderDetailsActivity.this, "Error", "Response is Empty.", true);
                        }
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network or HTTP failures reported by Volley show the error text, and the
                        // spinner is closed if it is still open.
                        alertDialogManager.showAlertDialog(OrderDetailsActivity.this, "Error" , error.toString(), true);
                        if (pd != null && pd.isShowing()) {
                            pd.dismiss();
                        }
                    }
                });
    }

    /**
     * Sends the same request as _cancelOrder, but with CallType "2" and this item's id. The result
     * dialog is built the same way whether Status is true or false.
     */
    private void _cancelItems(String reason, final double itemId) {

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("OrderID", String.valueOf(id));
        params.put("MobileNo", SharePref.getMobileNo(this));
        params.put("Remarks", reason);
        params.put("CallType", "2");
        // itemId is a double, so String.valueOf sends e.g. "12.0" for item 12.
        params.put("ItemID", String.valueOf(itemId));
        params.put("AccessKey", ApplicationConfigure.Token);

        CustomVolley.getInstance().postVolley(this, ApplicationConfigure.OrderCancel, params, TAG,
                new CustomVolley.IRequestCallbacks() {
                    @Override
                    public void onStringResponse(String result) {

                        if (pd != null && pd.isShowing()) {
                            pd.dismiss();
                        }
                        if (result != null && !result.isEmpty()) {

                            try {
                                JSONObject json = new JSONObject(result);
                                JSONArray jsonarray = json.getJSONArray("Table");
                                for (int i = 0; i < jsonarray.length(); i++) {
                                    JSONObject jsonobject = jsonarray.getJSONObject(i);
                                    // Every row's Message is shown. Ok leads to order history only
                                    // when "Status" says the item was cancelled.
                                    final boolean status = jsonobject.getBoolean("Status");
                                    String msg = jsonobject.getString("Message");
                                    // The fourth argument is true for every row here, whatever
                                    // Status says.
                                    alertDialog = CustomAlertDialog.getInstance().customAlertDialog(OrderDetailsActivity.this, "Status", msg, true,
                                            "Cancel", new CustomAlertDialog.CustomClickListener() {
                                                @Override
                                                public void onCustomClick() {
                                                    alertDialog.dismiss();
                                                }
                                            }, "Ok", new CustomAlertDialog.CustomClickListener() {
                                                @Override
                                                public void onCustomClick() {

                                                    if (status) {
                                                        Intent intent = new Intent(OrderDetailsActivity.this, OrderHistoryActivity.class);
                                                        startActivity(intent);
                                                        finish();
                                                    }

                                                }
                                            });
                                    alertDialog.show();

                                }

                            } catch (JSONException e) {
                                alertDialogManager.showAlertDialog(OrderDetailsActivity.this,"Error", e.toString(), true);
                                e.printStackTrace();
                                if (pd != null && pd.isShowing()) {
                                    pd.dismiss();
                                }
                            }
                        } else {
                            alertDialogManager.showAlertDialog(OrderDetailsActivity.this, "Error", "Response is Empty.", true);
                        }
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        alertDialogManager.showAlertDialog(OrderDetailsActivity.this, "Error" , error.toString(), true);
                        if (pd != null && pd.isShowing()) {
                            pd.dismiss();
                        }
                    }
                });
    }

    /**
     * Binds every view the activity later writes to; all of the ids come from the
     * activity_order_details2 layout.
     */
    private void getControls() {
        txPincode = findViewById(R.id.txPincode);
        rc = findViewById(R.id.recycler);
        txOrderId = findViewById(R.id.txOrderId);
        txName = findViewById(R.id.txName);
        txMobile = findViewById(R.id.txMobile);
        txBank = findViewById(R.id.txBank);
        btnCancel = findViewById(R.id.btnCancel);
        imgBack = findViewById(R.id.imgBack);
        txPaymentMode = findViewById(R.id.txPaymentMode);
        txPaymentDate=findViewById(R.id.txPaymentDate);
        llnHide=findViewById(R.id.llnHide);
    }

    /**
     * Loads the order rows by posting CallType "1", the token and the order id to the OrderDetail
     * endpoint. The progress dialog stays up until a response or an error arrives. Each parsed row
     * is added to orderdetailsList and also rewrites the header views.
     */
    private void getOrderDetails() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("CallType", "1");
        params.put("AccessKey", ApplicationConfigure.Token);
        params.put("OrderID", String.valueOf(id));

        if (pd != null) {
            pd.show();
        }

        CustomVolley.getInstance().postVolley(this, ApplicationConfigure.OrderDetail, params, TAG,
                new CustomVolley.IRequestCallbacks() {
                    @Override
                    public void onStringResponse(String result) {

                        if (pd != null && pd.isShowing()) {
                            pd.dismiss();
                        }
                        if (result != null && !result.isEmpty()) {

                            try {
                                JSONObject json = new JSONObject(result);
                                JSONArray jsonarray = json.getJSONArray("Table");
                                // Clearing first makes a repeated load replace the rows instead of
                                // appending to them.
                                orderdetailsList.clear();
                                for (int i = 0; i < jsonarray.length(); i++) {
                                    JSONObject jsonobject = jsonarray.getJSONObject(i);
                                    OrderDetails orderDetail = new OrderDetails();

                                    // Each getX call throws if its key is missing, which aborts
                                    // the whole loop. Rows added before that stay in the list, but
                                    // no adapter is attached, because the catch skips the code
                                    // after the loop.
                                    orderDetail.OrderID = jsonobject.getDouble("OrderID");
                                    orderDetail.ItemName = jsonobject.getString("ItemName");
                                    orderDetail.OfferPrice = jsonobject.getDouble("NetAmount");
                                    orderDetail.SortDesc = jsonobject.getString("SortDesc");
                                    // Quantity is read twice: as a double into Quantity and as an
                                    // int into ItemCount. org.json truncates the int read, e.g.
                                    // 2.5 becomes 2.
                                    orderDetail.Quantity = jsonobject.getDouble("Quantity");
                                    orderDetail.BharatValue = jsonobject.getDouble("BV");
                                    orderDetail.Name = jsonobject.getString("Name");
                                    orderDetail.ItemCount = jsonobject.getInt("Quantity");
                                    orderDetail.EMailID = jsonobject.getString("EMailID");
                                    orderDetail.Addrsss = jsonobject.getString("Address");
                                    orderDetail.City = jsonobject.getString("City");
                                    orderDetail.State = jsonobject.getString("State");
                                    orderDetail.ZipCode = jsonobject.getString("Pincode");
                                    orderDetail.Country = jsonobject.getString("Country");
                                    orderDetail.Mobile = jsonobject.getString("PhoneNo");
                                    orderDetail.ItemID = jsonobject.getDouble("ItemID");
                                    orderDetail.OrderStatus = jsonobject.getString("OrderStatus");
                                    orderdetailsList.add(orderDetail);

                                    // The header is rewritten for every row, so after the loop it
                                    // shows the last row's values.
                                    txOrderId.setText("Order Summery for OrderId : " + String.valueOf(orderDetail.OrderID));
                                    txName.setText("Name and Address : " + orderDetail.Name + "\n" + orderDetail.Addrsss + ", " + orderDetail.State + ", " + orderDetail.City + ", " + orderDetail.Country + ", " );
                                    txMobile.setText("Mobile No : " + orderDetail.Mobile);
                                    txPincode.setText("Pincode No : " + orderDetail.ZipCode);

                                }

                                // An empty Table hides llnHide. Otherwise a new adapter and a
                                // vertical layout manager are set each time the load succeeds.
                                if (orderdetailsList.size() > 0) {
                                    llnHide.setVisibility(View.VISIBLE);
                                    OrderApater orderApater = new OrderApater(OrderDetailsActivity.this, orderdetailsList);
                                    rc.setLayoutManager(new LinearLayoutManager(OrderDetailsActivity.this, LinearLayoutManager.VERTICAL, false));
                                    rc.setAdapter(orderApater);
                                } else {
                                    llnHide.setVisibility(View.GONE);

                                }

                            } catch (JSONException e) {
                                alertDialogManager.showAlertDialog(OrderDetailsActivity.this,"Error", e.toString(), true);
                                e.printStackTrace();
                                if (pd != null && pd.isShowing()) {
                                    pd.dismiss();
                                }
                            }
                        } else {
                            alertDialogManager.showAlertDialog(OrderDetailsActivity.this, "Error", "Response is Empty.", true);
                        }
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network or HTTP failures show Volley's error text. The list and header
                        // then keep whatever an earlier successful load put there.
                        alertDialogManager.showAlertDialog(OrderDetailsActivity.this, "Error" , error.toString(), true);
                        if (pd != null && pd.isShowing()) {
                            pd.dismiss();
                        }
                    }
                });
    }

}
