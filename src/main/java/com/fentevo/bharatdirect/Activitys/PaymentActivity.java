/*
 * Completes checkout for an order whose id, amount and payment mode arrive in the launching
 * intent. A COD order clears the MyCart table and shows success at once. A "Non COD" order posts
 * to the checksum endpoint, and the response fills the shared gateway fields. prepareOrder and
 * preparePayTmParams then turn those fields into a Paytm parameter map, and placeOrder starts a
 * production transaction. The transaction's order id is posted to the verify endpoint, whose
 * STATUS picks the success or failure view through showOrderStatus. The field values set by
 * getCheckSum must exist before prepareOrder reads them, and showOrderStatus reads the OrderID
 * field for its message.
 */
package com.fentevo.bharatdirect.Activitys;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.VolleyError;
import com.paytm.pgsdk.Log;
import com.paytm.pgsdk.PaytmOrder;
import com.paytm.pgsdk.PaytmPGService;
import com.paytm.pgsdk.PaytmPaymentTransactionCallback;
import com.fentevo.bharatdirect.ApplicationConfigure.ApplicationConfigure;
import com.fentevo.bharatdirect.R;
import com.fentevo.bharatdirect.SharedPreferenceManager.SharePref;
import com.fentevo.bharatdirect.Support.AlertDialogManager;
import com.fentevo.bharatdirect.Support.CustomVolley;
import com.fentevo.bharatdirect.databaseOperation.DataBaseHandlerDelete;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PaymentActivity extends AppCompatActivity {
    /**
     * Passed to CustomVolley as the request tag for both server calls.
     */
    private static String TAG = "PaymentActivity";
    /**
     * Filled from the "Msg" column of a Status "1" checksum row and sent to Paytm as CHECKSUMHASH.
     */
    private String paytmChecksum = "";
    private String PaytmEnvirnoment = "";

    TextView lblStatus;
    ImageView iconStatus;
    TextView statusMessage;
    TextView responseTitle;
    TextView btnCheckOrders;
    LinearLayout layoutOrderPlaced;
    private TextView text1;
    private LinearLayout successOrder;
    private Dialog progressDialog;
    private AlertDialogManager alertDialogManager;
    private TextView tx;

    /**
     * Mid, CustID, OrderID, CallbackUrl and the private gateway strings below are all overwritten
     * by getCheckSum's response and then read by prepareOrder and preparePayTmParams.
     */
    String Mid = "";
    String CustID = "";
    String OrderID = "";
    String CallbackUrl = "";
    private String INDUSTRY_TYPE_ID = "";
    private String CHANNEL_ID = "";
    private String WEBSITE = "";
    private String TXN_AMOUNT = "";

    Button btnMoreShoping;

    /**
     * Used to empty the MyCart table, but only once an order counts as placed (COD, or a verified
     * TXN_SUCCESS).
     */
    private DataBaseHandlerDelete dbdelete = new DataBaseHandlerDelete(PaymentActivity.this);
    AVLoadingIndicatorView loader;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment);

        getControls();

        Intent intent = getIntent();
        if (intent.getExtras() != null) {
            OrderID = intent.getStringExtra("OrderID");
            TXN_AMOUNT = intent.getStringExtra("TranAmt");
            // The mode is compared case-insensitively; any value other than "COD" or "Non COD"
            // runs neither branch and leaves the initial layout as it is.
            String orderType = intent.getStringExtra("paymentMode");
            if (orderType.equalsIgnoreCase("COD")) {
                // COD needs no gateway round trip, so the cart is cleared and the success view
                // shown straight away.
                dbdelete.deleteFullTable("MyCart");
                showOrderStatus(true);
            } else if (orderType.equalsIgnoreCase("Non COD")) {
                getCheckSum();
            }
        }
        // Builds a non-cancelable loading dialog with a transparent window, a custom layout and
        // the Aller font loaded from assets.
        progressDialog = new Dialog(this, R.style.CustomDialog);
        progressDialog.setContentView(R.layout.progress_dialog);
        progressDialog.setCancelable(false);
        progressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        TextView textMsg = progressDialog.findViewById(R.id.id_tv_loadingmsg);
        Typeface tfTvmsg = Typeface.createFromAsset(getAssets(), "fonts/Aller_Rg.ttf");
        textMsg.setTypeface(tfTvmsg);
        textMsg.setText("Loading ...");
        alertDialogManager = new AlertDialogManager();

        // Both buttons open the dashboard and finish this activity, so back cannot return to a
        // completed payment screen.
        btnCheckOrders.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PaymentActivity.this, DashBoradActivity.class);
                startActivity(intent);
                finish();
            }
        });
        btnMoreShoping.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PaymentActivity.this, DashBoradActivity.class);
                startActivity(intent);
                finish();
            }
        });

    }

    /**
     * Takes a string resource id; TextView.setText(int) resolves it to text, so a raw number must
     * not be passed here.
     */
    private void setStatus(int id) {
        lblStatus.setText(id);
    }

    private void getControls() {
        text1 = findViewById(R.id.text1);
        loader = findViewById(R.id.loader);
        lblStatus = findViewById(R.id.lbl_status);
        iconStatus = findViewById(R.id.icon_status);
        statusMessage = findViewById(R.id.status_message);
        responseTitle = findViewById(R.id.title_status);
        btnCheckOrders = findViewById(R.id.btn_check_orders);
        layoutOrderPlaced = findViewById(R.id.layout_order_placed);
        successOrder = findViewById(R.id.successOrder);
        btnMoreShoping = findViewById(R.id.btnMore);
        tx = findViewById(R.id.text2);
    }

    /**
     * First step of the Non COD path: it sends order, amount, member and contact details to the
     * checksum endpoint, and the server returns every value Paytm needs.
     */
    private void getCheckSum() {
        final HashMap<String, String> paramsPaymentGetCheckSum = new HashMap<String, String>();

        // An empty stored email is sent as "", so the EMAIL key is always present.
        paramsPaymentGetCheckSum.put("EMAIL", SharePref.getEmail(PaymentActivity.this).isEmpty() ? "" : SharePref.getEmail(PaymentActivity.this));
        paramsPaymentGetCheckSum.put("MOBILE_NO", SharePref.getMobileNo(PaymentActivity.this));
        paramsPaymentGetCheckSum.put("TXN_AMOUNT", TXN_AMOUNT);
        paramsPaymentGetCheckSum.put("AccessKey", ApplicationConfigure.Token);
        paramsPaymentGetCheckSum.put("MemberID", SharePref.getMemberID(PaymentActivity.this));
        paramsPaymentGetCheckSum.put("OrderID", OrderID);
        // Every character that is not a Unicode letter becomes an underscore, so a first name "Anu
        // Sen" gives "CUST_Anu_Sen".
        String name = "CUST_" + SharePref.getFName(this).replaceAll("\\P{L}", "_").trim();
        paramsPaymentGetCheckSum.put("Name", name);
        try {
            CustomVolley.getInstance().postVolley(PaymentActivity.this, ApplicationConfigure.PaymentGetCheckSum, paramsPaymentGetCheckSum, TAG, new CustomVolley.IRequestCallbacks() {
                @Override
                public void onStringResponse(String response) {
                    if (response != null) {
                        if (!response.isEmpty()) {
                            JSONArray jsonArray;
                            try {
                                JSONObject jsonobject = new JSONObject(response);

                                // The reply must be an object holding a "Table" array; a missing
                                // key or column throws and lands in the catch below, which shows
                                // the exception text.
                                jsonArray = jsonobject.getJSONArray("Table");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);

                                    // prepareOrder runs once for each row whose Status is "1", and
                                    // the text of every other row's "Msg" is shown in an alert.
                                    if (jsonObject.getString("Status").equalsIgnoreCase("1")) {
                                        paytmChecksum = jsonObject.getString("Msg");
                                        Mid = jsonObject.getString("MID");
                                        CallbackUrl = jsonObject.getString("CALLBACK_URL");
                                        INDUSTRY_TYPE_ID = jsonObject.getString("INDUSTRY_TYPE_ID");
                                        WEBSITE = jsonObject.getString("WEBSITE");
                                        CHANNEL_ID = jsonObject.getString("CHANNEL_ID");
                                        // The server's amount and order id replace the values from
                                        // the intent, so Paytm and the later success message use
                                        // the server's ORDER_ID.
                                        TXN_AMOUNT = jsonObject.getString("TXN_AMOUNT");
                                        CustID = jsonObject.getString("CUST_ID");
                                        OrderID = jsonObject.getString("ORDER_ID");
                                        prepareOrder();
                                    } else {
                                        loader.setVisibility(View.GONE);
                                        alertDialogManager.showAlertDialog(PaymentActivity.this, "Status", jsonObject.getString("Msg"), true);
                                    }
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                                alertDialogManager.showAlertDialog(PaymentActivity.this, "Error", ex.toString(), true);
                                loader.setVisibility(View.GONE);
                            }
                        }
                    } else {
                        // Reached only when response is null.
                        alertDialogManager.showAlertDialog(PaymentActivity.this, "Error", "Response is Empty.", true);
                    }
                }

                @Override
                public void onErrorResponse(VolleyError error) {

                    error.getMessage();
                    loader.setVisibility(View.GONE);
                    alertDialogManager.showAlertDialog(PaymentActivity.this, "Error", error.toString(), true);
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
            alertDialogManager.showAlertDialog(PaymentActivity.this, "Error", ex.toString(), true);
        }
    }

    /**
     * Must run after getCheckSum has set the fields: it takes the six base parameters and adds the
     * checksum, MID and callback URL before handing the map to placeOrder.
     */
    private void prepareOrder() {
        setStatus(R.string.msg_preparing_order);
        Map<String, String> paramMap = preparePayTmParams();
        paramMap.put("CHECKSUMHASH", paytmChecksum);
        paramMap.put("MID", Mid);
        paramMap.put("CALLBACK_URL", CallbackUrl);
        placeOrder(paramMap);
    }

    /***
     * Prepare the order for placement on the paytm server.
     */
    public Map<String, String> preparePayTmParams() {
        // A new HashMap on each call; placeOrder casts the map back to HashMap, so the concrete
        // type matters.
        Map<String, String> paytmParamsMap = new HashMap<>();
        paytmParamsMap.put("ORDER_ID", OrderID); //numeric order id
        paytmParamsMap.put("CUST_ID", CustID);

        paytmParamsMap.put("CHANNEL_ID", CHANNEL_ID);
        paytmParamsMap.put("TXN_AMOUNT", TXN_AMOUNT);
        paytmParamsMap.put("WEBSITE", WEBSITE);
        paytmParamsMap.put("INDUSTRY_TYPE_ID", INDUSTRY_TYPE_ID);
        return paytmParamsMap;
    }

    /***
     * Place the order to initiate the transaction
     */
    private void placeOrder(Map<String, String> paytmParamsMap) {
        setStatus(R.string.msg_redirecting_to_paytm);
        // Always uses Paytm's production service; when it returns null, nothing further happens
        // and the status label keeps the redirecting message.
        PaytmPGService Service = PaytmPGService.getProductionService();

        if (Service != null) {
            /**
             * Creating a Paytm order object using the Hashmap received as a result
             * from the service
             */
            PaytmOrder Order = new PaytmOrder((HashMap<String, String>) paytmParamsMap);

            /**
             * Initialize the Service do be used for checkout.
             */
            Service.initialize(Order, null);

            /**
             * Process the order to create the Transaction and then ultimately the Checksum for building the Paytm's Payment page
             */
            Service.startPaymentTransaction(this, true, true, new PaytmPaymentTransactionCallback() {

                @Override
                public void onTransactionResponse(Bundle bundle) {
                    Log.d("PayTM Transaction Response: %s", bundle.toString());
                    // This local OrderID shadows the field, so the field keeps the server's
                    // ORDER_ID for the success message.
                    String OrderID = bundle.getString("ORDERID");
                    generateVerifyCheckSum(OrderID);
                }

                @Override
                public void networkNotAvailable() {
                    Log.e("Error", "networkNotAvailable");
                    Toast.makeText(PaymentActivity.this, "networkNotAvailable", Toast.LENGTH_LONG).show();
                    finish();

                }

                @Override
                public void clientAuthenticationFailed(String s) {
                    Log.e("clientAuthenticationFailed: %s", s);
                    Toast.makeText(PaymentActivity.this, s, Toast.LENGTH_LONG).show();

                    finish();
                }

                @Override
                public void someUIErrorOccurred(String s) {
                    Log.e("someUIErrorOccurred: %s", s);
                    Toast.makeText(PaymentActivity.this, s, Toast.LENGTH_LONG).show();
                    finish();
                }

                @Override
                public void onErrorLoadingWebPage(int i, String s, String s1) {
                    // The three values are concatenated into one string, for example 404 with "x"
                    // and "y" gives "404xy", which is also the toast text.
                    Log.e("onErrorLoadingWebPage: %d | %s | %s", i + s + s1);
                    Toast.makeText(PaymentActivity.this, i + s + s1, Toast.LENGTH_LONG).show();
                    finish();
                }

                @Override
                public void onBackPressedCancelTransaction() {
                    Toast.makeText(PaymentActivity.this, "Back pressed. Transaction cancelled", Toast.LENGTH_LONG).show();
                    finish();
                }

                @Override
                public void onTransactionCancel(String s, Bundle bundle) {
                    Log.e("onTransactionCancel: %s | %s", s);
                    Toast.makeText(PaymentActivity.this, s, Toast.LENGTH_LONG).show();
                    finish();
                }
            });
        }
    }

    /**
     * Asks the server to confirm the Paytm result for the order, sending the mobile number, fixed
     * coordinate strings and an empty IMEINO along with the id.
     */
    private void generateVerifyCheckSum(String OrderID) {
        setStatus(R.string.msg_checking_order_status);
        final HashMap<String, String> paramsVerifyCheckSum = new HashMap<String, String>();

        paramsVerifyCheckSum.put("OrderID", OrderID);
        paramsVerifyCheckSum.put("MOBILE_NO", SharePref.getMobileNo(PaymentActivity.this));
        paramsVerifyCheckSum.put("Latitude", "28.524125");
        paramsVerifyCheckSum.put("Longitude", "74.215412");
        paramsVerifyCheckSum.put("IMEINO", "");
        CustomVolley.getInstance().postVolley(PaymentActivity.this, ApplicationConfigure.VerifyPaytmCheckSum, paramsVerifyCheckSum, TAG, new CustomVolley.IRequestCallbacks() {
            @Override
            public void onStringResponse(String response) {
                if (response != null) {
                    if (!response.isEmpty()) {
                        JSONArray jsonArray;
                        try {
                            JSONObject jsonobject = new JSONObject(response);

                            // Each row of "TableResponse" decides the view on its own: TXN_SUCCESS
                            // clears the cart and shows success, and any other status shows
                            // failure.
                            jsonArray = jsonobject.getJSONArray("TableResponse");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);

                                if (jsonObject.getString("STATUS").equalsIgnoreCase("TXN_SUCCESS")) {
                                    dbdelete.deleteFullTable("MyCart");
                                    showOrderStatus(true);
                                } else {
                                    showOrderStatus(false);
                                }
                            }
                        } catch (JSONException ex) {
                            alertDialogManager.showAlertDialog(PaymentActivity.this, "Error", ex.toString(), true);
                            ex.printStackTrace();
                            loader.setVisibility(View.GONE);
                        }
                    } else {
                        alertDialogManager.showAlertDialog(PaymentActivity.this, "Error", "Response is Empty.", true);
                    }
                }

            }

            @Override
            public void onErrorResponse(VolleyError error) {
                error.getMessage();
                loader.setVisibility(View.GONE);
                alertDialogManager.showAlertDialog(PaymentActivity.this, "Error", error.toString(), true);
            }
        });
    }

    /**
     * Hides the loader and the progress label, then shows one of two layouts. Success shows
     * successOrder with a message built from the OrderID field: OrderID "1045" gives "Your order
     * no 1045 has been placed Successfully.". Failure shows layoutOrderPlaced with the cancel icon
     * and the failure strings.
     */
    private void showOrderStatus(boolean success) {
        loader.setVisibility(View.GONE);
        lblStatus.setVisibility(View.GONE);

        if (success) {
            text1.setText("Your order no " + OrderID + " has been placed Successfully.");
            successOrder.setVisibility(View.VISIBLE);
        } else {
            layoutOrderPlaced.setVisibility(View.VISIBLE);
            iconStatus.setImageResource(R.drawable.ic_cancel_transaction);
            responseTitle.setText(R.string.order_failed);
            statusMessage.setText(R.string.msg_order_placed_failed);
        }
    }


}
