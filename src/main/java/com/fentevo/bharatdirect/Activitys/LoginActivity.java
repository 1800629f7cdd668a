/*
 * Signs a member in by posting mobile number, password, a configured access key and a Firebase
 * instance token to the login endpoint through CustomVolley. It then unpacks the JSON reply into
 * SharedPreferences and local database tables and chooses the next screen. onCreate binds the
 * views, builds a modal progress dialog, shows the app version, attaches the listeners and starts
 * the token request. The token arrives asynchronously in newToken, so a login sent before it
 * arrives carries an empty DeviceID. The response handler reads "Table" for the status, then reads
 * "Table5", "Table1", "Table4" and "Table2" in that order, and the launching intent's extras
 * decide where "Table2" navigates.
 */
package com.fentevo.bharatdirect.Activitys;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.InputType;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.VolleyError;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.fentevo.bharatdirect.ApplicationConfigure.ApplicationConfigure;
import com.fentevo.bharatdirect.ModelClasses.SubHeadingRecords;
import com.fentevo.bharatdirect.R;
import com.fentevo.bharatdirect.Support.AlertDialogManager;
import com.fentevo.bharatdirect.Support.ConnectionDetector;
import com.fentevo.bharatdirect.Support.CustomVolley;
import com.fentevo.bharatdirect.databaseOperation.DataBaseHandlerDelete;
import com.fentevo.bharatdirect.databaseOperation.DataBaseHandlerInsert;
import com.fentevo.bharatdirect.databaseOperation.DataBaseHandlerSelect;
import com.fentevo.bharatdirect.databaseOperation.DataBaseHandlerUpdate;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends AppCompatActivity {

    ImageView passIcon;
    RelativeLayout btnLogins, btnCreateAc;
    TextView txForgotPassword, txVersion;
    EditText editNumber, editPassword;
    /**
     * Starts empty and is replaced only by the success callback in getToken; getLoginCreditional
     * reads whatever value is here at the moment of the click.
     */
    String newToken = "";
    private ConnectionDetector cd;
    /**
     * One progress dialog shared by the whole screen: built in onCreate, shown just before the
     * login request and dismissed in both the response and the error callback.
     */
    private Dialog pd;
    AlertDialogManager alertDialogManager;
    private static String TAG = "LoginActivity";
    /**
     * These helpers are built with the activity as context when the object is constructed, before
     * onCreate runs. The login response handler uses dbSelect, dbInsert and dbDelected to clear
     * and refill the local category and cart tables.
     */
    private DataBaseHandlerSelect dbSelect = new DataBaseHandlerSelect(this);
    DataBaseHandlerInsert dbInsert = new DataBaseHandlerInsert(this);
    DataBaseHandlerDelete dbDelected = new DataBaseHandlerDelete(this);
    public DataBaseHandlerUpdate dbUpdate = new DataBaseHandlerUpdate(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Must run right after setContentView and before any view access. txVersion and the
        // listener targets are still null until controls assigns them, so the calls below would
        // throw NullPointerException.
        controls();
        // The dialog is not cancelable, so the user cannot dismiss it while a request is in
        // flight. Its window background is made transparent so only the custom progress layout
        // shows.
        pd = new Dialog(this, R.style.CustomDialog);
        pd.setContentView(R.layout.progress_dialog);
        pd.setCancelable(false);
        pd.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        TextView loadingMsg = pd.findViewById(R.id.id_tv_loadingmsg);
        loadingMsg.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Aller_Rg.ttf"));
        loadingMsg.setText("Loading ...");
        alertDialogManager = new AlertDialogManager();
        cd = new ConnectionDetector(this);
        txVersion.setText("App Version:-" + getVersionName());
        setOnClickLisnner();
        // The token fetch runs asynchronously. onCreate returns before it completes, and nothing
        // waits for it before login is allowed.
        getToken();

    }

    /**
     * Reads versionName for this package from the PackageManager. If the lookup throws
     * NameNotFoundException, it shows a toast and returns the empty string, so the label reads
     * just "App Version:-".
     */
    public String getVersionName() {
        String version = "";
        try {
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Toast.makeText(getApplicationContext(),
                    "Not Able To Get Version Name",
                    Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }
        return version;
    }

    private void setOnClickLisnner() {
        btnLogins.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Connectivity is checked first and field validation second. The request is sent
                // only when the device is online and both fields are non-empty; offline, only the
                // "No Connection" alert is shown.
                if (cd.isConnectingToInternet()) {
                    if (validation()) {
                        getLoginCreditional();
                    }
                } else {
                    alertDialogManager.showAlertDialog(LoginActivity.this, "No Connection",
                            "Please check your internet connection.", true);
                    new AlertDialog.Builder(LoginActivity.this).create().setButton("Ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finishActivity(0);
                        }
                    });
                }
            }
        });
        // Opens account creation and finishes this activity, so pressing back from that screen
        // does not return here.
        btnCreateAc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(LoginActivity.this, CreateAcActivity.class);
                startActivity(intent);
                finish();
            }
        });


        // Same pattern as account creation: the forgot-password screen replaces this one instead
        // of stacking on top of it.
        txForgotPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LoginActivity.this, ForgotPasswordActivity.class));
                finish();
            }
        });

        // Shows the password while the icon is pressed, hides it again on release
        passIcon.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Pressing the icon switches to plain text input, and the HideReturns
                        // transformation shows the characters as typed. Both the input type and
                        // the transformation are changed in each branch, so the two always match.
                        editPassword.setInputType(InputType.TYPE_CLASS_TEXT);
                        editPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                        break;
                    case MotionEvent.ACTION_UP:
                        editPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                        editPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                        break;


                }
                // Returning true claims the gesture, and that is what delivers the later ACTION_UP
                // that masks the password again. Returning false from ACTION_DOWN would stop
                // further events for this touch.
                return true;
            }
        });

    }

    /**
     * Checks only for emptiness, number first and then password. The first empty field gets a
     * toast and the check stops there. The text is not trimmed, so a field holding only spaces
     * passes.
     */
    private boolean validation() {
        if (editNumber.getText().toString().isEmpty()) {
            Toast.makeText(this, "Please Enter Mobile Number .", Toast.LENGTH_SHORT).show();
            return false;
        } else if (editPassword.getText().toString().isEmpty()) {
            Toast.makeText(this, "Please Enter Password .", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * Asks Firebase for the instance ID result and keeps its token. The success listener is scoped
     * to this activity, so it is removed when the activity stops. No failure listener is attached,
     * so on failure newToken keeps its previous value.
     */
    public void getToken() {
        FirebaseInstanceId.getInstance().getInstanceId()
                .addOnSuccessListener(this, new OnSuccessListener<InstanceIdResult>() {
                    @Override
                    public void onSuccess(InstanceIdResult instanceIdResult) {
                        newToken = instanceIdResult.getToken();
                        Log.e("newToken", newToken);
                    }
                });
    }

    /**
     * Builds the four POST fields from the two inputs, the configured access key and the current
     * token, then sends them to ApplicationConfigure.Login, tagged with TAG.
     */
    private void getLoginCreditional() {
        HashMap<String, String> params = new HashMap<>();
        params.put("MobileNo", editNumber.getText().toString());
        params.put("AccessKey", ApplicationConfigure.Token);
        params.put("DeviceID", newToken);
        params.put("Password", editPassword.getText().toString());
        if (pd != null) {
            pd.show();
        }

        CustomVolley.getInstance().postVolley(this, ApplicationConfigure.Login, params, TAG, new CustomVolley.IRequestCallbacks() {
            @Override
            public void onStringResponse(String result) {
                // The dialog is dismissed before anything else, so the alerts raised further down
                // are not hidden behind it.
                if (pd != null && pd.isShowing()) {
                    pd.dismiss();
                }
                // A null or empty body skips parsing entirely and shows the "Response is Empty."
                // alert.
                if (result != null && result.isEmpty() == false) {
                    try {

                        JSONObject jsonObject = new JSONObject(result);

                        // A missing "Table" array, or a missing key in any later read, throws
                        // JSONException. The catch block below turns that into an alert showing
                        // the exception text. Each row of "Table" is handled on its own, and
                        // Status 1 marks success.
                        JSONArray jsonArray1 = jsonObject.getJSONArray("Table");
                        for (int i = 0; i < jsonArray1.length(); i++) {
                            JSONObject jsonobject = jsonArray1.getJSONObject(i);
                            if (jsonobject.getInt("Status") == 1) {
                                // Both local tables are emptied before "Table1" is read, so after
                                // login the cart holds only the items the server returns.
                                dbDelected.deleteFullTable("CategoryDetail");
                                dbDelected.deleteFullTable("MyCart");
                                // When Msg equals "INS" in any letter case, the profile goes to
                                // the "Login" preferences and the pincode to "SavePincode". Any
                                // other Msg is shown in a "Status" alert, and the remaining tables
                                // are still read and stored.
                                if (jsonobject.getString("Msg").equalsIgnoreCase("INS")) {
                                    SharedPreferences.Editor editor = getSharedPreferences("Login", MODE_PRIVATE).edit();
                                    editor.putString("Msg", jsonobject.getString("Msg"));
                                    editor.putString("MemberID", jsonobject.getString("MemberID"));
                                    editor.putString("FName", jsonobject.getString("FName"));
                                    editor.putString("Email", jsonobject.getString("Email"));
                                    editor.putString("MobileNo", jsonobject.getString("MobileNo"));
                                    editor.putString("RefferalId", jsonobject.getString("Sponsor"));
                                    editor.putString("Password", editPassword.getText().toString());
                                    editor.commit();

                                    SharedPreferences.Editor pincodeEditor = getSharedPreferences("SavePincode", MODE_PRIVATE).edit();
                                    pincodeEditor.putString("Pincode", jsonobject.getString("PinCode"));
                                    pincodeEditor.commit();

                                } else {
                                    alertDialogManager.showAlertDialog(LoginActivity.this, "Status", jsonobject.getString("Msg"), true);
                                }

                                // Each row opens a new editor on the same "Login" file and writes
                                // the same keys. With two addresses, the second row's values are
                                // the ones left. AID is read as a double and stored as its string
                                // form, so 12 is saved as "12.0".
                                JSONArray jsonArray5 = jsonObject.getJSONArray("Table5");
                                for (int i1 = 0; i1 < jsonArray5.length(); i1++) {
                                    JSONObject jsonobject5 = jsonArray5.getJSONObject(i1);
                                    SharedPreferences.Editor editor = getSharedPreferences("Login", Context.MODE_PRIVATE).edit();
                                    editor.putString("IsDefault", jsonobject5.getString("IsDefault"));
                                    editor.putString("Addresstype", jsonobject5.getString("AddressType"));
                                    editor.putString("AID", String.valueOf(jsonobject5.getDouble("AID")));
                                    editor.putString("Name", jsonobject5.getString("FName"));
                                    editor.putString("Addrsss", jsonobject5.getString("Addrsss"));
                                    editor.putString("Landmark", jsonobject5.getString("Landmark"));
                                    editor.putString("Country", jsonobject5.getString("Country"));
                                    editor.putString("State", jsonobject5.getString("STATE"));
                                    editor.putString("ZipCode", jsonobject5.getString("ZipCode"));
                                    editor.putString("Mobile", jsonobject5.getString("Mobile"));
                                    editor.putString("City", jsonobject5.getString("City"));
                                    editor.commit();
                                }

                                // Each item's ItemCount starts as the server Quantity cast to int,
                                // so 2.7 becomes 2. If checkItemForExistence reports the ItemID,
                                // the count is taken from the database and nothing is inserted;
                                // otherwise the record is added through addRecordinMyCartTable.
                                JSONArray jsonArray2 = jsonObject.getJSONArray("Table1");
                                for (int i2 = 0; i2 < jsonArray2.length(); i2++) {
                                    JSONObject jsonobject2 = jsonArray2.getJSONObject(i2);
                                    SubHeadingRecords subHeadingRecords = new SubHeadingRecords();
                                    subHeadingRecords.ItemID = jsonobject2.getDouble("ItemID");
                                    subHeadingRecords.ItemName = jsonobject2.getString("ItemName");
                                    subHeadingRecords.OfferPrice = jsonobject2.getDouble("Price");
                                    subHeadingRecords.BharatValue = jsonobject2.getDouble("BharatValue");
                                    subHeadingRecords.BharatMiles = jsonobject2.getDouble("BharatMile");
                                    subHeadingRecords.Weight = jsonobject2.getDouble("Weight");
                                    subHeadingRecords.Quantity = jsonobject2.getDouble("Quantity");
                                    subHeadingRecords.ItemImage = jsonobject2.getString("ItemImage");
                                    subHeadingRecords.ItemCount = (int) subHeadingRecords.Quantity;
                                    if (dbSelect.checkItemForExistence(subHeadingRecords.ItemID)) {
                                        subHeadingRecords.ItemCount = dbSelect.getItemCount(subHeadingRecords.ItemID);
                                    } else {
                                        dbInsert.addRecordinMyCartTable(subHeadingRecords);
                                    }
                                }
                                // These writes go to the same "Login" file after the "Table" row
                                // was committed. The MemberID and MobileNo keys from "Table" are
                                // overwritten here by this row's values, and the last row wins.
                                JSONArray jsonArray4 = jsonObject.getJSONArray("Table4");
                                for (int i4 = 0; i4 < jsonArray4.length(); i4++) {
                                    JSONObject jsonobject4 = jsonArray4.getJSONObject(i4);
                                    SharedPreferences.Editor editor = getSharedPreferences("Login", Context.MODE_PRIVATE).edit();
                                    editor.putString("MemberID", jsonobject4.getString("MemberID"));
                                    editor.putString("FirstName", jsonobject4.getString("FName"));
                                    editor.putString("LastName", jsonobject4.getString("LName"));
                                    editor.putString("MobileNo", jsonobject4.getString("Mobile"));
                                    editor.putString("EmailId", jsonobject4.getString("Email"));
                                    editor.putString("SponsorID", jsonobject4.getString("SponsorID"));
                                    editor.putString("NameInBank", jsonobject4.getString("NameInBank"));
                                    editor.putString("BankName", jsonobject4.getString("BankName"));
                                    editor.putString("AccountNo", jsonobject4.getString("AccountNo"));
                                    editor.putString("IFSCCode", jsonobject4.getString("IFSCCode"));
                                    editor.commit();
                                }




                                // "Table2" drives navigation, once per row. If "Table2" is empty,
                                // no activity is started and the user stays on this screen even
                                // after the data above has been saved.
                                JSONArray jsonArray = jsonObject.getJSONArray("Table2");
                                for (int i3 = 0; i3 < jsonArray.length(); i3++) {
                                    JSONObject jsonobject3 = jsonArray.getJSONObject(i3);
                                    Intent intent = getIntent();
                                    // If any extras are present and BankToCheckout equals
                                    // "CheckOut" (any case), the checkout address screen opens and
                                    // this activity finishes. Extras without that value fall
                                    // through to the dashboard branch.
                                    if (intent.getExtras() != null) {
                                        String keyBankToTheCheckout = intent.getStringExtra("BankToCheckout");
                                        if ("CheckOut".equalsIgnoreCase(keyBankToTheCheckout)) {
                                            Intent intent1 = new Intent(LoginActivity.this, CheckoutAddress.class);
                                            startActivity(intent1);
                                            finish();
                                        } else {
                                            // The dashboard opens with keyDashBorad set to
                                            // "showOtherView" after the purchase and balance
                                            // totals are committed to "Login". Unlike the checkout
                                            // branch, this activity is not finished here, so it
                                            // stays on the back stack.
                                            Intent intent1 = new Intent(LoginActivity.this, DashBoradActivity.class);
                                            intent1.putExtra("keyDashBorad", "showOtherView");
                                            SharedPreferences.Editor editor = getSharedPreferences("Login", Context.MODE_PRIVATE).edit();
                                            editor.putString("TotalPurchase", jsonobject3.getString("TotalPurchase"));
                                            editor.putString("BVBalance", jsonobject3.getString("BVBalance"));
                                            editor.putString("BMBalance", jsonobject3.getString("BMBalance"));
                                            editor.putString("CurrentMonthBV", jsonobject3.getString("CurrentMonthBV"));
                                            editor.putString("BMBalance", jsonobject3.getString("BMBalance"));
                                            editor.putString("TotalOrder", jsonobject3.getString("TotalOrder"));
                                            editor.commit();
                                            startActivity(intent1);
                                        }
                                    } else {
                                        // With no extras at all, the same dashboard path runs: the
                                        // totals are stored, and the dashboard starts without
                                        // finishing this activity.
                                        Intent intent1 = new Intent(LoginActivity.this, DashBoradActivity.class);
                                        intent1.putExtra("keyDashBorad", "showOtherView");
                                        SharedPreferences.Editor editor = getSharedPreferences("Login", Context.MODE_PRIVATE).edit();
                                        editor.putString("TotalPurchase", jsonobject3.getString("TotalPurchase"));
                                        editor.putString("BVBalance", jsonobject3.getString("BVBalance"));
                                        editor.putString("BMBalance", jsonobject3.getString("BMBalance"));
                                        editor.putString("CurrentMonthBV", jsonobject3.getString("CurrentMonthBV"));
                                        editor.putString("TotalOrder", jsonobject3.getString("TotalOrder"));

                                        editor.commit();
                                        startActivity(intent1);
                                    }
                                }
                            } else {
                                // Any Status other than 1 shows the row's Msg as an error. For
                                // that row nothing is stored, no table is cleared and no
                                // navigation happens.
                                alertDialogManager.showAlertDialog(LoginActivity.this, "Error", jsonobject.getString("Msg"), true);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // The alert shows the raw exception text, for example a message naming a
                        // missing key. Parsing stops at the failing read, so values committed
                        // before it stay saved.
                        alertDialogManager.showAlertDialog(LoginActivity.this, "Error", e.toString(), true);
                        if (pd != null && pd.isShowing()) {
                            pd.dismiss();
                        }
                    }
                } else {
                    alertDialogManager.showAlertDialog(LoginActivity.this, "Error", "Response is Empty.", true);
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // Network or server failures arrive here instead of onStringResponse. The
                // VolleyError text is shown, and the dialog is dismissed if it is still showing.
                alertDialogManager.showAlertDialog(LoginActivity.this, "Status", error.toString(), true);
                if (pd != null && pd.isShowing()) {
                    pd.dismiss();
                }
            }
        });
    }

    /**
     * Binds every view field from the inflated layout. It relies on setContentView having run;
     * otherwise each lookup returns null.
     */
    private void controls() {
        btnLogins = findViewById(R.id.btnLogins);
        txForgotPassword = findViewById(R.id.txForgotPassword);
        btnCreateAc = findViewById(R.id.btnCreateAc);
        editNumber = findViewById(R.id.editNumber);
        editPassword = findViewById(R.id.editPassword);
        txVersion = findViewById(R.id.txVersion);
        passIcon = findViewById(R.id.passIcon);
    }

    @Override
    public void onBackPressed() {
        // Back does not simply close this screen: it asks for confirmation. OK calls
        // finishAffinity, which also finishes the activities below this one in the task. Cancel
        // has no listener, so it only dismisses the dialog.
        final AlertDialog.Builder builder = new AlertDialog.Builder(LoginActivity.this, R.style.MyDialogTheme);
        builder.setTitle("Exit Confirmation");
        builder.setMessage("Exit from Application ?");
        builder.setPositiveButton("OK",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        finishAffinity();
                    }
                });
        builder.setNegativeButton("Cancel", null);
        builder.show();
    }
}
