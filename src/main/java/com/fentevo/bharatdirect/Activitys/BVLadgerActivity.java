/*
 * Shows the signed-in user's BV and BM ledger: a summary of totals plus a list of transactions.
 * onCreate binds the views, builds a loading dialog and calls getToken. Only a success listener is
 * attached there, so getBVLadger runs only after a Firebase instance token arrives. getBVLadger
 * posts the stored mobile number, password, access key and that token to the Login endpoint.
 * Table8 rows from the reply become BVLadger entries shown by the inner OrderApater, and Table9
 * fills the summary text views. Whether the list is empty decides whether the details layout or
 * the empty-state layout is shown.
 */
package com.fentevo.bharatdirect.Activitys;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.fentevo.bharatdirect.ApplicationConfigure.ApplicationConfigure;
import com.fentevo.bharatdirect.ModelClasses.BVLadger;
import com.fentevo.bharatdirect.ModelClasses.ChooseAddress;
import com.fentevo.bharatdirect.R;
import com.fentevo.bharatdirect.SharedPreferenceManager.SharePref;
import com.fentevo.bharatdirect.Support.AlertDialogManager;
import com.fentevo.bharatdirect.Support.CustomVolley;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BVLadgerActivity extends AppCompatActivity {
    RecyclerView rc;
    HorizontalScrollView hzScroll;
    ImageView imgBack;
    TextView txBVBalance,txBMBalance,txBVDr,txBVCr,txBMCr,txBMDr,txTranAmt;
    /**
     * llnBVDetails is shown together with the list, while llnNoBVAnBm is shown only when Table8
     * yields no rows.
     */
    LinearLayout llnBVDetails,llnNoBVAnBm;
    /**
     * Filled by the response callback. OrderApater is given this same list.
     */
    List<BVLadger> bvLadgerList=new ArrayList<>();
    private Dialog pd;
    private AlertDialogManager alertDialogManager;
    /**
     * Passed as the request tag to postVolley.
     */
    private static String TAG = "BVLadgerActivity";
    /**
     * Stays empty until the token arrives. getBVLadger sends it as DeviceID, so it must be set
     * before that call.
     */
    private String newToken = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bvladger);
        // Views have to be looked up before the back listener is set and before any response
        // writes to them.
        getControls();
        pd = new Dialog(BVLadgerActivity.this, R.style.CustomDialog);
        pd.setContentView(R.layout.progress_dialog);
        pd.setCancelable(false);
        pd.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        TextView tx = pd.findViewById(R.id.id_tv_loadingmsg);
        Typeface font = Typeface.createFromAsset(getAssets(), "fonts/Aller_Rg.ttf");
        tx.setTypeface(font);
        tx.setText("Loading ...");
        alertDialogManager = new AlertDialogManager();
        // Starts the chain of getToken, then getBVLadger, then the UI update.
        getToken();
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    // Fetches the Firebase instance token, then loads the ledger with it as the device id.
    public void getToken() {
        // Because the listener is bound to this activity, the Tasks API removes it when the
        // activity stops, so a token that arrives later does not start a request.
        FirebaseInstanceId.getInstance().getInstanceId()
                .addOnSuccessListener(BVLadgerActivity.this, new OnSuccessListener<InstanceIdResult>() {
                    @Override
                    public void onSuccess(InstanceIdResult instanceIdResult) {
                        // The token is stored before getBVLadger is called because that method
                        // reads the field rather than taking a parameter.
                        newToken = instanceIdResult.getToken();
                        getBVLadger();
                        Log.e("newToken", newToken);

                    }
                });
    }

    /**
     * Sends the login fields to the Login endpoint. From the reply it builds the transaction list
     * from Table8 and the summary from Table9, and shows the dialog while waiting.
     */
    private void getBVLadger() {
        HashMap<String, String> hashMap = new HashMap<>();
        // Mobile number and password come from SharePref, so they must have been saved by an
        // earlier sign-in.
        hashMap.put("MobileNo", SharePref.getMobileNo(this));
        hashMap.put("AccessKey", ApplicationConfigure.Token);
        hashMap.put("DeviceID", newToken);
        hashMap.put("Password", SharePref.getPasswords(this));
        if (pd != null) {
            pd.show();
        }
        CustomVolley.getInstance().postVolley(this, ApplicationConfigure.Login, hashMap, TAG, new CustomVolley.IRequestCallbacks() {
            @Override
            public void onStringResponse(String response) {
                // Dismissed before parsing, so the alert and empty-state paths below do not show
                // the loader.
                if (pd != null && pd.isShowing()) {
                    pd.dismiss();
                }
                if (response != null && !response.isEmpty()) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // Each Table8 object is one transaction. getDouble throws JSONException if
                        // a field is missing or not numeric, which jumps to the catch below.
                        JSONArray jsonArray = jsonObject.getJSONArray("Table8");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObjectTable8 = jsonArray.getJSONObject(i);
                            BVLadger bvLadger = new BVLadger();
                            // The amounts, like the BV and BM fields below, keep fractions as
                            // doubles.
                            bvLadger.CrAmt = jsonObjectTable8.getDouble("CrAmt");
                            bvLadger.DrAmt = jsonObjectTable8.getDouble("DrAmt");
                            // The date is kept as the server's text and shown unchanged.
                            bvLadger.TranDate = jsonObjectTable8.getString("TranDate");
                            bvLadger.BvDr = jsonObjectTable8.getDouble("BVdebit");
                            bvLadger.BvCrt = jsonObjectTable8.getDouble("BVCredit");
                            bvLadger.BMCr = jsonObjectTable8.getDouble("BMCredit");
                            bvLadger.BmDr = jsonObjectTable8.getDouble("BMDebit");
                            bvLadgerList.add(bvLadger);
                        }
                        // Each Table9 row overwrites the same summary views, so with several rows
                        // the last one is what remains shown.
                        JSONArray jsonArray1 = jsonObject.getJSONArray("Table9");
                        for (int i = 0; i < jsonArray1.length(); i++) {
                            JSONObject JsonObjectTable9 = jsonArray1.getJSONObject(i);
                            // String.valueOf(double) always prints a decimal part, so a balance of
                            // 150 shows as "150.0".
                            txBMBalance.setText(String.valueOf(JsonObjectTable9.getDouble("BMBalance")));
                            txBVCr.setText(String.valueOf(JsonObjectTable9.getDouble("BVCr")));
                            txBVDr.setText(String.valueOf(JsonObjectTable9.getDouble("BVDr")));
                            txBVBalance.setText(String.valueOf(JsonObjectTable9.getDouble("BVBalance")));
                            txBMCr.setText(String.valueOf(JsonObjectTable9.getDouble("BMCr")));
                            txBMDr.setText(String.valueOf(JsonObjectTable9.getDouble("BMDr")));
                            txTranAmt.setText(String.valueOf(JsonObjectTable9.getDouble("Amount")));
                        }
                        // The summary from Table9 is already set at this point. Only the list and
                        // its headers depend on whether Table8 had rows.
                        if (bvLadgerList.size()>0){
                            llnBVDetails.setVisibility(View.VISIBLE);
                            hzScroll.setVisibility(View.VISIBLE);
                            llnNoBVAnBm.setVisibility(View.GONE);
                            // A new adapter is attached on each successful response, bound to the
                            // shared bvLadgerList.
                            OrderApater orderApater = new OrderApater(BVLadgerActivity.this, bvLadgerList);
                            rc.setLayoutManager(new LinearLayoutManager(BVLadgerActivity.this, RecyclerView.VERTICAL, false));
                            rc.setAdapter(orderApater);
                        }else{
                            // With no transactions, the scroll area and the details block are
                            // hidden, and the empty-state layout takes their place.
                            hzScroll.setVisibility(View.GONE);
                            llnBVDetails.setVisibility(View.GONE);
                            llnNoBVAnBm.setVisibility(View.VISIBLE);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        // Rows or summary values parsed before the exception stay in place. The
                        // alert shows the exception text.
                        alertDialogManager.showAlertDialog(BVLadgerActivity.this, "Error", e.toString(), true);
                        if (pd != null && pd.isShowing()) {
                            pd.dismiss();
                        }
                    }
                } else {
                    // Reached when the body is null or an empty string.
                    alertDialogManager.showAlertDialog(BVLadgerActivity.this, "Error", "Response is Empty.", true);
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // Volley network or HTTP failures are shown as an alert with the error's text.
                alertDialogManager.showAlertDialog(BVLadgerActivity.this, "Error", error.toString(), true);
                if (pd != null && pd.isShowing()) {
                    pd.dismiss();
                }
            }
        });
    }
    /**
     * Looks up the activity's views by id. It must run after setContentView or findViewById
     * returns null.
     */
    private void getControls() {
        rc=findViewById(R.id.recycler);
        hzScroll=findViewById(R.id.hzScroll);
        imgBack=findViewById(R.id.imgBack);
        txBMBalance=findViewById(R.id.txBMBalance);
        txBMCr=findViewById(R.id.txBVCr);
        txBVDr=findViewById(R.id.txBVDr);
        txBMCr=findViewById(R.id.BMCr);
        txBMDr=findViewById(R.id.BMDr);
        txBVCr=findViewById(R.id.txBVCr);
        txBVBalance=findViewById(R.id.txBVBalance);
        txTranAmt=findViewById(R.id.txTranAmt);
        llnBVDetails=findViewById(R.id.llnBVDetails);
        llnNoBVAnBm=findViewById(R.id.llnNoBVAnBm);
    }
    /**
     * Shows one BVLadger per row using the bv_ladger layout, reading from the list it was
     * constructed with.
     */
    public class OrderApater extends RecyclerView.Adapter<OrderApater.MyView> {
        Context context;
        List<BVLadger> bvLadgerList;
        /**
         * Holds the seven text views of one ledger row, looked up once when the row is created.
         */
        public class MyView extends RecyclerView.ViewHolder {
            CardView cdAddress;
            LinearLayout llneditAddress;
            TextView txBVCrd, txBVDbt,txBMDr,txBMCr,txDrAmt,txCrAmt,txTranDate;
            int i;
            ChooseAddress cAddress;

            public MyView(View itemView) {
                super(itemView);
                txTranDate = itemView.findViewById(R.id.txTranDate);
                txCrAmt = itemView.findViewById(R.id.txCrAmt);
                txDrAmt = itemView.findViewById(R.id.txDrAmt);
                txBMCr = itemView.findViewById(R.id.txBMCrebit);
                txBMDr = itemView.findViewById(R.id.txBMDebit);
                txBVCrd = itemView.findViewById(R.id.txBVCredit);
                txBVDbt = itemView.findViewById(R.id.txBvDebit);
            }
        }

        public OrderApater(Context context, List<BVLadger> bvLadgerList) {
            this.context = context;
            this.bvLadgerList = bvLadgerList;
        }

        @Override
        public OrderApater.MyView onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflating with the parent and attach false gives correct layout params, and
            // RecyclerView attaches the row itself.
            View itemView = LayoutInflater.from(context).inflate(R.layout.bv_ladger, parent, false);
            return new OrderApater.MyView(itemView);
        }

        @Override
        public void onBindViewHolder(OrderApater.MyView holder, int position) {
            // The amounts are doubles turned into text, so 0.5 shows as "0.5" and 12 as "12.0".
            BVLadger bvLadger = bvLadgerList.get(position);
            holder.txTranDate.setText(String.valueOf(bvLadger.TranDate));
            holder.txDrAmt.setText(String.valueOf(bvLadger.DrAmt));
            holder.txCrAmt.setText(String.valueOf(bvLadger.CrAmt));
            holder.txBVCrd.setText(String.valueOf(bvLadger.BvCrt));
            holder.txBVDbt.setText(String.valueOf(bvLadger.BvDr));
            holder.txBMCr.setText(String.valueOf((bvLadger.BMCr)));
            holder.txBMDr.setText(String.valueOf((bvLadger.BmDr)));

        }

        @Override
        public int getItemCount() {
            // The count follows the shared list, so rows match the Table8 entries parsed before
            // the adapter was set.
            return bvLadgerList.size();
        }

    }
}
