/*
 * Shows a form that creates a new delivery address or edits an existing one, then sends it to the
 * server. onCreate binds the views, builds a progress dialog and checks the launching intent. If
 * the intent has extras, it fills the form from them and picks the address type; otherwise it
 * starts as a new Residence address. The Go button looks up a pincode on the server and, when it
 * is accepted, swaps the pincode panel for the address form and fills in the location fields.
 * Continue runs validate() and then calls updateAddress() when extras exist, or saveAddress() when
 * they do not. The "OnAddress" extra decides where back and the success dialog lead.
 */
package com.fentevo.bharatdirect.Activitys;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.VolleyError;
import com.fentevo.bharatdirect.ApplicationConfigure.ApplicationConfigure;
import com.fentevo.bharatdirect.R;
import com.fentevo.bharatdirect.SharedPreferenceManager.PincodeSharf;
import com.fentevo.bharatdirect.SharedPreferenceManager.SharePref;
import com.fentevo.bharatdirect.Support.AlertDialogManager;
import com.fentevo.bharatdirect.Support.CustomVolley;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewAddressActivity extends AppCompatActivity {
    /**
     * Passed as the tag argument of every CustomVolley.postVolley call made by this screen.
     */
    private static String TAG = "NewAddressActivity";
    Button btnOtherAddress, btnOfficeAddress, btnHomeAddresss, btnContinue;
    EditText editName, editAddress, editLandMarks, editCountry, editState, editCity, editPostalCode, editMobileNo, editcomname, editteleNo, editFax, editPincode;
    CheckBox chkMr;
    Intent intent;
    /**
     * AddressType starts as "" and is only replaced when extras exist. The other strings hold the
     * raw extras read in onCreate before they are copied into the edit fields.
     */
    String AddressType = "", Name, Landmark, Addrsss, City, State, ZipCode, Mobile, Country;
    /**
     * Read with a default of 0 and sent back through String.valueOf, so an extra of 12 reaches the
     * server as "12.0".
     */
    double AID;
    ImageView imgBack, btnGo;
    /**
     * Recomputed from type just before each save or update request: Office gives 1, Residence
     * gives 2, and anything else gives 3.
     */
    private int addressTypeCode;
    /**
     * llnDlvPincode is the pincode lookup panel and scrool is the address form; only one of the
     * two is made visible at a time. llnHideOfficedetails holds the office-only fields.
     */
    LinearLayout llnDlvPincode, llnHideOfficedetails;
    ScrollView scrool;
    /**
     * One of "Residence Address", "Office Address" or "Other Address". It is set in every branch
     * of onCreate and by the three type buttons. validate reads it, the requests map it to
     * addressTypeCode, and successful requests store it under the Addresstype key.
     */
    private String type;
    private AlertDialogManager alertDialogManager;
    /**
     * Each request shows this dialog first. Only the response and error callbacks dismiss it.
     */
    private Dialog pd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_address);
        // Must run before any field is touched, because every view reference below stays null
        // until controls() assigns it.
        controls();
        pd = new Dialog(this, R.style.CustomDialog);
        pd.setContentView(R.layout.progress_dialog);
        // The dialog cannot be cancelled, so the user cannot dismiss it while a request is
        // pending. Every callback path therefore has to dismiss it.
        pd.setCancelable(false);
        pd.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        TextView tvl = pd.findViewById(R.id.id_tv_loadingmsg);
        tvl.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Aller_Rg.ttf"));
        tvl.setText("Loading ...");
        alertDialogManager = new AlertDialogManager();
        intent = getIntent();
        // Extras mean edit mode. Addresstype, Gender and OnAddress are dereferenced without a null
        // check, so any caller that passes extras must supply all three.
        if (intent.getExtras() != null){
            AddressType = intent.getStringExtra("Addresstype");
            // Matching ignores case. Any value other than the two known labels, for example
            // "Home", selects Other Address.
            if (AddressType.equalsIgnoreCase("Office Address")) {
                type = "Office Address";
                getOfficeColor();
                llnHideOfficedetails.setVisibility(View.VISIBLE);
            } else {
                if (AddressType.equalsIgnoreCase("Residence Address")) {
                    type = "Residence Address";
                    getHomeColor();
                    llnHideOfficedetails.setVisibility(View.GONE);
                } else {
                    getOtherColor();
                    type = "Other Address";
                    llnHideOfficedetails.setVisibility(View.GONE);
                }
            }
            // Falls back to 0 when the caller passes no AID.
            AID = intent.getDoubleExtra("AID", 0);
            Name = intent.getStringExtra("Name");
            String Gender = intent.getStringExtra("Gender");
            // "Mr." ticks the box, while "Mrs." and "Miss" clear it. "Mrs." does not start with
            // "Mr." because its third character is 's'. A value matching none of the three leaves
            // the checkbox in its layout state.
            if (Gender.startsWith("Mr.")) {
                chkMr.setChecked(true);
            } else if (Gender.startsWith("Mrs.")) {
                chkMr.setChecked(false);
            } else if (Gender.startsWith("Miss")) {
                chkMr.setChecked(false);
            }
            editName.setText(Name);

            Addrsss = intent.getStringExtra("Addrsss");
            Landmark = intent.getStringExtra("Landmark");

            editAddress.setText(Addrsss);
            editLandMarks.setText(Landmark);
            Mobile = intent.getStringExtra("Mobile");
            editMobileNo.setText(Mobile);
            // GoBackTo and BackToMyAddress open straight into the address form. Any other
            // OnAddress value shows the pincode panel first, so the user must pass the lookup
            // before editing.
            if (intent.getStringExtra("OnAddress").equalsIgnoreCase("GoBackTo")) {
                llnDlvPincode.setVisibility(View.GONE);
                scrool.setVisibility(View.VISIBLE);
            } else {
                if (intent.getStringExtra("OnAddress").equalsIgnoreCase("BackToMyAddress")) {
                    llnDlvPincode.setVisibility(View.GONE);
                    scrool.setVisibility(View.VISIBLE);
                } else {
                    scrool.setVisibility(View.GONE);
                    llnDlvPincode.setVisibility(View.VISIBLE);
                }
            }
            // These values are shown as passed, but a later successful pincode lookup overwrites
            // city, state, country and postal code.
            City = intent.getStringExtra("City");
            State = intent.getStringExtra("State");
            ZipCode = intent.getStringExtra("ZipCode");
            Country = intent.getStringExtra("Country");
            editCity.setText(City);
            editPostalCode.setText(ZipCode);
            editState.setText(State);
            editCountry.setText(Country);
        } else {
            // A new address: Residence is highlighted and preselected, while the office panel
            // keeps its layout visibility.
            getHomeColor();
            type = "Residence Address";
        }
        setOnClickLisner();
    }
    /**
     * Posts the typed pincode and the access token to ApplicationConfigure.CreateAc. It expects a
     * JSON object whose "Table" array holds rows with a Status field. Status 1 reveals the form
     * and fills its location fields; any other status keeps the pincode panel and shows the row's
     * Msg.
     */
    private void getPincodeAvablety() {
        HashMap<String, String> params = new HashMap<>();
        params.put("Pincode", editPincode.getText().toString());
        params.put("AccessKey", ApplicationConfigure.Token);
        if (pd != null) {
            pd.show();
        }
        CustomVolley.getInstance().postVolley(NewAddressActivity.this, ApplicationConfigure.CreateAc, params, TAG, new CustomVolley.IRequestCallbacks() {

            @Override
            public void onStringResponse(String response) {
                // The dialog is hidden before parsing so that both the success and the
                // status-message paths leave it closed.
                if (response != null & !response.isEmpty()) {
                    if (pd != null && pd.isShowing()) {
                        pd.dismiss();
                    }
                    try {
                        JSONArray jsonArray = new JSONObject(response).getJSONArray("Table");
                        // Each row is applied in turn, so with several rows the last one decides
                        // which panel stays visible. For example, rows with Status 1 then Status 0
                        // fill the fields, then hide the form again and show the second row's Msg.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jObject = jsonArray.getJSONObject(i);
                            // A row missing Status or any of the fields read below throws
                            // JSONException, which the catch block turns into an Error alert.
                            if (jObject.getInt("Status") == 1) {
                                llnDlvPincode.setVisibility(View.GONE);
                                scrool.setVisibility(View.VISIBLE);
                                // validate() later requires this field to equal the pincode stored
                                // by PincodeSharf, so the value written here decides whether
                                // Continue can succeed.
                                editPostalCode.setText(jObject.getString("PinCode"));
                                editCountry.setText(jObject.getString("CountryName"));
                                editState.setText(jObject.getString("StateName"));
                                editCity.setText(jObject.getString("CityName"));
                            } else {
                                scrool.setVisibility(View.GONE);
                                llnDlvPincode.setVisibility(View.VISIBLE);
                                alertDialogManager.showAlertDialog(NewAddressActivity.this, "Status", jObject.getString("Msg"), true);
                            }
                        }

                    } catch (Exception e) {
                        // The exception text is shown to the user as is.
                        alertDialogManager.showAlertDialog(NewAddressActivity.this, "Error", e.toString(), true);
                        if (pd != null && pd.isShowing()) {
                            pd.dismiss();
                        }
                    }
                } else {
                    alertDialogManager.showAlertDialog(NewAddressActivity.this, "Error", "Response is Empty.", true);
                    if (pd != null && pd.isShowing()) {
                        pd.dismiss();
                    }
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // Covers network and HTTP failures. The dialog is dismissed so the screen does not
                // stay blocked.
                alertDialogManager.showAlertDialog(NewAddressActivity.this, "Error", error.toString(), true);
                if (pd != null && pd.isShowing()) {
                    pd.dismiss();
                }
            }

        });
    }
    /**
     * Only checks that the lookup pincode is not empty; the server decides whether its format is
     * acceptable, so "abc" is still sent.
     */
    private boolean validation() {
        if (editPincode.getText().toString().isEmpty()) {
            Toast.makeText(NewAddressActivity.this, "Please Enter Pincode ..", Toast.LENGTH_SHORT).show();
            editPincode.requestFocus();
            return false;
        }
        return true;
    }

    /**
     * Registers every click handler. Each of the three type buttons highlights itself, sets type
     * and shows the office panel only for Office.
     */
    private void setOnClickLisner() {
        btnHomeAddresss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                getHomeColor();
                type = "Residence Address";
                llnHideOfficedetails.setVisibility(View.GONE);
            }
        });
        btnOfficeAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                getOfficeColor();
                llnHideOfficedetails.setVisibility(View.VISIBLE);
                type = "Office Address";
            }
        });
        btnContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Intent extras, read again here, decide between update (CallType 3) and insert
                // (CallType 2). Both requests run only after every check in validate() passes.
                if (validate()) {
                    if (intent.getExtras() != null)
                        updateAddress();
                    else
                        saveAddress();
                }
            }
        });
        btnOtherAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                getOtherColor();
                type = "Other Address";
                llnHideOfficedetails.setVisibility(View.GONE);
            }
        });
        // Back follows the same routing as the success dialogs: BackToMyAddress opens MyAddress,
        // GoBackTo opens ChooseAddressActiivty and closes this screen, and anything else, or no
        // extras, uses normal back handling.
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (intent.getExtras() != null) {
                    if (intent.getStringExtra("OnAddress").equalsIgnoreCase("BackToMyAddress")) {
                        startActivity(new Intent(NewAddressActivity.this, MyAddress.class));
                        finish();
                    } else {
                        if (intent.getStringExtra("OnAddress").equalsIgnoreCase("GoBackTo")) {
                            startActivity(new Intent(NewAddressActivity.this, ChooseAddressActiivty.class));
                            finish();
                        } else {
                            onBackPressed();
                        }
                    }
                } else {
                    onBackPressed();
                }
            }
        });
        btnGo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No request is made while the lookup pincode is empty.
                if (validation()) {
                    getPincodeAvablety();
                }
            }
        });
    }

    /**
     * Sends the edited address with CallType 3 and the AID received from the intent to
     * ApplicationConfigure.Order. The server reports success with a Msg of "UPD".
     */
    private void updateAddress() {
        HashMap<String, String> params = new HashMap<>();
        // Example: type "Office Address" fails the Residence test, matches the Office test and
        // gives code 1.
        if (type.equalsIgnoreCase("Residence Address")) {
            addressTypeCode = 2;
        } else {
            if (type.equalsIgnoreCase("Office Address")) {
                addressTypeCode = 1;
            } else {
                addressTypeCode = 3;
            }
        }
        String url = ApplicationConfigure.Order;
        params.put("CallType", "3");
        params.put("MobileNo", editMobileNo.getText().toString());
        params.put("AID", String.valueOf(AID));
        params.put("AccessKey", ApplicationConfigure.Token);
        params.put("Name", editName.getText().toString());
        params.put("Address", editAddress.getText().toString());
        params.put("City", editCity.getText().toString());
        params.put("State", editState.getText().toString());
        params.put("Pincode", editPostalCode.getText().toString());
        params.put("Country", editCountry.getText().toString());
        params.put("AddressType", String.valueOf(addressTypeCode));
        // This request sends IsDefault as "1", and sends OrderID and itemID as "0".
        params.put("IsDefault", "1");
        params.put("OrderID", "0");
        params.put("itemID", "0");
        // Landmark is trimmed, while every other field is sent exactly as typed.
        params.put("Landmark", editLandMarks.getText().toString().trim());
        params.put("CompanyName", editcomname.getText().toString());
        params.put("MemberID", SharePref.getMemberID(this));

        if (pd != null) {
            pd.show();
        }
        CustomVolley.getInstance().postVolley(NewAddressActivity.this, url, params, TAG, new CustomVolley.IRequestCallbacks() {
            @Override
            public void onStringResponse(String response) {
                // Any string response closes the dialog, including empty ones, before it is
                // inspected.
                if (pd != null && pd.isShowing()) {
                    pd.dismiss();
                }
                if (response != null & !response.isEmpty()) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        JSONArray jsonArray = jsonObject.getJSONArray("Table");

                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jobj = jsonArray.getJSONObject(i);
                            final String Msg = jobj.getString("Msg");
                            // On "UPD", the address is cached in the "Login" preferences under
                            // keys named like the intent extras, such as Addresstype, Addrsss and
                            // ZipCode. The stored AID is set to an empty string rather than the
                            // edited AID.
                            if (Msg.equalsIgnoreCase("UPD")) {
                                SharedPreferences preferences = getSharedPreferences("Login", MODE_PRIVATE);
                                SharedPreferences.Editor editor = preferences.edit();
                                editor.putString("Addresstype", type);
                                editor.putString("AID", "");
                                editor.putString("Name", editName.getText().toString());
                                editor.putString("Addrsss", editAddress.getText().toString());
                                editor.putString("Landmark", editLandMarks.getText().toString().trim());
                                editor.putString("Country", editCountry.getText().toString());
                                editor.putString("State", editState.getText().toString());
                                editor.putString("ZipCode", editPostalCode.getText().toString());
                                editor.putString("Mobile", editMobileNo.getText().toString());
                                editor.putString("City", editCity.getText().toString());
                                editor.putString("Company", editcomname.getText().toString());
                                // commit() writes synchronously, so the cached address is on disk
                                // before the dialog can lead to another screen.
                                editor.commit();
                                // Confirming with OK routes the same way as the back arrow, based
                                // on OnAddress.
                                android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(NewAddressActivity.this,R.style.MyDialogTheme);
                                builder.setTitle("Status");
                                builder.setMessage("Address Update Successfully.");
                                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        if (intent.getExtras() != null) {
                                            if (intent.getStringExtra("OnAddress").equalsIgnoreCase("BackToMyAddress")) {
                                                startActivity(new Intent(NewAddressActivity.this, MyAddress.class));
                                                finish();
                                            } else {
                                                if (intent.getStringExtra("OnAddress").equalsIgnoreCase("GoBackTo")) {
                                                    startActivity(new Intent(NewAddressActivity.this, ChooseAddressActiivty.class));
                                                    finish();
                                                } else {
                                                    onBackPressed();
                                                }
                                            }
                                        } else {
                                            onBackPressed();
                                        }
                                    }
                                });
                                builder.show();
                            } else {
                                // Any other Msg is shown as the server's status text, and the
                                // screen stays open.
                                alertDialogManager.showAlertDialog(NewAddressActivity.this, "Status", Msg, true);
                            }
                        }
                    } catch (Exception ex) {
                        // A malformed response, such as one missing Table or Msg, ends up here.
                        alertDialogManager.showAlertDialog(NewAddressActivity.this, "Error", ex.toString(), true);
                        ex.printStackTrace();
                        if (pd != null && pd.isShowing()) {
                            pd.dismiss();
                        }
                    }
                } else {
                    alertDialogManager.showAlertDialog(NewAddressActivity.this, "Error", "Response is Empty.", true);
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                alertDialogManager.showAlertDialog(NewAddressActivity.this, "Error", error.toString(), true);
                if (pd != null && pd.isShowing()) {
                    pd.dismiss();
                }
            }

        });
    }

    /**
     * Checks the fields in a fixed order and stops at the first failure, focusing that field and
     * showing a toast. Only emptiness is tested, so a single space passes. The postal code check
     * is an exact match against the stored delivery pincode.
     */
    private boolean validate() {
        if (editName.getText().toString().isEmpty()) {
            editName.requestFocus();
            Toast.makeText(NewAddressActivity.this, "Please Enter Name.", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (editAddress.getText().toString().isEmpty()) {
            editAddress.requestFocus();
            Toast.makeText(NewAddressActivity.this, "Please Enter Address.", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (editCountry.getText().toString().isEmpty()) {
            editCountry.requestFocus();
            Toast.makeText(NewAddressActivity.this, "Please Enter Country Name.", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (editState.getText().toString().isEmpty()) {
            editState.requestFocus();
            Toast.makeText(NewAddressActivity.this, "Please Enter State Name.", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (editCity.getText().toString().isEmpty()) {
            editCity.requestFocus();
            Toast.makeText(NewAddressActivity.this, "Please Enter City Name.", Toast.LENGTH_SHORT).show();
            return false;
        }
        // String equality is exact, so "560001 " with a trailing space does not match "560001".
        // The field is enabled here so the user can correct it.
        if(!editPostalCode.getText().toString().equals(PincodeSharf.getPincode(this))) {
            editPostalCode.requestFocus();
            editPostalCode.setEnabled(true);
            Toast.makeText(NewAddressActivity.this, "Check Delivery Pincode and Address Pincode should be same..!!", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (editMobileNo.getText().toString().isEmpty()) {
            editMobileNo.requestFocus();
            Toast.makeText(NewAddressActivity.this, "Please Enter Mobile No.", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (type.isEmpty()) {
            Toast.makeText(NewAddressActivity.this, "Please Select Address Type.", Toast.LENGTH_SHORT).show();
            return true;
        } else {
            // Only Office requires company name and telephone; Residence and Other skip both
            // checks.
            if (type.equalsIgnoreCase("Office Address")) {
                if (editcomname.getText().toString().isEmpty()) {
                    Toast.makeText(NewAddressActivity.this, "Please Enter Company Name.", Toast.LENGTH_SHORT).show();
                    editcomname.requestFocus();
                    return false;
                }
                if (editteleNo.getText().toString().isEmpty()) {
                    Toast.makeText(NewAddressActivity.this, "Please Enter Telephone No.", Toast.LENGTH_SHORT)
                            .show();
                    editteleNo.requestFocus();
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Highlights Other with an orange background and white text, and resets the Office and Home
     * buttons to the bordered grey style. getHomeColor and getOfficeColor follow the same pattern
     * for their own button.
     */
    private void getOtherColor() {
        btnOfficeAddress.setBackgroundResource(R.drawable.buttonsborder);
        btnOfficeAddress.setTextColor(Color.parseColor("#747070"));
        btnHomeAddresss.setBackgroundResource(R.drawable.buttonsborder);
        btnHomeAddresss.setTextColor(Color.parseColor("#747070"));
        btnOtherAddress.setBackgroundColor(Color.parseColor("#FF8C24"));
        btnOtherAddress.setTextColor(Color.parseColor("#FFFFFF"));
    }

    /**
     * Inserts a new address with CallType 2 and no AID, posting to ApplicationConfigure.Order. The
     * server reports success with a Msg of "INS". Apart from that, it mirrors updateAddress,
     * including the preference caching and the routing.
     */
    private void saveAddress() {
        HashMap<String, String> params = new HashMap<>();
        if (type.equalsIgnoreCase("Residence Address")) {
            addressTypeCode = 2;
        } else {
            if (type.equalsIgnoreCase("Office Address")) {
                addressTypeCode = 1;
            } else {
                addressTypeCode = 3;
            }
        }
        String url = ApplicationConfigure.Order;
        // CallType 2 marks an insert, while updateAddress uses 3 together with an AID.
        params.put("CallType", "2");
        params.put("MemberID", SharePref.getMemberID(this));
        params.put("MobileNo", editMobileNo.getText().toString());
        params.put("AccessKey", ApplicationConfigure.Token);
        params.put("Name", editName.getText().toString());
        params.put("Address", editAddress.getText().toString());
        params.put("City", editCity.getText().toString());
        params.put("State", editState.getText().toString());
        params.put("Pincode", editPostalCode.getText().toString());
        params.put("Country", editCountry.getText().toString());
        params.put("AddressType", String.valueOf(addressTypeCode));
        params.put("IsDefault", "1");
        params.put("Landmark", editLandMarks.getText().toString().trim());
        params.put("OrderID", "0");
        params.put("itemID", "0");
        params.put("CompanyName", editcomname.getText().toString());
        if (pd != null) {
            pd.show();
        }
        CustomVolley.getInstance().postVolley(NewAddressActivity.this, url, params, TAG, new CustomVolley.IRequestCallbacks() {
            @Override
            public void onStringResponse(String response) {
                if (pd != null && pd.isShowing()) {
                    pd.dismiss();
                }
                if (response != null & !response.isEmpty()) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        JSONArray jsonArray = jsonObject.getJSONArray("Table");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jobj = jsonArray.getJSONObject(i);
                            final String Msg = jobj.getString("Msg");
                            // Same caching and success dialog as the update path, but keyed on
                            // "INS" and with a different message.
                            if (Msg.equalsIgnoreCase("INS")) {
                                SharedPreferences preferences = getSharedPreferences("Login", MODE_PRIVATE);
                                SharedPreferences.Editor editor = preferences.edit();
                                editor.putString("Addresstype", type);
                                editor.putString("AID", "");
                                editor.putString("Name", editName.getText().toString());
                                editor.putString("Addrsss", editAddress.getText().toString());
                                editor.putString("Landmark", editLandMarks.getText().toString().trim());
                                editor.putString("Country", editCountry.getText().toString());
                                editor.putString("State", editState.getText().toString());
                                editor.putString("ZipCode", editPostalCode.getText().toString());
                                editor.putString("Mobile", editMobileNo.getText().toString());
                                editor.putString("City", editCity.getText().toString());
                                editor.putString("Company", editcomname.getText().toString());
                                editor.commit();
                                android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(NewAddressActivity.this,R.style.MyDialogTheme);
                                builder.setTitle("Status");
                                builder.setMessage("Saved Successfully.");
                                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        if (intent.getExtras() != null) {
                                            if (intent.getStringExtra("OnAddress").equalsIgnoreCase("BackToMyAddress")) {
                                                startActivity(new Intent(NewAddressActivity.this, MyAddress.class));
                                                finish();
                                            } else {
                                                if (intent.getStringExtra("OnAddress").equalsIgnoreCase("GoBackTo")) {
                                                    startActivity(new Intent(NewAddressActivity.this, ChooseAddressActiivty.class));
                                                    finish();
                                                } else {
                                                    onBackPressed();
                                                }
                                            }
                                        } else {
                                            onBackPressed();
                                        }
                                    }
                                });
                                builder.show();
                            } else {
                                // Any other Msg, such as a server-side rejection, is shown and the
                                // form stays filled for another try.
                                alertDialogManager.showAlertDialog(NewAddressActivity.this, "Status", Msg, true);
                            }
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        alertDialogManager.showAlertDialog(NewAddressActivity.this, "Error", ex.toString(), true);
                        if (pd != null && pd.isShowing()) {
                            pd.dismiss();
                        }
                    }
                } else {
                    alertDialogManager.showAlertDialog(NewAddressActivity.this, "Error", "Response is Empty.", true);
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                alertDialogManager.showAlertDialog(NewAddressActivity.this, "Error", error.toString(), true);
                if (pd != null && pd.isShowing()) {
                    pd.dismiss();
                }
            }

        });
    }

    /**
     * Each id must exist in activity_new_address, otherwise the field stays null and the first
     * call on it throws.
     */
    private void controls() {
        btnOtherAddress = findViewById(R.id.btnOtherAddress);
        btnOfficeAddress = findViewById(R.id.btnOfficeAddress);
        btnContinue = findViewById(R.id.btnContinue);
        btnHomeAddresss = findViewById(R.id.btnHomeAddresss);
        editName = findViewById(R.id.editName);
        chkMr = findViewById(R.id.checkBoxMr);
        editAddress = findViewById(R.id.editAddress);
        editLandMarks = findViewById(R.id.editLandMarks);
        editCountry = findViewById(R.id.editCountry);
        editState = findViewById(R.id.editState);
        editCity = findViewById(R.id.editCity);
        scrool = findViewById(R.id.scrool);
        llnDlvPincode = findViewById(R.id.llnDlvPincode);
        editPostalCode = findViewById(R.id.editPostalCode);
        editMobileNo = findViewById(R.id.editmobileNo);
        editcomname = findViewById(R.id.editcomname);
        imgBack = findViewById(R.id.imgBack);
        editteleNo = findViewById(R.id.editTeleNo);
        llnHideOfficedetails = findViewById(R.id.llnHideOfficedetails);
        editFax = findViewById(R.id.editFax);
        editPincode = findViewById(R.id.editPincode);
        btnGo = findViewById(R.id.btnGo);
    }

    /**
     * Called from onCreate and the Home button, so both paths show the same highlight.
     */
    public void getHomeColor() {
        btnOfficeAddress.setBackgroundResource(R.drawable.buttonsborder);
        btnOfficeAddress.setTextColor(Color.parseColor("#747070"));
        btnOtherAddress.setBackgroundResource(R.drawable.buttonsborder);
        btnOtherAddress.setTextColor(Color.parseColor("#747070"));
        btnHomeAddresss.setBackgroundColor(Color.parseColor("#FF8C24"));
        btnHomeAddresss.setTextColor(Color.parseColor("#FFFFFF"));
    }

    /**
     * Same styling as the other helpers: the Office background is set orange before the others are
     * reset and its text turns white last, so the order of these calls does not change the result.
     */
    public void getOfficeColor() {
        btnHomeAddresss.setBackgroundResource(R.drawable.buttonsborder);
        btnHomeAddresss.setTextColor(Color.parseColor("#747070"));
        btnOfficeAddress.setBackgroundColor(Color.parseColor("#FF8C24"));
        btnOtherAddress.setBackgroundResource(R.drawable.buttonsborder);
        btnOtherAddress.setTextColor(Color.parseColor("#747070"));
        btnOfficeAddress.setTextColor(Color.parseColor("#FFFFFF"));
    }
}
