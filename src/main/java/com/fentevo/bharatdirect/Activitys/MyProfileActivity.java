/*
 * Shows the logged-in user's stored profile and bank details, lets the user edit some of them, and
 * posts the changes to the server. onCreate binds the views, builds a loading dialog, fills the
 * fields from SharedPreference data and attaches the click and text listeners. Typing in the
 * bank-name field posts the current text as a prefix and feeds the returned names into
 * AutoCompleteAdapter, whose ListFilter narrows them by prefix. The update button checks the
 * fields and sends them along with the session's email and mobile number. On a Status of 1, it
 * writes the new values back to the "Login" preferences and locks the fields again.
 */
package com.fentevo.bharatdirect.Activitys;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.VolleyError;
import com.fentevo.bharatdirect.ApplicationConfigure.ApplicationConfigure;
import com.fentevo.bharatdirect.R;
import com.fentevo.bharatdirect.SharedPreferenceManager.PincodeSharf;
import com.fentevo.bharatdirect.SharedPreferenceManager.SharePref;
import com.fentevo.bharatdirect.SharedPreferenceManager.SharePrefUserIDBranch;
import com.fentevo.bharatdirect.Support.AlertDialogManager;
import com.fentevo.bharatdirect.Support.CustomVolley;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyProfileActivity extends AppCompatActivity {

    /**
     * Passed as the request tag on each CustomVolley post made here.
     */
    private static String TAG = MyProfileActivity.class.getSimpleName();
    EditText editMemberId, editReferralId, editAccountName, editAccountNo, editIFSCCode, editFirstNme, editmobileNo, editEmail, editLastName;
    Button btnUpdateProfile;
    /**
     * Filled from the latest bank-name response and cleared before each refill, so names from
     * earlier prefixes don't pile up.
     */
    private List<String> sBankList = new ArrayList<String>();
    AutoCompleteTextView editBankName;
    private AlertDialogManager alertDialogManager;
    /**
     * Non-cancelable loading dialog, shown before a profile update and dismissed by whichever
     * callback ends that request.
     */
    private Dialog pd;
    ImageView imgBack, btnLogout, imgUpdatePrf;
private LinearLayout llnUpdateProfile;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_profile);

        // Must run first: the dialog setup, getShareprefance and every listener below dereference
        // the view fields it assigns.
        getControls();  //define Method for declaration

        //create a object of Dialog
        pd = new Dialog(this, R.style.CustomDialog);
        pd.setContentView(R.layout.progress_dialog);
        pd.setCancelable(false);
        pd.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        TextView tv = pd.findViewById(R.id.id_tv_loadingmsg);// custom progress bar text
        Typeface custom_font = Typeface.createFromAsset(getAssets(), "fonts/Aller_Rg.ttf");
        tv.setTypeface(custom_font);
        tv.setText("Loading ...");
        alertDialogManager = new AlertDialogManager();  //Define Dialog Manager

        // Runs before the TextWatcher is attached further down, so filling the bank-name field
        // here does not fire a bank-name lookup.
        getShareprefance();   //  define method to get All Value from Login SharedPreference

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        btnLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logging out needs a confirming OK; Cancel passes a null listener, so it only
                // closes the dialog.
                AlertDialog.Builder builder = new AlertDialog.Builder(MyProfileActivity.this, R.style.MyDialogTheme);
                builder.setTitle("Logout");
                builder.setMessage("Are you sure you want to logout?");
                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //Here we write our logout logic
                        SharePref.removeSession(MyProfileActivity.this);
                        SharePrefUserIDBranch.removeSessionIsBranchUser(MyProfileActivity.this);
                        PincodeSharf.removeSession(MyProfileActivity.this);
                        // All three session stores are cleared above before LoginActivity opens;
                        // finish() drops this screen so Back cannot return to it.
                        startActivity(new Intent(MyProfileActivity.this, LoginActivity.class));
                        finish();

                    }
                });
                builder.setNegativeButton("Cancel", null);
                builder.show();
            }

        });
        //editbtn to Update Profile
        imgUpdatePrf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the name, bank, account and referral fields are enabled here; member id,
                // mobile number and email are not touched, and the update request reads email and
                // mobile from SharePref rather than from those fields.
                llnUpdateProfile.setVisibility(View.VISIBLE);
                editFirstNme.setEnabled(true);
                editFirstNme.requestFocus();
                editLastName.setEnabled(true);
                editBankName.setEnabled(true);
                editAccountName.setEnabled(true);
                editAccountNo.setEnabled(true);
                editIFSCCode.setEnabled(true);
                editReferralId.setEnabled(true);

            }
        });
        //Btn Update Profile
        btnUpdateProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // validation() shows a toast for the first empty field and returns false, so
                // nothing is sent until every checked field has text.
                if (validation()) {
                    getUpdateProfileDetails();  //DefineMethod for UpdateProfile Details
                }
            }
        });
        //GetBankname to the Autocompletetext by method call
        editBankName.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Fires one server request per text change, using the whole current text as the
                // prefix; picking a suggestion also changes the text and so triggers another
                // lookup.
                getBankNames(String.valueOf(charSequence));
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    //Get Bankname to the Autocompletetext
    private void getBankNames(String prefix) {
        // Posts the prefix with PrefixType Bank to the AutoCompleteProductSearch endpoint; the
        // reply is read as a JSON object whose Table array holds rows with a BankName string.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("Prefix", prefix );
        params.put("PrefixType", "Bank" );
        params.put("AccessKey", ApplicationConfigure.Token);

        CustomVolley.getInstance().postVolley(MyProfileActivity.this, ApplicationConfigure.AutoCompleteProductSearch, params, TAG, new CustomVolley.IRequestCallbacks() {
            @Override
            public void onStringResponse(String resp) {

                // This lookup never shows pd itself; it only dismisses it if a profile update left
                // it showing.
                if (resp != null && !resp.isEmpty()) {
                    if (pd != null && pd.isShowing()) {
                        pd.dismiss();
                    }
                    try {
                        JSONObject jsonResps = new JSONObject(resp);
                        JSONArray jsonArrays = jsonResps.getJSONArray("Table");
                        // The adapter built below gets its own copy of this list, so clearing it
                        // leaves the suggestions currently attached untouched. When the new
                        // response has no rows, no new adapter replaces them.
                        sBankList.clear();
                        for (int i = 0; i < jsonArrays.length(); i++) {
                            JSONObject objects = jsonArrays.getJSONObject(i);
                            sBankList.add(objects.getString("BankName"));
                        }
                        // A new adapter is attached only when at least one name came back.
                        if (sBankList.size() > 0) {
                            AutoCompleteAdapter adapterBank = new AutoCompleteAdapter(MyProfileActivity.this, R.layout.autocompletetext, new ArrayList<String>(sBankList));
                            // A threshold of 1 lets the drop-down open after a single typed
                            // character.
                            editBankName.setThreshold(1);
                            editBankName.setAdapter(adapterBank);
                            // The drop-down width is set to the display width in pixels, e.g. 1080
                            // on a screen 1080 pixels wide.
                            Point point = new Point();
                            getWindowManager().getDefaultDisplay().getSize(point);
                            editBankName.setDropDownWidth(point.x);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        // Parse failures, such as a missing Table array or BankName key, land here
                        // and are shown as the exception text.
                        alertDialogManager.showAlertDialog(MyProfileActivity.this, "Error", e.toString(), true);
                        if (pd != null && pd.isShowing()) {
                            pd.dismiss();
                        }
                    }

                } else {
                    // An empty body shows an alert but leaves the current suggestions and pd as
                    // they are.
                    alertDialogManager.showAlertDialog(MyProfileActivity.this, "Error", "Response is Empty." , true);
                }

            }

            @Override
            public void onErrorResponse(VolleyError error) {
                alertDialogManager.showAlertDialog(MyProfileActivity.this, "Error", error.toString(), true);
                if (pd != null && pd.isShowing()) {
                    pd.dismiss();
                }
            }
        });
    }

    //AutoCompleteAdapter for TextWatcher
    public class AutoCompleteAdapter extends ArrayAdapter {

        /**
         * Full snapshot of the suggestions, taken on the first filtering pass and not refreshed
         * afterwards; because each bank-name response gets a fresh adapter, each snapshot matches
         * one response.
         */
        private List<String> dataListAllItems;
        /**
         * The list currently shown. It starts as the list passed to the constructor and is
         * replaced by each filter result; getCount, getItem and getView read it instead of
         * ArrayAdapter's own storage.
         */
        private List<String> autoCompleteModelList;
        private Context context;
        private int resourceId;


        public AutoCompleteAdapter(Context context, int resourceId, List<String> objects) {
            super(context, resourceId, objects);
            this.context = context;
            this.resourceId = resourceId;
            this.autoCompleteModelList = objects;
        }




        public int getCount() {
            return autoCompleteModelList.size();
        }

        public String getItem(int position) {
            return autoCompleteModelList.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        @Override
        public Filter getFilter() {
            // Each call returns a new ListFilter, but they all work on this adapter's snapshot and
            // shown list.
            return new ListFilter();
        }

        public View getView(int position, View convertView, ViewGroup parent) {

            try {
                if (convertView == null) {
                    // Rows are inflated through the Activity's inflater, so the context passed in
                    // must be an Activity; otherwise the cast throws and the catch below only logs
                    // it.
                    convertView = ((Activity) context).getLayoutInflater().inflate(resourceId, parent, false);
                }
                TextView tvtext = convertView.findViewById(R.id.tvText);
                tvtext.setText(getItem(position));

            } catch (Exception ex) {
                ex.printStackTrace();
            }

            return convertView;
        }




        //For Search
        public class ListFilter extends Filter {
            private Object lock = new Object();

            @Override
            protected FilterResults performFiltering(CharSequence prefix) {
                // Filter runs this method on a worker thread and publishResults on the UI thread,
                // so this step only builds a result list and leaves the shown list to
                // publishResults.
                FilterResults results = new FilterResults();
                if (dataListAllItems == null) {
                    synchronized (lock) {
                        dataListAllItems = new ArrayList<String>(autoCompleteModelList);
                    }
                }
                // A null or empty prefix returns the snapshot list itself, not a copy.
                if (prefix == null || prefix.length() == 0) {
                    synchronized (lock) {
                        results.values = dataListAllItems;
                        results.count = dataListAllItems.size();
                    }
                } else {
                    // Matching is a case-insensitive prefix test: with the snapshot [State Bank,
                    // Syndicate Bank, Indian Bank] and the prefix "st", only "State Bank" is kept.
                    String prefixString = prefix.toString().toLowerCase();
                    ArrayList<String> filteredItems = new ArrayList<String>();
                    for (String item : dataListAllItems) {
                        if (item.toLowerCase().startsWith(prefixString)) {
                            filteredItems.add(item);
                        }
                    }
                    results.values = filteredItems;
                    results.count = filteredItems.size();
                }
                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                if (results.values != null) {
                    autoCompleteModelList = (ArrayList<String>) results.values;
                } else {
                    autoCompleteModelList = null;
                }
                // A non-empty result redraws the list; zero matches invalidate it, so the
                // drop-down shows nothing.
                if (results.count > 0) {
                    notifyDataSetChanged();
                } else {
                    notifyDataSetInvalidated();
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    //UpdateProfile Details
    private void getUpdateProfileDetails() {

        // Sends the update to the MenberRegister endpoint with CallType 3. The name, bank, account
        // and referral values come from the fields; the address, location, password and OTP
        // entries are fixed strings in this method.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("CallType", "3");
        params.put("EmailID", SharePref.getEmail(MyProfileActivity.this));
        params.put("FName", editFirstNme.getText().toString());
        params.put("LName", editLastName.getText().toString());
        params.put("BankName", editBankName.getText().toString());
        params.put("AccountName", editAccountName.getText().toString());
        params.put("AccNumber", editAccountNo.getText().toString());
        params.put("IFSCCode", editIFSCCode.getText().toString());
        params.put("AccessKey", ApplicationConfigure.Token);
        params.put("MobileNo", SharePref.getMobileNo(MyProfileActivity.this));
        params.put("Address1", "0");
        params.put("Country", "I");
        params.put("State", "D");
        params.put("City", "D");
        params.put("Pincode", "1");
        params.put("Password", "PLACEHOLDER_PASSWORD");
        params.put("OTP", "asd456");
        params.put("ConfirmPassword", "PLACEHOLDER_PASSWORD");
        params.put("SponsorID", editReferralId.getText().toString());
        // The dialog is dismissed on every response, on a parse exception and on a network error.
        if (pd != null) {
            pd.show();
        }

        CustomVolley.getInstance().postVolley(this, ApplicationConfigure.MenberRegister, params, TAG, new CustomVolley.IRequestCallbacks() {
            @Override
            public void onStringResponse(String response) {

                if (response != null && !response.isEmpty()) {
                    if (pd != null && pd.isShowing()) {
                        pd.dismiss();
                    }
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        JSONArray jsonArray = jsonObject.getJSONArray("Table");

                        // Each row is handled on its own, so a reply with several rows would show
                        // one Status dialog per row.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject row = jsonArray.getJSONObject(i);

                                // Status 1 saves the edited values and locks the form again; any
                                // other status only shows the server's Msg.
                                if (row.getInt("Status") == 1) {
                                    // Writes the edited values to the "Login" preferences file
                                    // under the keys below; commit() writes them synchronously on
                                    // the UI thread before the form is locked.
                                    SharedPreferences.Editor editor = getSharedPreferences("Login", MODE_PRIVATE).edit();
                                    editor.putString("NameInBank", editAccountName.getText().toString());
                                    editor.putString("BankName", editBankName.getText().toString());
                                    editor.putString("AccountNo", editAccountNo.getText().toString());
                                    editor.putString("IFSCCode", editIFSCCode.getText().toString());
                                    editor.putString("FirstName", editFirstNme.getText().toString());
                                    editor.putString("LastName", editLastName.getText().toString());
                                    editor.putString("RefferalId", editReferralId.getText().toString());
                                    editor.commit();
                                    // Undoes the unlocking done by the edit button and hides the
                                    // update panel.
                                    llnUpdateProfile.setVisibility(View.GONE);
                                    editFirstNme.setEnabled(false);
                                    editFirstNme.requestFocus();
                                    editLastName.setEnabled(false);
                                    editBankName.setEnabled(false);
                                    editAccountName.setEnabled(false);
                                    editAccountNo.setEnabled(false);
                                    editIFSCCode.setEnabled(false);
                                    editReferralId.setEnabled(false);
                                    alertDialogManager.showAlertDialog(MyProfileActivity.this, "Status", row.getString("Msg"), true);

                                } else {
                                    alertDialogManager.showAlertDialog(MyProfileActivity.this, "Status", row.getString("Msg"), true);
                                }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        // An unexpected reply shape, such as a missing Status or Msg key, ends up
                        // here, and the exception text is shown.
                        alertDialogManager.showAlertDialog(MyProfileActivity.this, "Error", e.toString(), true);
                        if (pd != null && pd.isShowing()) {
                            pd.dismiss();
                        }
                    }
                } else {
                    alertDialogManager.showAlertDialog(MyProfileActivity.this, "Error", "Response is Empty.", true);
                    if (pd != null && pd.isShowing()) {
                        pd.dismiss();
                    }
                }

            }

            @Override
            public void onErrorResponse(VolleyError error) {

                // Network failures are shown under the Status title, using the VolleyError text.
                alertDialogManager.showAlertDialog(MyProfileActivity.this, "Status", error.toString(), true);
                if (pd != null && pd.isShowing()) {
                    pd.dismiss();
                }

            }
        });
    }
  //Validation
    private boolean validation() {
        // Checks run in a fixed order and stop at the first empty field. For example, with a first
        // name but no last name, only "Please Enter Last Name." appears. isEmpty counts spaces as
        // text, and the referral id is not checked.
        if (editFirstNme.getText().toString().isEmpty()) {
            Toast.makeText(this, "Please Enter First Name", Toast.LENGTH_SHORT).show();
            return false;
        } else if (editLastName.getText().toString().isEmpty()) {
            Toast.makeText(this, "Please Enter Last Name.", Toast.LENGTH_SHORT).show();
            return false;
        } else if (editAccountName.getText().toString().isEmpty()) {
            Toast.makeText(this, "Please Enter Account Name.", Toast.LENGTH_SHORT).show();
            return false;
        } else if (editBankName.getText().toString().isEmpty()) {
            Toast.makeText(this, "Please Enter Bank Name.", Toast.LENGTH_SHORT).show();
            return false;
        } else if (editAccountNo.getText().toString().isEmpty()) {
            Toast.makeText(this, "Please Enter Account No.", Toast.LENGTH_SHORT).show();
            return false;
        } else if (editIFSCCode.getText().toString().isEmpty()) {
            Toast.makeText(this, "Please Enter IFSC Code", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }
//Get ShreprefanceData
    private void getShareprefance() {

        // Fills the form from the login session stored through SharePref, including the member id,
        // mobile number and email fields that the edit button never enables.
        editReferralId.setText(SharePref.getRefferalId(this));
        editMemberId.setText(SharePref.MemberId(this));
        editFirstNme.setText(SharePref.FirstName(this));
        editAccountNo.setText(SharePref.AccountNo(this));
        editAccountName.setText(SharePref.NameInBack(this));
        editBankName.setText(SharePref.BackName(this));
        editLastName.setText(SharePref.LastName(this));
        editIFSCCode.setText(SharePref.IFSCCode(this));
        editBankName.setText(SharePref.BackName(this));
        editmobileNo.setText(SharePref.MobileNo(this));
        editEmail.setText(SharePref.getEmail(this));
    }

    //Define BackPressed
    @Override
    public void onBackPressed() {
        // Back always opens DashBoradActivity and finishes this screen, instead of returning to
        // whichever screen came before.
        startActivity(new Intent(MyProfileActivity.this, DashBoradActivity.class));
        finish();
    }

    //GetID's for the EditText & TextView
    private void getControls() {
        // Two view ids differ from the field names: imgBack binds to imBack and imgUpdatePrf binds
        // to UpdateProfile.
        editAccountName = findViewById(R.id.editAccountName);
        btnLogout = findViewById(R.id.btnLogout);
        editMemberId = findViewById(R.id.editMemberId);
        editAccountNo = findViewById(R.id.editAccountNo);
        editReferralId = findViewById(R.id.editReferralId);
        imgBack = findViewById(R.id.imBack);
        editFirstNme = findViewById(R.id.editFirstNme);
        editLastName = findViewById(R.id.editLastName);
        editEmail = findViewById(R.id.editEmail);
        editmobileNo = findViewById(R.id.editmobileNo);
        editBankName = findViewById(R.id.editBankName);
        editIFSCCode = findViewById(R.id.editIFSCCode);
        btnUpdateProfile = findViewById(R.id.btnUpdateProfile);
        imgUpdatePrf = findViewById(R.id.UpdateProfile);
        llnUpdateProfile=findViewById(R.id.llnUpdateProfile);
    }

}
