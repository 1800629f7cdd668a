/*
 * Runs the checkout screen: it shows a delivery address, loads delivery slots, shipping services
 * and order totals from the server, and lets the user pick shipping, payment mode, promo code,
 * slot and delivery type before posting the order to SaveOrder. onCreate binds the views, then
 * fires several Volley requests that all share one progress dialog, pd; each response fills its
 * part of the summary. The address comes from SharePref for a regular user or from
 * SharePrefUserIDBranch when the branch flag is "YES", and that choice decides which submit button
 * is visible. The fields shipAmount, discountAmount, promoCode, selectedShippingService and
 * paymentmode link the listeners and the submit methods, and submission reads the totals back from
 * the text views. A separate helper turns a JSON array string into a scrolling table.
 */
package com.fentevo.bharatdirect.Activitys;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.ColorInt;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;

import com.android.volley.VolleyError;
import com.fentevo.bharatdirect.ApplicationConfigure.ApplicationConfigure;
import com.fentevo.bharatdirect.ModelClasses.NatureOfBusiness;
import com.fentevo.bharatdirect.R;
import com.fentevo.bharatdirect.SharedPreferenceManager.PincodeSharf;
import com.fentevo.bharatdirect.SharedPreferenceManager.SharPerOrderId;
import com.fentevo.bharatdirect.SharedPreferenceManager.SharePref;
import com.fentevo.bharatdirect.SharedPreferenceManager.SharePrefUserIDBranch;
import com.fentevo.bharatdirect.Support.AlertDialogManager;
import com.fentevo.bharatdirect.Support.CustomVolley;
import com.fentevo.bharatdirect.databaseOperation.DataBaseHandlerDelete;
import com.fentevo.bharatdirect.databaseOperation.DataBaseHandlerSelect;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fields below hold state that outlives one callback: shipAmount and discountAmount come from
 * server responses and are recombined each time the shipping option changes. promoCode,
 * paymentmode and selectedShippingService are copied into the order parameters at submit time.
 * Views are bound once in controls() and reused by every listener.
 */
public class CheckoutAddress extends AppCompatActivity {

    TextView txAddress, txLandmark, txAddressComplete, txState, txPaymentMode;
    EditText txRemarks;
    CardView btnAddressNew, alreadyexitsAddress;


    TextView txName, txAddressType, txService, txserviceDesc, txService1, txserviceDesc1;


    LinearLayout llnOrderDetails, linearDisAmt, llnStandardShipping, llnODLShipping;
    LinearLayout linearUserID;

    TextView txBm, txBv;
    /**
     * These two options are made exclusive by hand: each listener unchecks the other. chkStandard
     * charges shipAmount, while chkStandard1 charges zero shipping.
     */
    RadioButton chkStandard, chkStandard1;
    TextView txShippingCharge;
    private TextView txtPackagingCharge;
    TextView txQuantity, txWeight, txAmount;
    TextView txGrandTotal;
    TextView txOdl, txtDisAmount;
    Spinner spn_deliverytype, spn_delivery;

    RelativeLayout rlProccessedFinal, rlProccessedFinalUserBranch;
    RadioButton chkCOD, chkPaytm;
    Button btnChangeAddress, btnApply;
    CheckBox chkOdl;
    ImageView imBack, btnUserId;
    AutoCompleteTextView editAutoTextField;
    EditText txtPromocode, editUserId;
    /**
     * Stays null until a promo response arrives, and is then set even when the code is rejected.
     * Both submit methods send "" while it is still null.
     */
    String promoCode;

    private static String TAG = CheckoutAddress.class.getSimpleName();
    /**
     * shipAmount is the integer ShippingCharge from the FinalOrderDetail response.
     * _PackagingCharge keeps the same response's PackagingCharge, but the grand totals computed
     * here add only shipAmount.
     */
    private int shipAmount,_PackagingCharge;
    /**
     * Starts at 0.0 and becomes DiscountAmount only after a promo response with Status "1". It is
     * subtracted from the cart's payable amount in every later recalculation.
     */
    private double discountAmount;
    /**
     * A single non-cancelable loading dialog shared by all requests; any response or error
     * dismisses it, even if other requests are still running.
     */
    private Dialog pd;
    /**
     * Holds the label text of the chosen shipping service and is sent as DeliveryType. It stays ""
     * if no option is ever checked and chkStandard did not start checked.
     */
    private String selectedShippingService = "";
    private AlertDialogManager alertDialogManager;
    /**
     * Filled by getUserAddress when the local-user lookup succeeds. UBid is also sent as
     * LocalUserID by getfinalproccesed, so it is "" unless that lookup ran first.
     */
    String UBid = "", Name = "", Addrsss = "", Landmark = "", Country = "", State = "", City = "", ZipCode = "", Mobile = "", AddressType = "", UserID = "";
    /**
     * Kept as fields so the click handlers inside the pincode dialogs can dismiss the dialog that
     * contains them.
     */
    private AlertDialog dialog, mismatchdialog;
    double AID = 0;
    /**
     * Used to read the MyCart table's row count and total payable amount, which are the base for
     * every price recalculation.
     */
    private DataBaseHandlerSelect dbSelect = new DataBaseHandlerSelect(this);
    private DataBaseHandlerDelete dbdelete = new DataBaseHandlerDelete(this);
    /**
     * Set to "COD" or "Non COD" by the payment radio listeners, or to "COD" in onCreate if COD
     * starts checked. It is sent as PaymentType and passed on to PaymentActivity.
     */
    private String paymentmode = "";
    /**
     * Read from the "Orderid" intent extra; it stays 0 when the extra is missing or there are no
     * extras.
     */
    int orderid = 0;
    /**
     * Parsed slots and their display names. The names list gets a placeholder at index 0 that
     * validation() rejects.
     */
    List<NatureOfBusiness> deliverySlots = new ArrayList<>();
    List<String> deliverySlotNames = new ArrayList<>();

    /**
     * Options for the delivery-type spinner. Index 0 is the placeholder that validation() refuses.
     */
    private String[] sparr = {"--Select--", "Door Delivery", " Self Collect"};


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // controls() must run before anything else here, because every later step, including the
        // request callbacks, dereferences the bound views.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_checkout_address);
        controls();
        // pd is created only after this call, so the null check inside getDeliveryType finds no
        // dialog and shows no loader for this request.
        getDeliveryType();
        // One shared dialog with a transparent window and a custom loading label. It cannot be
        // dismissed by the user, so only request callbacks close it.
        pd = new Dialog(CheckoutAddress.this, R.style.CustomDialog);
        pd.setContentView(R.layout.progress_dialog);
        pd.setCancelable(false);
        pd.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        TextView tvLoadingMsg = pd.findViewById(R.id.id_tv_loadingmsg);
        tvLoadingMsg.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Aller_Rg.ttf"));
        tvLoadingMsg.setText("Loading ...");

        Intent intent = getIntent();

        // With no extras the default 0 is kept. With extras present but no "Orderid" key,
        // getIntExtra also returns 0.
        if (intent.getExtras() != null) {
            orderid = intent.getIntExtra("Orderid", 0);
        }
        // Both requests start at once and share pd. Whichever answers first dismisses it, so the
        // loader can vanish before the other request's data has arrived.
        getShippingService();
        getQuantityAndWeight();
        // The request callbacks started above show errors through this manager, so it must be
        // assigned before any of them run.
        alertDialogManager = new AlertDialogManager();

        // Branch mode is on when the stored flag equals "YES" in any letter case. In that mode the
        // address comes from SharePrefUserIDBranch instead of SharePref.
        if (SharePref.getBranchUserID(CheckoutAddress.this).equalsIgnoreCase("YES")) {
            // A non-empty stored branch mobile number is taken to mean a branch address exists. It
            // is then shown, and the branch submit button replaces the regular one.
            if (!SharePrefUserIDBranch.getBUMobileNo(CheckoutAddress.this).isEmpty()) {
                alreadyexitsAddress.setVisibility(View.VISIBLE);
                txName.setText(SharePrefUserIDBranch.getFullNameBranch(CheckoutAddress.this));
                Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/Aller_Rg.ttf");
                txAddressType.setTypeface(typeface);
                txAddressType.setText(SharePrefUserIDBranch.getBUAddressType(CheckoutAddress.this));
                Typeface typeface1 = Typeface.createFromAsset(getAssets(), "fonts/Aller_Bd.ttf");
                txName.setTypeface(typeface1);
                txAddress.setText(SharePrefUserIDBranch.getBUAddress(CheckoutAddress.this));
                txLandmark.setText("Near " + SharePrefUserIDBranch.getBULandMark(CheckoutAddress.this));

                txAddressComplete.setText(SharePrefUserIDBranch.getBUCity(CheckoutAddress.this) + " , " + SharePrefUserIDBranch.getBUPostal(CheckoutAddress.this) + " , " + SharePrefUserIDBranch.getBUMobileNo(CheckoutAddress.this));
                txState.setText(SharePrefUserIDBranch.getBUState(CheckoutAddress.this) + " , " + SharePrefUserIDBranch.getBUCity(CheckoutAddress.this));
                Mobile = SharePrefUserIDBranch.getBUMobileNo(CheckoutAddress.this);
                Country = SharePrefUserIDBranch.getBUCountry(CheckoutAddress.this);
                // Only one submit button is visible at a time. The branch button sends the branch
                // address, not the one in SharePref.
                rlProccessedFinal.setVisibility(View.GONE);
                rlProccessedFinalUserBranch.setVisibility(View.VISIBLE);


            } else if (!SharePref.getMobileNo(CheckoutAddress.this).isEmpty()) {
                alreadyexitsAddress.setVisibility(View.GONE);
                new DataBaseHandlerDelete(CheckoutAddress.this).deleteFullTable("CategoryDetail");
                new DataBaseHandlerDelete(CheckoutAddress.this).deleteFullTable("MyCart");
            }
        } else {
            // Regular user: the saved address from SharePref is shown, and the regular submit
            // button keeps its layout default visibility.
            alreadyexitsAddress.setVisibility(View.VISIBLE);
            txName.setText(SharePref.getFullName(CheckoutAddress.this));
            Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/Aller_Rg.ttf");
            txAddressType.setTypeface(typeface);
            txAddressType.setText(SharePref.getAddressType(CheckoutAddress.this));
            Typeface typeface1 = Typeface.createFromAsset(getAssets(), "fonts/Aller_Bd.ttf");
            txName.setTypeface(typeface1);
            txAddress.setText(SharePref.getAddress(CheckoutAddress.this));
            txLandmark.setText("Near " + SharePref.getLandMark(CheckoutAddress.this));
            // Shows city and postal code followed by "...". Unlike the branch path, it does not
            // include the mobile number.
            txAddressComplete.setText(SharePref.getCity(this) + " , " + SharePref.getPostal(CheckoutAddress.this) + "...");
            txState.setText(SharePref.getState(this) + " , " + SharePref.getCity(this));
        }


        setOnClickLisnser();
        // On check, the first service label becomes the selection, the server shipping charge is
        // shown, the other option is cleared, and totals are recomputed net of any discount.
        // Example: payable 500.0, discount 50.0 and shipAmount 40 give Amount "450.0" and Grand
        // Total "490.0".
        chkStandard.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked == true) {
                    chkStandard.setChecked(true);

                    // The label text set by getShippingService is what gets sent as DeliveryType,
                    // so this reads whatever that response last wrote.
                    selectedShippingService = txService.getText().toString();
                    txShippingCharge.setText(String.valueOf(shipAmount));
                    chkStandard1.setChecked(false);
                    setPriceAndItemNoOnOrderSummary(dbSelect.getTotlaInsertedRow("MyCart"), dbSelect.getTotalPayableAmount() - discountAmount);
                }
            }
        });
        // The free option shows "0" shipping and uses the variant that adds nothing. With payable
        // 500.0 and discount 50.0, both Amount and Grand Total become "450.0".
        chkStandard1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked == true) {
                    chkStandard1.setChecked(true);

                    selectedShippingService = txService1.getText().toString();
                    txShippingCharge.setText("0");
                    chkStandard.setChecked(false);

                    setPriceAndItemNoOnOrderSummary1(dbSelect.getTotlaInsertedRow("MyCart"), dbSelect.getTotalPayableAmount() - discountAmount);
                }
            }
        });

        // Listeners attached afterwards are not called for the initial state, so a COD button that
        // starts checked in the layout must set paymentmode here.
        if (chkCOD.isChecked()) {
            paymentmode = "COD";
        }

        // Non-cash payment: clears COD, records "Non COD" and relabels the payment action. Nothing
        // is done on uncheck; the other listener handles the switch back.
        chkPaytm.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override

            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked == true) {
                    chkCOD.setChecked(false);
                    paymentmode = "Non COD";
                    txPaymentMode.setText("Proceed to Payment");
                }
            }
        });

        // Cash on delivery: clears the other option, records "COD" and relabels the payment
        // action.
        chkCOD.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked == true) {
                    chkPaytm.setChecked(false);
                    paymentmode = "COD";
                    txPaymentMode.setText("Pay On Delivery");
                }
            }
        });

    }

    /**
     * Callers pass the cart total already net of discount. The amount is shown as-is, and the
     * grand total adds shipAmount, both written with Double.toString. Example: 450.0 plus
     * shipAmount 40 shows "490.0". The submit methods later send these texts back as SubTotal.
     */
    private void setPriceAndItemNoOnOrderSummary(int totalItemNumber, double totalPriceAmount) {
        txAmount.setText(String.valueOf(totalPriceAmount));

        double stotalprice = totalPriceAmount;

        double grandTotal = stotalprice + shipAmount;

        txGrandTotal.setText(String.valueOf(grandTotal));

    }

    /**
     * Same as the method above, but for the zero-shipping option: the grand total equals the
     * passed amount, so 450.0 shows "450.0".
     */
    private void setPriceAndItemNoOnOrderSummary1(int totalItemNumber, double totalPriceAmount) {
        txAmount.setText(String.valueOf(totalPriceAmount));

        double stotalprice = totalPriceAmount;

        double grandTotal = stotalprice + 0;

        txGrandTotal.setText(String.valueOf(grandTotal));

    }


    //////////this method sets the click listeners of the controls//////////////
    private void setOnClickLisnser() {
        // Both address buttons open the address chooser without expecting a result. This screen is
        // not refreshed when the chooser returns.
        btnAddressNew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(CheckoutAddress.this, ChooseAddressActiivty.class));
            }
        });
        btnChangeAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(CheckoutAddress.this, ChooseAddressActiivty.class));
            }
        });

        // Delegates to the overridden onBackPressed, which goes to the cart instead of popping
        // back.
        imBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // For a regular user, the order is submitted only when the saved address postal code
        // equals the delivery pincode, ignoring case. Otherwise a mismatch dialog offers to change
        // the delivery pincode.
        rlProccessedFinal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // Compares the address postal code with the delivery pincode. Example: address
                // "560001" and delivery "560002" opens the mismatch dialog instead of submitting.
                if (!SharePref.getPostal(CheckoutAddress.this).equalsIgnoreCase(PincodeSharf.getPincode(CheckoutAddress.this))) {

                    AlertDialog.Builder builder = new AlertDialog.Builder(CheckoutAddress.this);
                    View mView = getLayoutInflater().inflate(R.layout.mismatch, null);
                    TextView txmsg = mView.findViewById(R.id.txMismsg);
                    TextView txChangePin = mView.findViewById(R.id.txchangepincode);

                    txmsg.setTypeface(Typeface.createFromAsset(CheckoutAddress.this.getAssets(), "fonts/Aller_Rg.ttf"));
                    txmsg.setText("Please edit you address, delivery pincode and address pincode should be same..!!");

                    Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/Aller_Rg.ttf");
                    txmsg.setTypeface(typeface);
                    txChangePin.setText("Change delivery pincode ?");
                    txChangePin.setTypeface(typeface);

                    builder.setCancelable(true);
                    builder.setView(mView);
                    // show() returns the created dialog, which is kept so the change-pincode link
                    // can close it before opening the editor.
                    mismatchdialog = builder.show();

                    // Replaces the mismatch dialog with a pincode editor that is prefilled with
                    // the current delivery pincode.
                    txChangePin.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            mismatchdialog.dismiss();
                            AlertDialog.Builder builder = new AlertDialog.Builder(CheckoutAddress.this);
                            View mView = getLayoutInflater().inflate(R.layout.pincode, null);
                            final EditText editPin = mView.findViewById(R.id.editPin);
                            Button btnOkay = mView.findViewById(R.id.btnOkay);
                            LinearLayout linnerPincode = mView.findViewById(R.id.linnerPincode);


                            editPin.setText(PincodeSharf.getPincode(CheckoutAddress.this));
                            // Captures the pincode as it was before the user edits it. The Okay
                            // handler compares against this to tell whether the pincode really
                            // changed.
                            final String eidtText = editPin.getText().toString().trim();

                            // Not cancelable, so the dialog closes only through Okay with a
                            // non-empty value.
                            builder.setCancelable(false);

                            btnOkay.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if (!editPin.getText().toString().isEmpty()) {
                                        // The value is written to the "SavePincode" preferences
                                        // under "Pincode". commit() returns only after the write,
                                        // and the comparison below then reads the pincode through
                                        // PincodeSharf.
                                        SharedPreferences.Editor editor = getSharedPreferences("SavePincode", Context.MODE_PRIVATE).edit();
                                        editor.putString("Pincode", editPin.getText().toString());
                                        editor.commit();


                                        // If the pincode is unchanged (for example "560002" kept
                                        // as it was), the editor just closes, and the next submit
                                        // tap shows the mismatch again. A new pincode empties
                                        // MyCart and sends the user to the dashboard, finishing
                                        // this screen.
                                        if (eidtText.equalsIgnoreCase(PincodeSharf.getPincode(CheckoutAddress.this))) {

                                            dialog.dismiss();
                                        } else {
                                            dbdelete.deleteFullTable("MyCart");

                                            Intent intent = new Intent(CheckoutAddress.this, DashBoradActivity.class);

                                            startActivity(intent);
                                            finish();
                                            dialog.dismiss();
                                        }
                                    } else {
                                        Toast.makeText(CheckoutAddress.this, "Please enter delivery pincode .", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                            builder.setView(mView);
                            // dialog is assigned here, before any click can reach the Okay handler
                            // above, so it is never null when that handler dismisses it.
                            dialog = builder.show();
                        }
                    });
                } else {
                    // Pincodes match: the order is posted only if both spinners have a real
                    // choice.
                    if (validation()) {
                        getfinalproccesed();
                    }
                }
            }
        });



        // The branch submit path skips the pincode comparison and only checks the spinners.
        rlProccessedFinalUserBranch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (validation()) {
                    getfinalproccesedUserBranch();
                }
            }
        });

        btnApply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty code is refused locally with a toast, and no request is sent.
                if (txtPromocode.getText().toString().isEmpty()) {
                    Toast.makeText(CheckoutAddress.this, "Please Enter Promo Code .", Toast.LENGTH_SHORT).show();
                } else {
                    getPromoCode();
                }
            }
        });

        // Looks up a local user from the auto-complete text and, on success, replaces the shown
        // address with that user's address.
        btnUserId.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getUserAddress();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back always opens a new CartActivity and finishes this one, so this screen is not kept
        // on the back stack.
        startActivity(new Intent(CheckoutAddress.this, CartActivity.class));
        finish();
    }

    //////////this method for final callType for order submission//////////////
    private void getfinalproccesed() {
        // Item and quantity lists are stored as bracketed strings. The brackets and all whitespace
        // are stripped, so "[101, 202]" becomes "101,202", and both lists are sent as parallel
        // comma-separated values.
        String ItemList = SharePref.getItem(CheckoutAddress.this);
        String QtyList = SharePref.getQty(CheckoutAddress.this);

        String itemID = ItemList.replace("[", "").replace("]", "");
        String qtyID = QtyList.replace("[", "").replace("]", "");

        String item = itemID.replaceAll("\\s", "");
        String qty = qtyID.replaceAll("\\s", "");


        HashMap<String, String> params = new HashMap<String, String>();
        params.put("ItemIDList", item);
        params.put("QuantityList", qty);
        params.put("AccessKey", ApplicationConfigure.Token);

        // UBid is "" unless getUserAddress found a local user before this submit.
        params.put("LocalUserID", UBid);
        params.put("CallType", "1");
        params.put("MemberID", SharePref.getMemberID(CheckoutAddress.this));
        params.put("AID", SharePref.AID(CheckoutAddress.this));
        params.put("Name", SharePref.getFullName(CheckoutAddress.this));
        params.put("MobileNo", SharePref.getMobileNo(CheckoutAddress.this));
        params.put("EmailID", SharePref.getEmail(CheckoutAddress.this));
        // The stored order id is sent and, after a successful insert, cleared from its session
        // store.
        params.put("OrderID", SharPerOrderId.getOrderID(CheckoutAddress.this));
        params.put("Address", SharePref.getAddress(CheckoutAddress.this));
        params.put("City", SharePref.getCity(CheckoutAddress.this));
        params.put("State", SharePref.getState(CheckoutAddress.this));
        params.put("Pincode", SharePref.getPostal(CheckoutAddress.this));
        params.put("Country", SharePref.getCountry(CheckoutAddress.this));
        // Shipping and subtotal are read from the displayed texts, so they carry the last
        // recalculation, for example "40" and "490.0".
        params.put("ShippingAmt", txShippingCharge.getText().toString());
        params.put("SubTotal", txGrandTotal.getText().toString());
        params.put("Remarks", txRemarks.getText().toString());
        // Sent as it is; it stays "" when neither payment option has been checked.
        params.put("PaymentType", paymentmode);
        if (promoCode != null) {
            params.put("PromoCode", promoCode);
        } else {
            params.put("PromoCode", "");
        }
        // validation() has already made sure this is not the "--Select Delivery Slot--"
        // placeholder.
        params.put("DeliverySlot", spn_deliverytype.getSelectedItem().toString());
        params.put("DeliveryType", selectedShippingService);
        Log.i("hashMap", String.valueOf(params));
        if (pd != null) {
            pd.show();
        }
        // Posts the order. Every row in the response Table is handled, so several rows can each
        // raise an alert or start a screen.
        CustomVolley.getInstance().postVolley(CheckoutAddress.this, ApplicationConfigure.SaveOrder, params, TAG, new CustomVolley.IRequestCallbacks() {
            @Override
            public void onStringResponse(String requestResponse) {
                boolean isVolleyDataReceived = requestResponse != null;
                final Boolean cancelable = true;
                // Continues only when a non-empty body arrived. The loader is dismissed before
                // parsing, so a parse error leaves no loader showing.
                if ((!requestResponse.isEmpty()) & isVolleyDataReceived) {
                    if (pd != null && pd.isShowing()) {
                        pd.dismiss();
                    }

                    try {
                        JSONObject rootObject = new JSONObject(requestResponse);
                        JSONArray jsonArray = rootObject.getJSONArray("Table");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jobj = jsonArray.getJSONObject(i);
                            // "INS" in any case counts as success: the stored order id session is
                            // removed, and PaymentActivity opens with the SMS text, server order
                            // id, transaction amount and payment mode. This screen is not
                            // finished.
                            if (jobj.getString("Msg").equalsIgnoreCase("INS")) {
                                SharPerOrderId.removeSession(CheckoutAddress.this);
                                Intent intent = new Intent(CheckoutAddress.this, PaymentActivity.class);
                                intent.putExtra("sms", jobj.getString("SMSText"));
                                intent.putExtra("OrderID", jobj.getString("OrderID"));
                                intent.putExtra("TranAmt", jobj.getString("TranAmt"));
                                intent.putExtra("paymentMode", paymentmode);
                                startActivity(intent);
                            } else if (jobj.getString("Msg").equalsIgnoreCase("AID is mandatory.")) {
                                alertDialogManager.showAlertDialog(CheckoutAddress.this, "Status", "Please Enter Delivery Address.", cancelable);
                            } else {
                                alertDialogManager.showAlertDialog(CheckoutAddress.this, "Status", jobj.getString("Msg"), cancelable);
                            }
                        }
                    } catch (Exception e) {
                        // Any failure, such as a missing "Table" or "Msg" key, is shown as the
                        // exception text in an error dialog.
                        e.printStackTrace();
                        alertDialogManager.showAlertDialog(CheckoutAddress.this, "Error", e.toString(), cancelable);
                        if (pd != null && pd.isShowing()) {
                            pd.dismiss();
                        }
                    }


                } else {
                    alertDialogManager.showAlertDialog(CheckoutAddress.this, "Error", "Response is Empty.", cancelable);
                    if (pd != null && pd.isShowing()) {
                        pd.dismiss();
                    }
                }
            }

            @Override
            public void onErrorResponse(VolleyError e) {
                alertDialogManager.showAlertDialog(CheckoutAddress.this, "Error", e.toString(), true);
                if (pd != null && pd.isShowing()) {
                    pd.dismiss();
                }
            }
        });
    }

    //////////this method gets quantity, total weight and shipping charge//////////////
    private void getQuantityAndWeight() {

        // Uses the same bracket and whitespace stripping as the submit methods, so the server
        // prices exactly the list that will later be ordered.
        String ItemList = SharePref.getItem(CheckoutAddress.this);
        String QtyList = SharePref.getQty(CheckoutAddress.this);

        String itemID = ItemList.replace("[", "").replace("]", "");
        String qtyID = QtyList.replace("[", "").replace("]", "");

        String item = itemID.replaceAll("\\s", "");
        String qty = qtyID.replaceAll("\\s", "");

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("ItemIDList", item);
        params.put("QuantityList", qty);
        params.put("AccessKey", ApplicationConfigure.Token);
        params.put("CallType", "1");
        // A null stored pincode is sent as an empty string.
        params.put("PinCode", (PincodeSharf.getPincode(CheckoutAddress.this) != null) ? PincodeSharf.getPincode(CheckoutAddress.this) : "");
        if (pd != null) {
            pd.show();
        }
        // Asks the server for quantity, weight, shipping, packaging and point totals for the cart
        // at this pincode, then fills the order summary.
        CustomVolley.getInstance().postVolley(CheckoutAddress.this, ApplicationConfigure.FinalOrderDetail, params, TAG, new CustomVolley.IRequestCallbacks() {
            @Override
            public void onStringResponse(String requestResponse) {
                boolean isVolleyDataReceived = requestResponse != null;
                final Boolean cancelable = true;
                if ((!requestResponse.isEmpty()) & isVolleyDataReceived) {

                    if (pd != null && pd.isShowing()) {
                        pd.dismiss();
                    }
                    try {
                        JSONObject rootObject = new JSONObject(requestResponse);
                        JSONArray jsonArray = rootObject.getJSONArray("Table");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jobj = jsonArray.getJSONObject(i);
                            // Each row overwrites the same views, so with several rows the last
                            // row's values are the ones shown.
                            llnOrderDetails.setVisibility(View.VISIBLE);
                            txQuantity.setText(jobj.getString("TotalQuantity"));
                            txShippingCharge.setText(jobj.getString("ShippingCharge"));

                            txtPackagingCharge.setText(jobj.getString("PackagingCharge"));
                            txWeight.setText(jobj.getString("TotalWeight"));
                            txBm.setText(jobj.getString("TotalBM"));
                            txBv.setText(jobj.getString("TotalBV"));

                            // getInt throws if ShippingCharge or PackagingCharge cannot be read as
                            // an integer. The catch below then shows the error, while the text
                            // views have already been set.
                            shipAmount = jobj.getInt("ShippingCharge");
                            _PackagingCharge = jobj.getInt("PackagingCharge");

                            // The first summary uses the full undiscounted cart total plus
                            // shipAmount. Example: payable 500.0 and ShippingCharge 40 give
                            // "500.0" and "490.0"? No: they give Amount "500.0" and Grand Total
                            // "540.0".
                            setPriceAndItemNoOnOrderSummary(dbSelect.getTotlaInsertedRow("MyCart"), dbSelect.getTotalPayableAmount());
                        }


                        // The checked-change listener does not fire for an option that starts
                        // checked, so the first row's charge is applied here again for a
                        // preselected standard option.
                        if (chkStandard.isChecked()) {

                            JSONObject jsonObject = jsonArray.getJSONObject(0);
                            int ShippingCharge = jsonObject.getInt("ShippingCharge");

                            shipAmount = ShippingCharge;
                            txShippingCharge.setText(String.valueOf(shipAmount));
                        }

                    } catch (Exception e) {
                        alertDialogManager.showAlertDialog(CheckoutAddress.this, "Error", e.toString(), cancelable);
                        e.printStackTrace();
                        if (pd != null && pd.isShowing()) {
                            pd.dismiss();
                        }
                    }
                } else {
                    alertDialogManager.showAlertDialog(CheckoutAddress.this, "Error", "Response is Empty.", cancelable);
                    if (pd != null && pd.isShowing()) {
                        pd.dismiss();
                    }
                }

            }

            @Override
            public void onErrorResponse(VolleyError e) {
                alertDialogManager.showAlertDialog(CheckoutAddress.this, "Error", e.toString(), true);
                if (pd != null && pd.isShowing()) {
                    pd.dismiss();
                }
            }
        });
    }


    //////////this method for promo code//////////////
    public void getPromoCode() {

        // Only item ids are sent with the code; quantities are not part of this request.
        String ItemList = SharePref.getItem(CheckoutAddress.this);


        String itemID = ItemList.replace("[", "").replace("]", "");


        String item = itemID.replaceAll("\\s", "");


        HashMap<String, String> params = new HashMap<String, String>();
        params.put("AccessKey", ApplicationConfigure.Token);
        params.put("EmailID", SharePref.getEmail(CheckoutAddress.this));
        params.put("PromoCode", txtPromocode.getText().toString());
        params.put("ItemIDList", item);


        if (pd != null) {
            pd.show();
        }
        // Posts the code with the user's email and cart items. Each response row reports Status
        // "0" for rejection or "1" for acceptance.
        CustomVolley.getInstance().postVolley(CheckoutAddress.this, ApplicationConfigure.ApplyPromoCode, params, TAG, new CustomVolley.IRequestCallbacks() {
            @Override
            public void onStringResponse(String requestResponse) {
                boolean isVolleyDataReceived = requestResponse != null;
                final Boolean cancelable = true;
                if ((!requestResponse.isEmpty()) & isVolleyDataReceived) {

                    if (pd != null && pd.isShowing()) {
                        pd.dismiss();
                    }
                    try {
                        JSONObject rootObject = new JSONObject(requestResponse);
                        JSONArray jsonArray = rootObject.getJSONArray("Table");
                        for (int i = 0; i < jsonArray.length(); i++) {

                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            String Msg = jsonObject.getString("Msg");

                            // A rejection shows the server message, but the returned PromoCode is
                            // still kept and will be sent with the order.
                            if (jsonObject.getString("Status").equalsIgnoreCase("0")) {
                                alertDialogManager.showAlertDialog(CheckoutAddress.this, "Status", Msg, cancelable);
                                promoCode = jsonObject.getString("PromoCode");
                            } else if (jsonObject.getString("Status").equalsIgnoreCase("1")) {


                                // On acceptance, Apply is disabled so the discount cannot be
                                // applied twice. The discount is stored in discountAmount and
                                // shown.
                                btnApply.setEnabled(false);
                                promoCode = jsonObject.getString("PromoCode");
                                double DisAmt = jsonObject.getDouble("DiscountAmount");
                                String DisctAmount = String.valueOf(DisAmt);
                                linearDisAmt.setVisibility(View.VISIBLE);
                                txtDisAmount.setText(DisctAmount);
                                discountAmount = DisAmt;

                                // Recomputes from the full cart total minus the discount, using
                                // whichever shipping option is checked. Example: 500.0 - 50.0 =
                                // 450.0, then 490.0 with shipAmount 40 or 450.0 on the free
                                // option.
                                double GrandTot = dbSelect.getTotalPayableAmount() - discountAmount;

                                if (chkStandard1.isChecked()) {
                                    setPriceAndItemNoOnOrderSummary1(dbSelect.getTotlaInsertedRow("MyCart"), GrandTot);
                                } else {
                                    setPriceAndItemNoOnOrderSummary(dbSelect.getTotlaInsertedRow("MyCart"), GrandTot);
                                }
                            }

                        }

                    } catch (Exception e) {
                        e.printStackTrace();

                        alertDialogManager.showAlertDialog(CheckoutAddress.this, "Error", e.toString(), cancelable);
                        if (pd != null && pd.isShowing()) {
                            pd.dismiss();
                        }
                    }
                } else {
                    alertDialogManager.showAlertDialog(CheckoutAddress.this, "Error", "Response is Empty.", cancelable);
                    if (pd != null && pd.isShowing()) {
                        pd.dismiss();
                    }
                }

            }

            @Override
            public void onErrorResponse(VolleyError e) {
                alertDialogManager.showAlertDialog(CheckoutAddress.this, "Error", e.toString(), true);
                if (pd != null && pd.isShowing()) {
                    pd.dismiss();
                }
            }
        });
    }

    private void getUserAddress() {
        // The user id is the text before the first ":", so "B12:North" gives "B12". Text without
        // ":" is used whole, and empty text gives "".
        UserID = editAutoTextField.getText().toString().trim();
        String[] split = UserID.split(":");
        UBid = split[0];

        HashMap<String, String> params = new HashMap<String, String>();

        params.put("LocalUserID", UBid);
        params.put("AccessKey", ApplicationConfigure.Token);

        // No loader is shown for this lookup; the dismiss calls below only act if another request
        // left pd showing.
        CustomVolley.getInstance().postVolley(CheckoutAddress.this, ApplicationConfigure.GetLocalUserAddress, params, TAG, new CustomVolley.IRequestCallbacks() {
            @Override
            public void onStringResponse(String requestResponse) {
                boolean isVolleyDataReceived = requestResponse != null;
                if (isVolleyDataReceived & (!requestResponse.isEmpty())) {
                    if (pd != null && pd.isShowing()) {
                        pd.dismiss();
                    }
                    try {
                        JSONObject rootObject = new JSONObject(requestResponse);
                        JSONArray jsonArray = rootObject.getJSONArray("Table");
                        // Only the first row is used. An empty Table throws here and is reported
                        // by the catch below.
                        JSONObject jsonObject = jsonArray.getJSONObject(0);

                        String Status = jsonObject.getString("Status");
                        // Status "1" saves the returned address to the "IsBranchUser" preferences
                        // and then reads each value back through SharePrefUserIDBranch to fill the
                        // card and fields. Only the branch submit button is made visible here; the
                        // regular one keeps its current visibility.
                        if (Status.equalsIgnoreCase("1")) {
                            rlProccessedFinalUserBranch.setVisibility(View.VISIBLE);
                            alreadyexitsAddress.setVisibility(View.VISIBLE);
                            SharedPreferences.Editor editor = CheckoutAddress.this.getSharedPreferences("IsBranchUser", Context.MODE_PRIVATE).edit();
                            editor.putString("BNameCode", UBid);
                            editor.putString("Addresstype", jsonObject.getString("Addresstype"));
                            // AID arrives as a number and is stored via its double form, so 15 is
                            // saved as "15.0" and later parsed back as a double.
                            editor.putString("AID", String.valueOf(jsonObject.getDouble("AID")));
                            editor.putString("Name", jsonObject.getString("Name"));
                            editor.putString("Addrsss", jsonObject.getString("Addrsss"));
                            editor.putString("Landmark", jsonObject.getString("Landmark"));
                            editor.putString("Country", jsonObject.getString("Country"));
                            editor.putString("State", jsonObject.getString("State"));
                            editor.putString("ZipCode", jsonObject.getString("ZipCode"));
                            editor.putString("MobileNo", jsonObject.getString("MobileNo"));
                            editor.putString("City", jsonObject.getString("City"));
                            // commit() finishes the write before the getters below read the same
                            // values back.
                            editor.commit();


                            Name = SharePrefUserIDBranch.getFullNameBranch(CheckoutAddress.this);
                            txName.setText(Name);
                            Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/Aller_Rg.ttf");
                            txAddressType.setTypeface(typeface);
                            AddressType = SharePrefUserIDBranch.getBUAddressType(CheckoutAddress.this);
                            txAddressType.setText(AddressType);
                            Typeface typeface1 = Typeface.createFromAsset(getAssets(), "fonts/Aller_Bd.ttf");
                            txName.setTypeface(typeface1);
                            Addrsss = SharePrefUserIDBranch.getBUAddress(CheckoutAddress.this);
                            txAddress.setText(Addrsss);
                            Landmark = SharePrefUserIDBranch.getBULandMark(CheckoutAddress.this);
                            txLandmark.setText("Near " + Landmark);
                            City = SharePrefUserIDBranch.getBUCity(CheckoutAddress.this);
                            ZipCode = SharePrefUserIDBranch.getBUPostal(CheckoutAddress.this);
                            txAddressComplete.setText(City + " , " + ZipCode + "...");
                            State = SharePrefUserIDBranch.getBUState(CheckoutAddress.this);
                            txState.setText(State + " , " + City);

                            AID = Double.parseDouble(SharePrefUserIDBranch.BUAID(CheckoutAddress.this));

                            Mobile = SharePrefUserIDBranch.getBUMobileNo(CheckoutAddress.this);
                            Country = SharePrefUserIDBranch.getBUCountry(CheckoutAddress.this);

                        } else {
                            // Any status other than "1" resets the cursor in the input and hides
                            // the address card.
                            editAutoTextField.setSelection(0);
                            alreadyexitsAddress.setVisibility(View.GONE);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        alertDialogManager.showAlertDialog(CheckoutAddress.this, "Error", e.toString(), true);
                        if (pd != null && pd.isShowing()) {
                            pd.dismiss();
                        }
                    }
                }
            }

            @Override
            public void onErrorResponse(VolleyError e) {
                alertDialogManager.showAlertDialog(CheckoutAddress.this, "Error", e.toString(), true);
                if (pd != null && pd.isShowing()) {
                    pd.dismiss();
                }
            }
        });

    }

    ////////this method returns the version name/////////////////
    public String getVersionName() {
        // Returns "" when the package lookup fails, after showing a toast. getDeliveryType sends
        // the result as AndroidVersion.
        String versionName = "";
        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Toast.makeText(getApplicationContext(), "Not Able To Get Version Name", Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }
        return versionName;
    }


    //////////this method for order submission of a branch user//////////////
    private void getfinalproccesedUserBranch() {
        // Builds the same order as getfinalproccesed, but with the local user's code and address
        // from SharePrefUserIDBranch, and with empty email and order id.
        String ItemList = SharePref.getItem(CheckoutAddress.this);
        String QtyList = SharePref.getQty(CheckoutAddress.this);

        String itemID = ItemList.replace("[", "").replace("]", "");
        String qtyID = QtyList.replace("[", "").replace("]", "");

        String item = itemID.replaceAll("\\s", "");
        String qty = qtyID.replaceAll("\\s", "");


        HashMap<String, String> params = new HashMap<String, String>();
        params.put("ItemIDList", item);
        params.put("QuantityList", qty);
        params.put("AccessKey", ApplicationConfigure.Token);

        // The local user code is read from the value getUserAddress saved as "BNameCode", not from
        // the UBid field.
        params.put("LocalUserID", SharePrefUserIDBranch.getFullBNameCode(CheckoutAddress.this));
        params.put("CallType", "1");
        params.put("MemberID", SharePref.getMemberID(CheckoutAddress.this));
        params.put("AID", SharePrefUserIDBranch.BUAID(CheckoutAddress.this));
        params.put("Name", SharePrefUserIDBranch.getFullNameBranch(CheckoutAddress.this));
        params.put("MobileNo", SharePrefUserIDBranch.getBUMobileNo(CheckoutAddress.this));
        params.put("EmailID", "");
        params.put("OrderID", "");
        params.put("Address", SharePrefUserIDBranch.getBUAddress(CheckoutAddress.this));
        params.put("City", SharePrefUserIDBranch.getBUCity(CheckoutAddress.this));
        params.put("State", SharePrefUserIDBranch.getBUState(CheckoutAddress.this));
        params.put("Pincode", SharePrefUserIDBranch.getBUPostal(CheckoutAddress.this));
        params.put("Country", SharePrefUserIDBranch.getBUCountry(CheckoutAddress.this));
        params.put("ShippingAmt", txShippingCharge.getText().toString());
        params.put("SubTotal", txGrandTotal.getText().toString());
        params.put("Remarks", txRemarks.getText().toString());
        params.put("PaymentType", paymentmode);
        if (promoCode != null) {
            params.put("PromoCode", promoCode);
        } else {
            params.put("PromoCode", "");
        }


        params.put("DeliverySlot", spn_deliverytype.getSelectedItem().toString());
        params.put("DeliveryType", selectedShippingService);

        if (pd != null) {
            pd.show();
        }
        // Response handling matches the regular submit, except that a successful "INS" does not
        // clear the stored order id session.
        CustomVolley.getInstance().postVolley(CheckoutAddress.this, ApplicationConfigure.SaveOrder, params, TAG, new CustomVolley.IRequestCallbacks() {
            @Override
            public void onStringResponse(String requestResponse) {
                boolean isVolleyDataReceived = requestResponse != null;
                final Boolean cancelable = true;
                if ((!requestResponse.isEmpty()) & isVolleyDataReceived) {

                    if (pd != null && pd.isShowing()) {
                        pd.dismiss();
                    }

                    try {
                        JSONObject rootObject = new JSONObject(requestResponse);
                        JSONArray jsonArray = rootObject.getJSONArray("Table");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jobj = jsonArray.getJSONObject(i);
                            if (jobj.getString("Msg").equalsIgnoreCase("INS")) {
                                Intent intent = new Intent(CheckoutAddress.this, PaymentActivity.class);
                                intent.putExtra("sms", jobj.getString("SMSText"));
                                intent.putExtra("OrderID", jobj.getString("OrderID"));
                                intent.putExtra("TranAmt", jobj.getString("TranAmt"));
                                intent.putExtra("paymentMode", paymentmode);
                                startActivity(intent);
                            } else if (jobj.getString("Msg").equalsIgnoreCase("AID is mandatory.")) {
                                alertDialogManager.showAlertDialog(CheckoutAddress.this, "Status", "Please Enter Delivery Address.", cancelable);
                            } else {
                                alertDialogManager.showAlertDialog(CheckoutAddress.this, "Status", jobj.getString("Msg"), cancelable);
                            }

                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        alertDialogManager.showAlertDialog(CheckoutAddress.this, "Error", e.toString(), cancelable);
                        if (pd != null && pd.isShowing()) {
                            pd.dismiss();
                        }
                    }
                } else {
                    alertDialogManager.showAlertDialog(CheckoutAddress.this, "Error", "Response is Empty.", cancelable);
                    if (pd != null && pd.isShowing()) {
                        pd.dismiss();
                    }
                }

            }

            @Override
            public void onErrorResponse(VolleyError e) {
                alertDialogManager.showAlertDialog(CheckoutAddress.this, "Error", e.toString(), true);
                if (pd != null && pd.isShowing()) {
                    pd.dismiss();
                }
            }
        });

    }


    private void controls() {
        // Binds every view the class uses. Later code has no null checks on these, so every id
        // must exist in activity_checkout_address.
        btnAddressNew = findViewById(R.id.btnnewAddress);
        btnChangeAddress = findViewById(R.id.btnChangeAddress);
        chkStandard = findViewById(R.id.chkStandard);
        chkStandard1 = findViewById(R.id.chkStandard1);
        rlProccessedFinal = findViewById(R.id.rlProccessedFinal);
        rlProccessedFinalUserBranch = findViewById(R.id.rlProccessedFinalUserBranch);
        chkCOD = findViewById(R.id.chkCOD);
        chkPaytm = findViewById(R.id.chkPaytm);
        txShippingCharge = findViewById(R.id.txShippingChage);
        txtPackagingCharge = findViewById(R.id.txtPackagingCharge);
        spn_deliverytype = findViewById(R.id.spn_deliverytype);
        spn_delivery = findViewById(R.id.spn_delivery);

        txQuantity = findViewById(R.id.txQuantity);
        txRemarks = findViewById(R.id.txRemarks);
        txWeight = findViewById(R.id.txWeight);

        llnStandardShipping = findViewById(R.id.llnStandardShipping);
        llnODLShipping = findViewById(R.id.llnODLShipping);
        chkOdl = findViewById(R.id.chkOdl);

        txService = findViewById(R.id.txService);
        txserviceDesc = findViewById(R.id.txserviceDesc);
        txService1 = findViewById(R.id.txService1);
        txserviceDesc1 = findViewById(R.id.txserviceDesc1);
        txOdl = findViewById(R.id.txOdl);

        txPaymentMode = findViewById(R.id.txPaymentMode);

        imBack=findViewById(R.id.imBack);
        ///=== address views ====//
        txAddressType = findViewById(R.id.txAddressType);
        txName = findViewById(R.id.txName);
        txAddress = findViewById(R.id.txAddress);
        txLandmark = findViewById(R.id.txLandmark);
        txAddressComplete = findViewById(R.id.txAddressComplete);
        txState = findViewById(R.id.txState);
        llnOrderDetails = findViewById(R.id.llnOrderDetails);
        txBm = findViewById(R.id.txBM);
        txBv = findViewById(R.id.txBv);

        txAmount = findViewById(R.id.txAmount);
        txGrandTotal = findViewById(R.id.txGrandTotal);
        alreadyexitsAddress = findViewById(R.id.alreadyexitsAddress);

        txtPromocode = findViewById(R.id.txtPromocode);
        btnApply = findViewById(R.id.btnApply);
        linearDisAmt = findViewById(R.id.linearDisAmt);

        txtDisAmount = findViewById(R.id.txtDisAmount);
        editUserId = findViewById(R.id.editUserId);
        linearUserID = findViewById(R.id.linearUserID);
        btnUserId = findViewById(R.id.btnUserId);
        editAutoTextField = findViewById(R.id.editAutoTextField);
        // Only the delivery-type spinner gets its adapter here. The slot spinner gets one later
        // from bindDeliverySlots, after getDeliveryType responds.
        ArrayAdapter<String> stringArrayAdapter = new ArrayAdapter<String>(CheckoutAddress.this, R.layout.spinnerdeliveryslot, sparr);
        spn_delivery.setAdapter(stringArrayAdapter);


    }

    //////////this method for validation//////////////
    private boolean validation() {
        // The placeholder text must match the one that bindDeliverySlots inserts at index 0, or a
        // slot choice would never be refused.
        if (spn_deliverytype.getSelectedItem().toString().trim().equalsIgnoreCase("--Select Delivery Slot--")) {
            Toast.makeText(this, "Please select Delivery slot.", Toast.LENGTH_SHORT).show();
            return false;
        }
        // The delivery-type spinner is checked against sparr[0], its placeholder, after trimming
        // the selected text.
        if (spn_delivery.getSelectedItem().toString().trim().equalsIgnoreCase(sparr[0])) {
            Toast.makeText(this, "Please select Delivery Type.", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }
    private void getDeliveryType() {

        HashMap<String, String> params = new HashMap<String, String>();
        // Requests delivery slots from the Home endpoint, identified by the user's mobile number
        // and the app version name.
        params.put("AndroidVersion", getVersionName());
        params.put("CallType", "DeliverySlot");
        params.put("AccessKey", ApplicationConfigure.Token);
        params.put("UserID", SharePref.getMobileNo(CheckoutAddress.this));

        if (pd != null) {
            pd.show();
        }
        CustomVolley.getInstance().postVolley(CheckoutAddress.this, ApplicationConfigure.Home, params, TAG, new CustomVolley.IRequestCallbacks() {
            @Override
            public void onStringResponse(String requestResponse) {
                final Boolean cancelable = true;
                if (requestResponse != null && !requestResponse.isEmpty()) {


                    if (pd != null && pd.isShowing()) {
                        pd.dismiss();
                    }
                    try {
                        JSONObject rootObject = new JSONObject(requestResponse);
                        JSONArray jsonArray = rootObject.getJSONArray("Table");
                        // Each row becomes a NatureOfBusiness with only DeliverySlot set. Rows are
                        // appended to the field list without clearing it, so a repeated call would
                        // add duplicates.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            NatureOfBusiness deliverySlot = new NatureOfBusiness();
                            deliverySlot.DeliverySlot = jsonObject.getString("DeliverySlot");
                            deliverySlots.add(deliverySlot);
                        }

                        // Runs only after every row has parsed; a JSONException part-way leaves
                        // the slot spinner without an adapter.
                        bindDeliverySlots();

                    } catch (JSONException e) {
                        e.printStackTrace();
                        if (pd != null && pd.isShowing()) {
                            pd.dismiss();
                        }
                        alertDialogManager.showAlertDialog(CheckoutAddress.this, "Error", e.toString(), cancelable);
                    }
                } else {
                    alertDialogManager.showAlertDialog(CheckoutAddress.this, "Error", "Response is Empty.", cancelable);
                    if (pd != null && pd.isShowing()) {
                        pd.dismiss();
                    }
                }
            }

            @Override
            public void onErrorResponse(VolleyError e) {
                alertDialogManager.showAlertDialog(CheckoutAddress.this, "Error", e.toString(), true);
                if (pd != null && pd.isShowing()) {
                    pd.dismiss();
                }
            }
        });
    }

    private void bindDeliverySlots() {

        // With no slots, no adapter is set. Otherwise, slots ["Morning", "Evening"] become the
        // entries ["--Select Delivery Slot--", "Morning", "Evening"].
        if (deliverySlots.size() > 0) {
            deliverySlotNames.add("--Select Delivery Slot--");

            for (NatureOfBusiness deliverySlot : deliverySlots) {
                deliverySlotNames.add(deliverySlot.DeliverySlot);
            }

            ArrayAdapter<String> deliverySlotAdapter = new ArrayAdapter<String>(this, R.layout.spinnerdeliveryslot, deliverySlotNames);
            spn_deliverytype.setAdapter(deliverySlotAdapter);
        }

    }

    ///////////this method for shipping service
    private void getShippingService() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("AccessKey", ApplicationConfigure.Token);
        if (pd != null) {
            pd.show();
        }
        // Loads the two shipping service names and time descriptions into the labels that the
        // shipping listeners later read as DeliveryType.
        CustomVolley.getInstance().postVolley(CheckoutAddress.this, ApplicationConfigure.ShippingService, params, TAG, new CustomVolley.IRequestCallbacks() {
            @Override
            public void onStringResponse(String requestResponse) {
                final Boolean cancelable = true;
                if (requestResponse != null && !requestResponse.isEmpty()) {

                    if (pd != null && pd.isShowing()) {
                        pd.dismiss();
                    }
                    try {
                        JSONObject rootObject = new JSONObject(requestResponse);
                        JSONArray jsonArray = rootObject.getJSONArray("Table");


                        if (jsonArray.length() > 0) {
                            // Each row overwrites the four labels, so only the last row's names
                            // remain on screen.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                txService.setText(jsonObject.getString("ServiceName1"));
                                txserviceDesc.setText(jsonObject.getString("TimeDescription1"));
                                txService1.setText(jsonObject.getString("ServiceName2"));
                                txserviceDesc1.setText(jsonObject.getString("TimeDescription2"));
                            }


                            // The change listener does not fire for an option that starts checked,
                            // so a preselected standard option takes the first row's ServiceName1
                            // here.
                            if (chkStandard.isChecked()) {

                                JSONObject jsonObject = jsonArray.getJSONObject(0);
                                selectedShippingService = jsonObject.getString("ServiceName1");
                            }

                        }


                    } catch (JSONException e) {
                        e.printStackTrace();
                        if (pd != null && pd.isShowing()) {
                            pd.dismiss();
                        }
                        alertDialogManager.showAlertDialog(CheckoutAddress.this, "Error", e.toString(), cancelable);
                    }
                } else {
                    alertDialogManager.showAlertDialog(CheckoutAddress.this, "Error", "Response is Empty.", cancelable);
                    if (pd != null && pd.isShowing()) {
                        pd.dismiss();
                    }
                }
            }

            @Override
            public void onErrorResponse(VolleyError e) {
                alertDialogManager.showAlertDialog(CheckoutAddress.this, "Error", e.toString(), true);
                if (pd != null && pd.isShowing()) {
                    pd.dismiss();
                }
            }
        });
    }

    ///////////this method for scroll view for tabular form data
    public NestedScrollView getTabularFormDatas(Context context, String jsonDataString, @ColorInt int tableheaderbg) {

        // Wraps the generated table in a NestedScrollView so long data can scroll vertically.
        NestedScrollView scrollView = new NestedScrollView(context);

        scrollView.addView(getJsonDataInTabularForms(context, jsonDataString, tableheaderbg));

        return scrollView;

    }

    /**
     * Builds a table whose header comes from the keys of the first JSON object, minus any ignored
     * keys, followed by one row per object. Any exception leaves whatever rows were already added
     * and returns the table.
     */
    private TableLayout getJsonDataInTabularForms(Context context, String jsonDataString, @ColorInt int tableheaderbg) {

        TableLayout tableLayout = new TableLayout(context);
        FrameLayout.LayoutParams layoutparms = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        tableLayout.setLayoutParams(layoutparms);
        try {
            // Invalid JSON or an empty array throws here, so an empty table is returned.
            JSONArray jArray = new JSONArray(jsonDataString);
            JSONObject json_data, jdatas;


//============ check if it is error, then we will show no records found to the screen ===================/
            jdatas = jArray.getJSONObject(0);

            // A first object containing "Error" short-circuits everything into a single orange "No
            // records found!" row.
            if (jdatas.has("Error")) {
                TextView textView = new TextView(context);
                TableRow.LayoutParams params = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT);
                params.setMargins(10, 10, 10, 10);
                textView.setTextColor(Color.argb(255, 255, 109, 0));
                textView.setGravity(Gravity.CENTER);
                textView.setLayoutParams(params);
                textView.setText("No records found!");
                TableRow row = new TableRow(context);
                TableLayout.LayoutParams rowParams = new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.MATCH_PARENT);
                rowParams.setMargins(5, 5, 5, 5);
                row.setLayoutParams(rowParams);
                row.addView(textView);
                tableLayout.addView(row);
                return tableLayout;
            }
            List<String> topRow = new ArrayList<>(), ignoreRow = new ArrayList<>();
            json_data = jArray.getJSONObject(0);
            if (json_data.has("Error")) {
                String error = json_data.getString("Error");
                String[] errors = new String[error.contains(",") ? error.split(",").length : 1];
                Collections.addAll(ignoreRow, error.contains(",") ? error.split(",") : errors);
            } else if (json_data.has("TotalRecord") || json_data.has("PageSize") || json_data.has("Columns") || json_data.has("AllTaskIDS") || json_data.has("RowNumber")) {
                Collections.addAll(ignoreRow, new String[]{"TotalRecord", "PageSize", "Columns", "AllTaskIDS", "RowNumber"});
            }
            topRow.clear();
            // Keys come in the JSON object's iteration order. next() runs before hasNext(), so an
            // object with no keys throws and returns the table empty.
            Iterator<String> keyIterator = json_data.keys();
            do {
                topRow.add(keyIterator.next());
            }
            while (keyIterator.hasNext());

            // removeAll strips every ignored name from the header list. Example: keys [Name, Qty,
            // PageSize] with the paging list ignored leave [Name, Qty].
            for (int i2 = 0; i2 < topRow.size(); i2++) {
                topRow.removeAll(ignoreRow);
            }
//=======================================top row or header row======================================================================//
            TableRow row = new TableRow(context);
            TableLayout.LayoutParams rowParams = new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT);
            rowParams.setMargins(5, 5, 5, 5);
            row.setBackgroundColor(tableheaderbg);
            row.setLayoutParams(rowParams);
            // Each header cell is white text on tableheaderbg, followed by a 2-pixel white
            // divider.
            for (String temp : topRow) {
                TextView contentsTV = new TextView(context);
                contentsTV.setText(temp);
                contentsTV.setTextColor(Color.WHITE);
                contentsTV.setPadding(20, 20, 20, 20);
                contentsTV.setTextSize(17);
                View v = new View(context);
                v.setBackgroundColor(Color.WHITE);
                v.setLayoutParams(new TableRow.LayoutParams(2, TableRow.LayoutParams.MATCH_PARENT));
                row.addView(contentsTV);
                row.addView(v);
            }
            tableLayout.addView(row);

//===============================remaining rows(json data)========================================================//
            for (int i = 0; i < jArray.length(); i++) {
                json_data = jArray.getJSONObject(i);
                List<String> dataRow = new ArrayList<>();
                for (int i1 = 0; i1 < topRow.size(); i1++) {
                    // A value equal to "null", ignoring case, is shown as an empty cell. An object
                    // missing a header key makes getString throw, which stops adding rows.
                    dataRow.add(json_data.getString(topRow.get(i1)).equalsIgnoreCase("null") ? "" : json_data.getString(topRow.get(i1)));
                }

                row = new TableRow(context);
                rowParams = new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT);
                rowParams.setMargins(5, 5, 5, 5);
                row.setLayoutParams(rowParams);
                // Each data cell is followed by a 2-pixel gray divider, so the columns line up
                // with the header's cell-and-divider pairs.
                for (String temp : dataRow) {
                    TextView contentsTV = new TextView(context);
                    contentsTV.setText(temp);
                    contentsTV.setPadding(20, 10, 20, 10);
                    contentsTV.setTextSize(15);
                    contentsTV.setTextColor(Color.BLACK);
                    row.addView(contentsTV);
                    View v = new View(context);
                    v.setBackgroundColor(Color.GRAY);
                    v.setLayoutParams(new TableRow.LayoutParams(2, TableRow.LayoutParams.MATCH_PARENT));
                    row.addView(v);
                }
                if ((i % 2) == 0) {
                    row.setBackgroundColor(Color.argb(100, 255,255,255));
                } else {
                    row.setBackgroundColor(Color.argb(100, 255,255,255));
                }
                // Each finished row is added in array order, so the table lists the objects in the
                // same order as the JSON array.
                tableLayout.addView(row);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return tableLayout;
    }


}
