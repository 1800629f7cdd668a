/*
 * Shows the order history for the user whose mobile number and password are stored in SharePref.
 * At startup it asks for write-storage permission and fetches a Firebase instance token; only when
 * the token arrives does it post the credentials to the login endpoint and fill a RecyclerView
 * from the response's Table3 array. Each row opens order details when tapped, and an invoiced
 * order can download its invoice PDF on a background task into a Store Downloads folder on
 * external storage. The downloaded file name is kept in the shared fileName field, which the open
 * button later uses to pass the file to a viewer chooser through a FileProvider URI.
 * getOrderIDDetails fetches an order's item IDs and quantities, stores the order ID in preferences
 * and sends the list to the cart screen.
 */
package com.fentevo.bharatdirect.Activitys;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.fentevo.bharatdirect.ApplicationConfigure.ApplicationConfigure;
import com.fentevo.bharatdirect.ModelClasses.ChooseAddress;
import com.fentevo.bharatdirect.ModelClasses.OrderHistory;
import com.fentevo.bharatdirect.ModelClasses.OrderItemQtyInfo;
import com.fentevo.bharatdirect.R;
import com.fentevo.bharatdirect.SharedPreferenceManager.SharePref;
import com.fentevo.bharatdirect.Support.CustomAlertDialog;
import com.fentevo.bharatdirect.Support.CustomVolley;
import com.fentevo.bharatdirect.Support.FileDownloader;
import com.fentevo.bharatdirect.Support.IOnClickListner;
import com.fentevo.bharatdirect.Support.Permission.AlertDialogManager;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

@RuntimePermissions
public class OrderHistoryActivity extends AppCompatActivity {
    /**
     * Passed to every postVolley call as the request tag.
     */
    private static String TAG = OrderHistoryActivity.class.getSimpleName();
    RecyclerView rc;
    /**
     * Rows parsed from Table3 by getOrderDetails are appended here, and the adapter reads this
     * same list.
     */
    List<OrderHistory> ordersList = new ArrayList<>();
    /**
     * Stays empty until getToken succeeds, then is sent as DeviceID with the order-history
     * request.
     */
    private String newToken = "";
    /**
     * Item ID and quantity pairs appended by each getOrderIDDetails response; the whole list is
     * sent to CartActivity as the LIST extra.
     */
    List<OrderItemQtyInfo> itemIDInfo = new ArrayList<OrderItemQtyInfo>();
    AlertDialog alertDialog;
    private AlertDialog dialog;
    private Button btnOPen;
    /**
     * The URL and file name of the invoice download are set on a background thread by the invoice
     * tasks; the open button reads fileName later on the UI thread.
     */
    private String fileUrl;
    private String fileName;
    /**
     * Support's AlertDialogManager shows the error alerts; adm below is the Permission variant,
     * used for the two-button permission dialogs.
     */
    private com.fentevo.bharatdirect.Support.AlertDialogManager alertDialogManager;
    private AlertDialogManager adm;
    /**
     * Non-cancelable progress dialog built in onCreate, shown while each Volley request runs and
     * dismissed in every callback.
     */
    private Dialog pd;
    TextView msg;
    private LinearLayout llnNoOrders;
    HorizontalScrollView hzScroll;
    Button btnstartShoping;
    List<String> listitemID = new ArrayList<>();
    RelativeLayout rlmsg;
    ImageView imgBack;
    RelativeLayout rltive;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_details);
        // Must run before the listeners below are attached, because they use the views it looks
        // up.
        getControls();
        // The progress dialog is built before getToken starts, so the asynchronous order request
        // finds pd already set.
        pd = new Dialog(OrderHistoryActivity.this, R.style.CustomDialog);
        pd.setContentView(R.layout.progress_dialog);
        pd.setCancelable(false);
        pd.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        TextView id_tv_loadingmsg = pd.findViewById(R.id.id_tv_loadingmsg);
        Typeface type = Typeface.createFromAsset(getAssets(), "fonts/Aller_Rg.ttf");
        id_tv_loadingmsg.setTypeface(type);
        id_tv_loadingmsg.setText("Loading ...");

        alertDialogManager = new com.fentevo.bharatdirect.Support.AlertDialogManager();
        adm = new AlertDialogManager(this);
        // The order list request is chained off the token callback, so nothing loads until a token
        // arrives.
        getToken();
        // Goes through the generated dispatcher, which either runs getWriteFilePermission or
        // routes to the rationale, denied or never-ask handlers, and some of those close the app.
        OrderHistoryActivityPermissionsDispatcher.getWriteFilePermissionWithPermissionCheck(OrderHistoryActivity.this);

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        btnstartShoping.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(OrderHistoryActivity.this, DashBoradActivity.class));
                finish();
            }
        });

        btnOPen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Waits one second before opening the file, then builds the path with the same
                // folder and fileName that the invoice download task used.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            String path = Environment.getExternalStorageDirectory() + "/Store Downloads/" + fileName;
                            File file = new File(path);
                            // Sets the file as readable by every user, not only the owner, before
                            // it is handed to another app.
                            file.setReadable(true, false);
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            // FileProvider turns the path into a content URI; the authority string
                            // has to match a provider the app declares, otherwise the call throws
                            // and the catch shows the message.
                            Uri fileUri = FileProvider.getUriForFile(getApplicationContext(), "com.fentevo.bharatdirect.provider", file);
                            intent.setDataAndType(fileUri, "application/pdf");
                            // The view intent carries no grant flags, so read and write access to
                            // the URI is granted to every activity that can handle a PDF view
                            // intent, one by one.
                            List<ResolveInfo> resInfoList = getApplicationContext().getPackageManager()
                                    .queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
                            for (ResolveInfo resolveInfo : resInfoList) {
                                String packageName = resolveInfo.activityInfo.packageName;
                                getApplicationContext().grantUriPermission(packageName, fileUri,
                                        Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                            }

                            Intent shareIntent = Intent.createChooser(intent, "Open File");
                            startActivity(shareIntent);
                            // Hides the download message panel that the invoice task's
                            // onPostExecute made visible.
                            rlmsg.setVisibility(View.GONE);
                        } catch (Exception e) {
                            alertDialogManager.showAlertDialog(OrderHistoryActivity.this, "Error", e.getMessage(), true);
                        }
                    }
                }, 1000);

            }
        });

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * The body is empty because the annotation alone makes the dispatcher request the permission,
     * and a grant needs no further action here.
     */
    @NeedsPermission({Manifest.permission.WRITE_EXTERNAL_STORAGE})
    public void getWriteFilePermission() {
    }

    /**
     * Proceed asks for the permission again. Cancel closes every activity in this task, so the app
     * cannot go on without storage access.
     */
    @OnShowRationale({Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void showRationaleForLocation(final PermissionRequest request) {
        adm.showDialog("Write Storage permission required!", "Permission required to create file in storage.", true, new IOnClickListner() {
            @Override
            public void onClick() {
                request.proceed();
            }
        }, new IOnClickListner() {
            @Override
            public void onClick() {
                request.cancel();
                finishAffinity();
            }
        });
    }

    /**
     * Shows two toasts, then finishAffinity closes the app's task.
     */
    @OnPermissionDenied({Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void showDeniedForLocation() {
        Toast.makeText(OrderHistoryActivity.this, "Write file permission denied.", Toast.LENGTH_SHORT).show();
        Toast.makeText(OrderHistoryActivity.this, "For Continue You need To give Permission to App.", Toast.LENGTH_SHORT).show();
        finishAffinity();
    }

    /**
     * The one button opens this app's system settings page so the permission can be granted by
     * hand, then closes the task; null means no second button action.
     */
    @OnNeverAskAgain({Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void showNeverAskForLocation() {
        adm.showDialog("Write storage permission required!", "Write file permission denied with never ask again.", true, new IOnClickListner() {
            @Override
            public void onClick() {
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", getPackageName(), null);
                intent.setData(uri);
                startActivity(intent);
                finishAffinity();
            }
        }, null);
    }

    /**
     * Forwards the result to the generated dispatcher so that it can call the annotated grant,
     * denied or never-ask method.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        OrderHistoryActivityPermissionsDispatcher.onRequestPermissionsResult(OrderHistoryActivity.this, requestCode, grantResults);
    }

    /**
     * Only a success listener is attached, so getOrderDetails runs only after a token has been
     * obtained.
     */
    public void getToken() {
        FirebaseInstanceId.getInstance().getInstanceId().addOnSuccessListener(OrderHistoryActivity.this, new OnSuccessListener<InstanceIdResult>() {
            @Override
            public void onSuccess(InstanceIdResult instanceIdResult) {
                // The token is stored before getOrderDetails runs because that request reads
                // newToken as DeviceID.
                newToken = instanceIdResult.getToken();
                getOrderDetails();
                Log.e("newToken", newToken);
            }
        });
    }

    /**
     * The history is taken from the Table3 array of the login response, so this request sends the
     * stored mobile number and password along with the access key.
     */
    private void getOrderDetails() {
        HashMap<String, String> params = new HashMap<>();
        params.put("MobileNo", SharePref.getMobileNo(OrderHistoryActivity.this));
        params.put("AccessKey", ApplicationConfigure.Token);
        params.put("DeviceID", newToken);
        params.put("Password", SharePref.getPasswords(OrderHistoryActivity.this));

        if (pd != null) {
            pd.show();
        }

        CustomVolley.getInstance().postVolley(OrderHistoryActivity.this, ApplicationConfigure.Login, params, TAG,
                new CustomVolley.IRequestCallbacks() {

                    @Override
                    public void onStringResponse(String response) {

                        // Dismisses the progress dialog before parsing, so it is also gone when
                        // the parse fails.
                        if (pd != null && pd.isShowing()) {
                            pd.dismiss();
                        }

                        if (response != null & !response.isEmpty()) {
                            try {

                                JSONObject jobj = new JSONObject(response);

                                // getJSONArray and each get call below throw JSONException if a
                                // key is missing or has the wrong type; the catch then shows the
                                // exception text, and rows added before the bad one stay in
                                // ordersList.
                                JSONArray array = jobj.getJSONArray("Table3");
                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject jo = array.getJSONObject(i);
                                    OrderHistory oh = new OrderHistory();
                                    oh.SrNo = jo.getInt("SrNo");
                                    oh.OrderID = jo.getInt("OrderID");
                                    oh.OrderDate = jo.getString("OrderDate");
                                    oh.NetAmount = jo.getDouble("NetAmount");
                                    oh.OrderStatus = jo.getString("OrderStatus");
                                    oh.Paymentype = jo.getString("PaymentType");
                                    // IsInvoiceCreated is stored as Invoice; a value of 1 later
                                    // shows the invoice download icon for that row.
                                    oh.Invoice = jo.getInt("IsInvoiceCreated");
                                    oh.IsOrderProcess = jo.getInt("IsOrderProcess");
                                    ordersList.add(oh);
                                }

                                // With at least one order the table is shown; with none, the
                                // scroll view is hidden and the no-orders panel with the
                                // start-shopping button is shown.
                                if (ordersList.size() > 0) {
                                    hzScroll.setVisibility(View.VISIBLE);
                                    llnNoOrders.setVisibility(View.GONE);
                                    // A new adapter and layout manager are attached on every
                                    // successful response.
                                    OrderApater adapter = new OrderApater(OrderHistoryActivity.this, ordersList);
                                    rc.setLayoutManager(new LinearLayoutManager(OrderHistoryActivity.this, LinearLayoutManager.VERTICAL, false));
                                    rc.setAdapter(adapter);

                                } else {
                                    hzScroll.setVisibility(View.GONE);
                                    llnNoOrders.setVisibility(View.VISIBLE);
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                                alertDialogManager.showAlertDialog(OrderHistoryActivity.this, "Error", e.toString(), true);
                                if (pd != null && pd.isShowing()) {
                                    pd.dismiss();
                                }

                            }

                        } else {
                            // Reached when the response string is empty.
                            alertDialogManager.showAlertDialog(OrderHistoryActivity.this, "Error", "Response is Empty.", true);
                        }
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network or server errors show the Volley error text and close the
                        // progress dialog.
                        alertDialogManager.showAlertDialog(OrderHistoryActivity.this, "Error", error.toString(), true);
                        if (pd != null && pd.isShowing()) {
                            pd.dismiss();
                        }
                    }
                });

    }

    /**
     * Looks up the views in activity_order_details; onCreate calls it before any of these fields
     * is used.
     */
    private void getControls() {
        rc = findViewById(R.id.recycler);
        hzScroll = findViewById(R.id.hzScroll);
        imgBack = findViewById(R.id.imgBack);
        llnNoOrders = findViewById(R.id.llnNoOrders);
        btnstartShoping = findViewById(R.id.btnstartShoping);
        msg = findViewById(R.id.msg);
        rlmsg = findViewById(R.id.rlmsg);
        btnOPen = findViewById(R.id.btnOPen);
    }

    /**
     * Adapter for the order rows. The activity passes ordersList itself, so getItemCount and
     * onBindViewHolder read the same list.
     */
    public class OrderApater extends RecyclerView.Adapter<OrderApater.MyView> {

        Context context;
        List<OrderHistory> orderHistoryList;

        public OrderApater(Context context, List<OrderHistory> orderHistoryList) {
            this.context = context;
            this.orderHistoryList = orderHistoryList;

        }

        @Override
        public MyView onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflates with the parent for layout params but attach set to false, because
            // RecyclerView attaches the row itself.
            View v = LayoutInflater.from(context).inflate(R.layout.order_history, parent, false);
            return new MyView(v);
        }

        @Override
        public void onBindViewHolder(final MyView holder, int position) {

            final OrderHistory orders = ordersList.get(position);
            holder.txSno.setText(String.valueOf(orders.SrNo));
            holder.txAmount.setText(String.valueOf(orders.NetAmount));
            holder.txOrder.setText(String.valueOf(orders.OrderID));
            holder.txOrderStatus.setText(orders.OrderStatus);
            holder.txOrderDate.setText(orders.OrderDate);
            holder.txPaytype.setText(orders.Paymentype);

            // The invoice download icon shows only when Invoice equals 1; the second invoice icon
            // is hidden for every row.
            if (orders.Invoice == 1) {
                holder.imgInvoice1.setVisibility(View.GONE);
                holder.imgInvoice.setVisibility(View.VISIBLE);
            } else {
                holder.imgInvoice1.setVisibility(View.GONE);
                holder.imgInvoice.setVisibility(View.GONE);
            }

            // Only orders with IsOrderProcess equal to 1 get a click listener that calls
            // getOrderIDDetails with that order's ID.
            if (orders.IsOrderProcess == 1) {
                holder.btnmoveCart.setVisibility(View.GONE);
                holder.btnmoveCart.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getOrderIDDetails(orders.OrderID);

                    }
                });
            } else {
                holder.btnmoveCart.setVisibility(View.GONE);

            }

            // Statuses are compared case-insensitively against exactly "Cancelled" and "Cancelled
            // By User"; those rows get a red background with white text and dividers, all others a
            // white background with grey text and dividers. Both branches set every colour because
            // holders are reused, and a recycled cancelled row would otherwise keep its red style.
            if (orders.OrderStatus.equalsIgnoreCase("Cancelled") || orders.OrderStatus.equalsIgnoreCase("Cancelled By User")) {
                holder.table.setBackgroundColor(Color.parseColor("#E05757"));
                holder.txSno.setTextColor(Color.parseColor("#FFFFFF"));
                holder.txAmount.setTextColor(Color.parseColor("#FFFFFF"));
                holder.txOrder.setTextColor(Color.parseColor("#FFFFFF"));
                holder.txOrderStatus.setTextColor(Color.parseColor("#FFFFFF"));
                holder.txOrderDate.setTextColor(Color.parseColor("#FFFFFF"));
                holder.txPaytype.setTextColor(Color.parseColor("#FFFFFF"));
                holder.v1.setBackgroundColor(Color.parseColor("#FFFFFF"));
                holder.v2.setBackgroundColor(Color.parseColor("#FFFFFF"));
                holder.v3.setBackgroundColor(Color.parseColor("#FFFFFF"));
                holder.v4.setBackgroundColor(Color.parseColor("#FFFFFF"));
                holder.v5.setBackgroundColor(Color.parseColor("#FFFFFF"));
                holder.v6.setBackgroundColor(Color.parseColor("#FFFFFF"));
                holder.v7.setBackgroundColor(Color.parseColor("#FFFFFF"));
                holder.v.setBackgroundColor(Color.parseColor("#FFFFFF"));

            } else {
                holder.table.setBackgroundColor(Color.parseColor("#FFFFFF"));
                holder.txSno.setTextColor(Color.parseColor("#565657"));
                holder.txAmount.setTextColor(Color.parseColor("#565657"));
                holder.txOrder.setTextColor(Color.parseColor("#565657"));
                holder.txOrderStatus.setTextColor(Color.parseColor("#565657"));
                holder.txOrderDate.setTextColor(Color.parseColor("#565657"));
                holder.txPaytype.setTextColor(Color.parseColor("#565657"));
                holder.v1.setBackgroundColor(Color.parseColor("#565657"));
                holder.v2.setBackgroundColor(Color.parseColor("#565657"));
                holder.v3.setBackgroundColor(Color.parseColor("#565657"));
                holder.v4.setBackgroundColor(Color.parseColor("#565657"));
                holder.v.setBackgroundColor(Color.parseColor("#565657"));
                holder.v5.setBackgroundColor(Color.parseColor("#565657"));
                holder.v6.setBackgroundColor(Color.parseColor("#565657"));
                holder.v7.setBackgroundColor(Color.parseColor("#565657"));
            }

            // Tapping the row opens OrderDetailsActivity with the order ID as an int extra under
            // "OrderId" and the status text under "status".
            holder.llnHistory.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, OrderDetailsActivity.class);
                    intent.putExtra("OrderId", orders.OrderID);
                    intent.putExtra("status", orders.OrderStatus);
                    startActivity(intent);
                }
            });

            holder.imgInvoice.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Directory creation, file creation and the download run on a worker thread,
                    // off the UI thread.
                    new AsyncTask<Void, Void, Void>() {
                        @Override
                        protected Void doInBackground(Void... voids) {
                            // Writes the shared fields. For order 1234 the name becomes "Invoice
                            // OrderNo -1234.pdf", which is the name the open button looks up
                            // later.
                            fileUrl = "https://api.shop.example/Print/InvoicePrint.aspx?OrderID=" + orders.OrderID;
                            fileName = "Invoice OrderNo -" + orders.OrderID + ".pdf";
                            String PATH = Environment.getExternalStorageDirectory().toString();
                            File file = new File(PATH, "Store Downloads");
                            // The result of mkdir is ignored, so a folder that already exists is
                            // fine; createNewFile then makes the empty target file.
                            file.mkdir();
                            File outputFile = new File(file, fileName);
                            try {
                                outputFile.createNewFile();
                            } catch (final IOException e) {
                                // The worker thread cannot touch views, so the error alert is
                                // posted to the UI thread.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        alertDialogManager.showAlertDialog(OrderHistoryActivity.this, "Error", e.getMessage(), true);
                                    }
                                });
                                // Cancelling the task means onPostExecute is not called, so the
                                // download-complete message does not appear after a file creation
                                // error.
                                cancel(false);
                                return null;
                            }
                            FileDownloader.downloadFile(fileUrl, outputFile);
                            return null;
                        }

                        @Override
                        protected void onPostExecute(Void aVoid) {
                            super.onPostExecute(aVoid);

                            // Runs on the UI thread when the task was not cancelled, and shows the
                            // message panel that the open button later hides.
                            rlmsg.setVisibility(View.VISIBLE);
                            msg.setText("Downloading Complete..");
                            Typeface type = Typeface.createFromAsset(getAssets(), "fonts/Aller_Rg.ttf");
                            msg.setTypeface(type);
                        }
                    }.execute();
                }
            });

            holder.imgInvoice1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Works like the task above, except that the URL stays in a local variable,
                    // the name has no extension (order 1234 gives "Invoice _OrderNo 1234"), and a
                    // file creation error is only printed.
                    new AsyncTask<Void, Void, Void>() {
                        @Override
                        protected Void doInBackground(Void... voids) {
                            String fileUrl = "https://api.shop.example/Print/InvoicePrint.aspx?OrderID=" + orders.OrderID;
                            fileName = "Invoice _OrderNo " + orders.OrderID;
                            String PATH = Environment.getExternalStorageDirectory().toString();
                            File file = new File(PATH, "Store Downloads");
                            file.mkdir();
                            File outputFile = new File(file, fileName);
                            try {
                                outputFile.createNewFile();
                            } catch (IOException e) {
                                e.printStackTrace();
                                cancel(false);
                                return null;
                            }
                            FileDownloader.downloadFile(fileUrl, outputFile);
                            return null;
                        }

                        @Override
                        protected void onPostExecute(Void aVoid) {
                            super.onPostExecute(aVoid);
                            rlmsg.setVisibility(View.VISIBLE);
                            msg.setText("Downloading Complete..");
                            Typeface type = Typeface.createFromAsset(getAssets(), "fonts/Aller_Rg.ttf");
                            msg.setTypeface(type);
                        }
                    }.execute();
                }
            });
        }

        /**
         * The row count comes from the list passed to the constructor.
         */
        @Override
        public int getItemCount() {
            return orderHistoryList.size();
        }

        /**
         * Row holder that binds the text fields, the divider views v to v7, the table container
         * and the action views once per inflated row.
         */
        public class MyView extends RecyclerView.ViewHolder {
            TextView txOrder, txOrderDate, txAmount, txOrderStatus, txPaytype, txSno;
            Button btnmoveCart;
            LinearLayout llnHistory, table;
            ImageView imgInvoice, imgInvoice1;
            ChooseAddress cAddress;
            CardView cdAddress;
            int i;
            View v, v1, v2, v3, v4, v5, v6, v7;

            public MyView(View view) {
                super(view);
                txSno = view.findViewById(R.id.txsno);
                v1 = view.findViewById(R.id.V1);
                v2 = view.findViewById(R.id.V2);
                v3 = view.findViewById(R.id.V3);
                v4 = view.findViewById(R.id.V4);
                v5 = view.findViewById(R.id.V5);
                v6 = view.findViewById(R.id.V6);
                v7 = view.findViewById(R.id.V7);
                v = view.findViewById(R.id.V);

                table = view.findViewById(R.id.table);
                imgInvoice = view.findViewById(R.id.imgInvoice);
                imgInvoice1 = view.findViewById(R.id.imgInvoice1);
                txOrder = view.findViewById(R.id.txOrderNo);
                txOrderDate = view.findViewById(R.id.txOrderDate);
                txAmount = view.findViewById(R.id.txAmount);
                txOrderStatus = view.findViewById(R.id.txOrderStatus);
                llnHistory = view.findViewById(R.id.llnHistory);
                txPaytype = view.findViewById(R.id.txPayType);
                btnmoveCart = view.findViewById(R.id.btnmoveCart);

            }
        }
    }


    /**
     * Shows a status dialog whose single ok button dismisses it; alertDialog is assigned before
     * show, so the click handler can reach the dialog through that field.
     */
    private void showmsg(String message) {
        alertDialog = CustomAlertDialog.getInstance().customAlertDialog(OrderHistoryActivity.this,
                "Status",
                message,
                false,
                null, null,
                "ok",
                new CustomAlertDialog.CustomClickListener() {
                    @Override
                    public void onCustomClick() {

                        alertDialog.dismiss();

                    }
                });
        alertDialog.show();
    }

    /**
     * Posts the access key and order ID to the GetOrderItemID endpoint and, if the Table array has
     * rows, moves that order's items into the cart screen.
     */
    private void getOrderIDDetails(final int orderId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("AccessKey", ApplicationConfigure.Token);
        params.put("OrderID", String.valueOf(orderId));

        if (pd != null) {
            pd.show();
        }


        CustomVolley.getInstance().postVolley(OrderHistoryActivity.this, ApplicationConfigure.GetOrderItemID, params, TAG,
                new CustomVolley.IRequestCallbacks() {

                    @Override
                    public void onStringResponse(String response) {
                        if (pd != null && pd.isShowing()) {
                            pd.dismiss();
                        }

                        // An empty response shows an error alert, and a JSONException from parsing
                        // shows the exception text.
                        if (response != null & !response.isEmpty()) {
                            try {

                                JSONObject jobj = new JSONObject(response);

                                JSONArray array = jobj.getJSONArray("Table");
                                // An empty Table array leads to no navigation and no message; the
                                // progress dialog has already been dismissed.
                                if (array.length() > 0) {
                                    for (int i = 0; i < array.length(); i++) {
                                        JSONObject job = array.getJSONObject(i);
                                        OrderItemQtyInfo info = new OrderItemQtyInfo();
                                        // ItemID is read as a double and Quantity as an int; a
                                        // missing key throws and goes to the catch.
                                        info.ItemID = job.getDouble("ItemID");
                                        info.Quantity = job.getInt("Quantity");
                                        itemIDInfo.add(info);
                                    }
                                    Intent intent = new Intent(OrderHistoryActivity.this, CartActivity.class);
                                    // commit writes synchronously, so the order ID is stored in
                                    // the "OrderID" preferences under "Orderid" before
                                    // CartActivity starts.
                                    SharedPreferences.Editor preferencesEditor = getSharedPreferences("OrderID", MODE_PRIVATE).edit();
                                    preferencesEditor.putString("Orderid", String.valueOf(orderId));
                                    preferencesEditor.commit();
                                    // itemIDInfo is an ArrayList, which is Serializable; its
                                    // elements must also be serializable for the extra to be
                                    // written.
                                    intent.putExtra("LIST", (Serializable) itemIDInfo);
                                    startActivity(intent);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                alertDialogManager.showAlertDialog(OrderHistoryActivity.this, "Error", e.toString(), true);
                                if (pd != null && pd.isShowing()) {
                                    pd.dismiss();
                                }

                            }

                        } else {
                            alertDialogManager.showAlertDialog(OrderHistoryActivity.this, "Error", "Response is Empty.", true);
                        }
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Request failures are shown under the title "Status" and close the
                        // progress dialog.
                        alertDialogManager.showAlertDialog(OrderHistoryActivity.this, "Status", error.toString(), true);
                        if (pd != null && pd.isShowing()) {
                            pd.dismiss();
                        }
                    }
                });

    }
}
